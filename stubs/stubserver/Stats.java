/*
 * Part of the stand-in for the app's backends (teacher API, marking API, login, config, upload): a local test
 * server, not the maker's code. Report figures computed from the stored scores: totals, averages, ranks,
 * excellent/good/pass counts and rates. Plain arithmetic; every figure comes from the seed's scores.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Stats {

    /** Thresholds in percent of the full mark (as the app's score-rate settings). */
    static final class Rates {
        final int excellent;
        final int good;
        final int pass;

        Rates(int excellent, int good, int pass) {
            this.excellent = excellent;
            this.good = good;
            this.pass = pass;
        }
    }

    private Stats() {
    }

    /** The student's score in one paper, or in the whole exam (sum of the papers) when paper is null. */
    static Double score(Seed seed, Seed.Exam exam, Seed.Paper paper, String studentId) {
        if (paper != null) {
            Map<String, Double> ps = seed.scores.get(paper.id);
            return ps == null ? null : ps.get(studentId);
        }
        Double total = null;
        for (Seed.Paper p : exam.papers) {
            Double s = score(seed, exam, p, studentId);
            if (s != null) {
                total = (total == null ? 0 : total) + s;
            }
        }
        return total;
    }

    static double manfen(Seed.Exam exam, Seed.Paper paper) {
        if (paper != null) {
            return paper.manfen;
        }
        double m = 0;
        for (Seed.Paper p : exam.papers) {
            m += p.manfen;
        }
        return m;
    }

    /** Student id -> score, for the students of the given classes that have a score. */
    static Map<String, Double> scores(Seed seed, Seed.Exam exam, Seed.Paper paper, Collection<Seed.Clazz> classes) {
        Map<String, Double> map = new LinkedHashMap<>();
        for (Seed.Clazz c : classes) {
            for (Seed.Student s : seed.studentsOf(c.id)) {
                Double v = score(seed, exam, paper, s.id);
                if (v != null) {
                    map.put(s.id, v);
                }
            }
        }
        return map;
    }

    static Map<String, Double> gradeScores(Seed seed, Seed.Exam exam, Seed.Paper paper) {
        return scores(seed, exam, paper, seed.classesOfGrade(exam.grade));
    }

    static Map<String, Double> classScores(Seed seed, Seed.Exam exam, Seed.Paper paper, Seed.Clazz clazz) {
        return scores(seed, exam, paper, Collections.singletonList(clazz));
    }

    /** Competition ranks (1, 2, 2, 4) by score, highest first. */
    static Map<String, Integer> ranks(Map<String, Double> scores) {
        Map<String, Integer> ranks = new LinkedHashMap<>();
        for (Map.Entry<String, Double> e : scores.entrySet()) {
            int higher = 0;
            for (double other : scores.values()) {
                if (other > e.getValue()) {
                    higher++;
                }
            }
            ranks.put(e.getKey(), higher + 1);
        }
        return ranks;
    }

    static double avg(Collection<Double> values) {
        double sum = 0;
        for (double v : values) {
            sum += v;
        }
        return values.isEmpty() ? 0 : sum / values.size();
    }

    static double round(double v, int digits) {
        double f = Math.pow(10, digits);
        return Math.round(v * f) / f;
    }

    static int countAtLeast(Collection<Double> values, double min) {
        int n = 0;
        for (double v : values) {
            if (v >= min - 1e-9) {
                n++;
            }
        }
        return n;
    }

    /** The figures of one group of scores: count, avg, max, min, full mark, and the three rates (counted at or above
     * each threshold, so an excellent score also counts as good and as a pass). */
    static Map<String, Object> group(Collection<Double> values, double manfen, Rates rates) {
        Map<String, Object> m = new LinkedHashMap<>();
        int n = values.size();
        m.put("totalNum", n);
        m.put("avg", round(avg(values), 2));
        m.put("max", n == 0 ? 0 : Collections.max(values));
        m.put("min", n == 0 ? 0 : Collections.min(values));
        m.put("manfen", manfen);
        int excellent = countAtLeast(values, manfen * rates.excellent / 100.0);
        int good = countAtLeast(values, manfen * rates.good / 100.0);
        int pass = countAtLeast(values, manfen * rates.pass / 100.0);
        m.put("excellentNum", excellent);
        m.put("excellentRate", n == 0 ? 0 : round((double) excellent / n, 4));
        m.put("goodNum", good);
        m.put("goodRate", n == 0 ? 0 : round((double) good / n, 4));
        m.put("passNum", pass);
        m.put("passRate", n == 0 ? 0 : round((double) pass / n, 4));
        return m;
    }

    /** Rank of the class's average among the averages of the grade's classes (1 = highest). */
    static int classAvgRank(Seed seed, Seed.Exam exam, Seed.Paper paper, Seed.Clazz clazz) {
        Map<String, Double> avgs = new LinkedHashMap<>();
        for (Seed.Clazz c : seed.classesOfGrade(exam.grade)) {
            Map<String, Double> s = classScores(seed, exam, paper, c);
            if (!s.isEmpty()) {
                avgs.put(c.id, avg(s.values()));
            }
        }
        Integer r = ranks(avgs).get(clazz.id);
        return r == null ? 0 : r;
    }

    static int classCount(Seed seed, Seed.Exam exam, Seed.Paper paper) {
        int n = 0;
        for (Seed.Clazz c : seed.classesOfGrade(exam.grade)) {
            if (!classScores(seed, exam, paper, c).isEmpty()) {
                n++;
            }
        }
        return n;
    }

    /** Students of the class whose grade rank is within the top N. */
    static int topCount(Seed seed, Seed.Exam exam, Seed.Paper paper, Seed.Clazz clazz, int topN) {
        Map<String, Integer> ranks = ranks(gradeScores(seed, exam, paper));
        int n = 0;
        for (String id : classScores(seed, exam, paper, clazz).keySet()) {
            if (ranks.get(id) <= topN) {
                n++;
            }
        }
        return n;
    }

    static List<Double> list(Map<String, Double> m) {
        return new ArrayList<>(m.values());
    }
}
