package com.allalix.hfs.repositories.teacher.entities.exam;

import java.io.Serializable;
import java.util.List;

public class KnowledgeContent implements Serializable {
    private List<Year> years;
    private List<Region> regions;

    public List<Year> getYears() {
        return years;
    }

    public void setYears(List<Year> years) {
        this.years = years;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    public static class Year implements Serializable {
        private int year;
        private int examTimes;
        private float avgProportion;

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getExamTimes() {
            return examTimes;
        }

        public void setExamTimes(int examTimes) {
            this.examTimes = examTimes;
        }

        public float getAvgProportion() {
            return avgProportion;
        }

        public void setAvgProportion(float avgProportion) {
            this.avgProportion = avgProportion;
        }
    }

    public static class Region implements Serializable {
        private String region;
        private List<Year> years;

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public List<Year> getYears() {
            return years;
        }

        public void setYears(List<Year> years) {
            this.years = years;
        }
    }
}
