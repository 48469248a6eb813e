/*
 * Builds styled help texts for exam statistics screens: each public builder picks a fixed
 * explanatory string, then wraps it in a SpannableString and layers spans over it. Every builder
 * follows the same order. It first sets a 13dp base size and a b25 base color over the whole text.
 * It then makes each heading from findTexts bold, 15dp and b29, and colors each phrase from findBG
 * with b01. Headings and phrases are located with indexOf on the exact string, so the lists and
 * the text must be kept in sync. The three private factories create a new span object for every
 * range, and callers reach the builders through the shared instance.
 */
package com.allalix.teacher.constants

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.allalix.teacher.R
import kotlin.text.indexOf

/**
 * A stateless singleton: the private constructor prevents outside construction, so all callers
 * share the companion's instance, and no builder reads or writes fields, so calls are independent
 * of each other and of call order.
 */
class ExplainTextConstants private constructor() {
    companion object {
        @JvmField
        val instance = ExplainTextConstants()
    }

    /**
     * Picks one of three texts and matching highlight lists: the 3+1+2/3+3 total-score text when
     * both flags are true, the all-subjects total text when only isNewExamPaperStyle is true, and
     * the single-subject text otherwise. has3plus1plus2 is ignored when isNewExamPaperStyle is
     * false.
     */
    fun buildAverageScoreHint(context: Context, isNewExamPaperStyle: Boolean, has3plus1plus2: Boolean): SpannableString {
        val text: String
        // These three headings are shared by all three variants, so each variant's text must
        // contain each of them verbatim, including the full-width colon; otherwise indexOf returns
        // -1 and setSpan throws.
        val findTexts: Array<String> = arrayOf("班级/年级平均分：", "平均分年级排名：", "年级前50名：")
        val findBG: Array<String>
        // findBG is assigned in every branch and never reassigned, which is what lets Kotlin
        // accept the val declared without an initializer above.
        if (isNewExamPaperStyle) {
            if (has3plus1plus2) {
                text = "该场考试为3+1+2/3+3考试，该考试所有科目都发布成绩时进行计算\n\n班级/年级平均分：\n班级/年级参考考生的（主学科总成绩+选科赋分总成绩）平均分\n\n平均分=（主科总得分+选科赋分总得分）/考试人数\n\n>>主科总得分：班级/年级参考学生主科得分之和\n\n>>选科赋分总得分：班级/年级参考学生选科赋分后得分之和\n\n>>考试人数：班级/年级参考学生人数（不包括缺考学生）\n\n平均分年级排名：\n班级平均分在所有班级中排名顺序\n\n年级前50名：\n\n本次班级参考学生中排名在年级前50名的人数"
                findBG = arrayOf("3+1+2/3+3", "平均分=（主科总得分+选科赋分总得分）/考试人数")
            } else {
                text = "班级/年级平均分：\n班级/年级参考考生的所有学科总成绩平均分\n\n平均分=所有学科总得分/考试人数\n\n>>所有学科总得分：班级/年级参考学生所有学科得分之和\n\n>>考试人数：班级/年级参考学生人数（不包括缺考学生）\n\n平均分年级排名：\n班级平均分在所有班级中排名顺序\n\n年级前50名：\n\n本次班级参考学生中排名在年级前50名的人数"
                findBG = arrayOf("平均分=所有学科总得分/考试人数")
            }
        } else {
            text = "班级/年级平均分：\n本学科班级/年级参考学生生的平均分\n\n平均分=该学科总得分/考试人数\n\n>>班级该学科总得分：本学科班级/年级参考学生的得分之和\n\n>>考试人数：本学科班级/年级参考学生人数（不包括缺考学生）\n\n平均分年级排名：\n班级平均分在所有班级中排名顺序\n\n年级前50名：\n\n本次班级参考学生中排名在年级前50名的人数"
            findBG = arrayOf("平均分=该学科总得分/考试人数")
        }


        // SpannableString keeps its characters fixed and only allows spans to be added, so the
        // INCLUSIVE_EXCLUSIVE flags used below never come into play through text insertion; they
        // only record the ranges.
        val spannableStringBuilder = SpannableString(text)
        // The base color and size cover the whole text and are set first, so the heading and
        // highlight spans added afterwards, which are of the same types, take effect over them
        // where their ranges overlap.
        spannableStringBuilder.setSpan(createColorSpan(context, R.color.b25), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(createSizeSpan(13), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // headings in findTexts are bold and larger, phrases in findBG get the highlight color
        findTexts.forEach {
            // indexOf returns the first match only, so a heading that also appeared earlier inside
            // body text would style the wrong place. Each of the three setSpan calls creates its
            // own span, because one span object can hold only one range in a Spannable.
            spannableStringBuilder.setSpan(instance.createBoldSpan(), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createSizeSpan(15), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b29), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // Only the first occurrence of each phrase is colored. In the 3+1+2 branch, "3+1+2/3+3" is
        // found inside the opening sentence, and the formula line is found after the first
        // heading.
        findBG.forEach {
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b01), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannableStringBuilder
    }

    /**
     * Same styling pipeline as buildAverageScoreHint, but the text is fixed and there are no
     * flags. The text concatenates headings and their explanations, with a blank line between
     * sections.
     */
    fun buildExamCountHint(context: Context): SpannableString {
        val text = "考试人数：\n班级（年级）参考学生的学生人数（不包括缺考学生）\n" +
                "班级（年级）平均分=班级（年级）所有学科总得分/考试人数\n" +
                ">>班级/年级所有学科总得分：班级/年级参考学生所有学科得分之和\n" +
                ">>考试人数：班级（年级）参考学生的人数（不包括缺考学生）\n\n" +
                "满分：\n" +
                "本学科的试卷总分\n\n" +
                "最高（低）分：\n" +
                "班级（年级）参考学生中所有学科总得分最高（低）的分值\n\n" +
                "优秀率/良好率/及格率：\n" +
                "本班级（年级）所有学科总得分率大于等于「设置参数」且小于等于100%的人数/考试人数\n\n" +
                "班级得分率：\n" +
                "班级参考学生的个人总得分率和/班级参考人数\n\n" +
                "年级得分率：\n" +
                "参考班级的总得分率和/年级参考人数\n\n" +
                "个人得分率：\n" +
                "个人总得分/题目满分"
        // "考试人数：" occurs twice in the text: once at index 0 and once after ">>" in the formula
        // lines. indexOf returns 0, so only the leading heading gets the span range 0 until 5.
        val findTexts: Array<String> = arrayOf("考试人数：", "满分：", "最高（低）分：", "优秀率/良好率/及格率：", "班级得分率：", "年级得分率：", "个人得分率：")
        val findBG: Array<String> = arrayOf("班级（年级）平均分=班级（年级）所有学科总得分/考试人数")

        val spannableStringBuilder = SpannableString(text)
        spannableStringBuilder.setSpan(createColorSpan(context, R.color.b25), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(createSizeSpan(13), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Seven headings, each needing its own three spans, give 21 setSpan calls here. A heading
        // edited in the text but not in this array, or the other way round, makes indexOf return
        // -1, and setSpan then throws.
        findTexts.forEach {
            spannableStringBuilder.setSpan(instance.createBoldSpan(), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createSizeSpan(15), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b29), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        findBG.forEach {
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b01), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannableStringBuilder
    }

    /**
     * Chooses between the improvement and decline wording with isAdd. Only the heading line is
     * emphasised.
     */
    fun buildRankChangeTopFiveTextHint(context: Context, isAdd: Boolean): SpannableString {
        val text = if (isAdd) {
            "进步前五名：\n本学科参考学生的班级排名相比该学生上次考试，排名上升幅度最大的前5位学生"
        } else {
            "退步前五名：\n本学科参考学生的班级排名相比该学生上次考试，排名下降幅度最大的前5位学生"
        }
        // Example for isAdd = true: the heading "进步前五名：" has six characters and starts the text,
        // so indexOf gives 0 and every heading span covers 0 until 6.
        val findTexts: Array<String> = arrayOf(if (isAdd) "进步前五名：" else "退步前五名：")
        // An empty highlight list makes the findBG loop a no-op, so only the base spans and the
        // heading spans end up on the text.
        val findBG: Array<String> = arrayOf()

        val spannableStringBuilder = SpannableString(text)
        spannableStringBuilder.setSpan(createColorSpan(context, R.color.b25), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(createSizeSpan(13), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findTexts.forEach {
            spannableStringBuilder.setSpan(instance.createBoldSpan(), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createSizeSpan(15), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b29), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        findBG.forEach {
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b01), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannableStringBuilder
    }

    /**
     * The return type is CharSequence, but the value is still a SpannableString, so callers that
     * cast it keep the spans.
     */
    fun buildKnowledgePointHint(context: Context): CharSequence {
        val text =
                "知识点：\n" +
                        "知识点为本次考试所识别出的知识点\n\n" +
                        "单个知识点的班级得分率：\n" +
                        "本次考试该知识点涉及试题的班级得分率和/班级参考人数\n\n" +
                        "单个知识点的年级得分率：\n" +
                        "本次考试该知识点参考班级的年级得分率和/年级参考人数\n\n" +
                        "班级得分率: \n" +
                        "班级参考学生的个人得分率和/班级参考人数\n\n" +
                        "年级得分率: \n" +
                        "参考班级的得分率和/年级参考人数\n\n" +
                        "个人得分率：\n" +
                        "个人得分/题目满分"
        // Two of these headings end in an ASCII colon followed by a space, unlike the full-width
        // colons in the others. They match the text only because the text uses the same form.
        // "单个知识点的班级得分率：" comes before "班级得分率: " and uses a different colon, so the two searches
        // cannot hit each other.
        val findTexts: Array<String> = arrayOf("知识点：", "单个知识点的班级得分率：", "单个知识点的年级得分率：", "班级得分率: ", "年级得分率: ", "个人得分率：")
        val findBG: Array<String> = arrayOf()

        val spannableStringBuilder = SpannableString(text)
        spannableStringBuilder.setSpan(createColorSpan(context, R.color.b25), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(createSizeSpan(13), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findTexts.forEach {
            spannableStringBuilder.setSpan(instance.createBoldSpan(), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createSizeSpan(15), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b29), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        findBG.forEach {
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b01), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannableStringBuilder
    }

    /**
     * Identical in structure to buildKnowledgePointHint; only the first heading and its
     * explanation differ.
     */
    fun buildExamKnowledgeHint(context: Context): CharSequence {
        val text =
                "试卷考点情况：\n" +
                        "班级得分率低于年级得分率的知识点个数，知识点为本次考试所识别出的知识点\n\n" +
                        "单个知识点的班级得分率：\n" +
                        "本次考试该知识点涉及试题的班级得分率和/班级参考人数\n\n" +
                        "单个知识点的年级得分率：\n" +
                        "本次考试该知识点参考班级的年级得分率和/年级参考人数\n\n" +
                        "班级得分率: \n" +
                        "班级参考学生的个人得分率和/班级参考人数\n\n" +
                        "年级得分率: \n" +
                        "参考班级的得分率和/年级参考人数\n\n" +
                        "个人得分率：\n" +
                        "个人得分/题目满分"
        // The entries must match the text exactly, including the ASCII colon plus space in "班级得分率:
        // " and "年级得分率: "; a changed colon in either place breaks the indexOf lookup.
        val findTexts: Array<String> = arrayOf("试卷考点情况：", "单个知识点的班级得分率：", "单个知识点的年级得分率：", "班级得分率: ", "年级得分率: ", "个人得分率：")
        val findBG: Array<String> = arrayOf()

        val spannableStringBuilder = SpannableString(text)
        spannableStringBuilder.setSpan(createColorSpan(context, R.color.b25), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(createSizeSpan(13), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findTexts.forEach {
            spannableStringBuilder.setSpan(instance.createBoldSpan(), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createSizeSpan(15), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b29), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        findBG.forEach {
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b01), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannableStringBuilder
    }

    /**
     * Explains the per-question columns; the same pipeline applies and there is no highlight
     * phrase.
     */
    fun buildQuestionNumberHint(context: Context): CharSequence {
        val text = "题号：\n" +
                "试卷中对应的题目号\n\n" +
                "小题分值：\n" +
                "该题的分值\n\n" +
                "班级得分率：\n" +
                "班级参考学生的个人得分率和/班级参考人数\n\n" +
                "年级得分率：\n" +
                "参考班级的得分率和/年级参考人数\n\n" +
                "得分率差值：\n" +
                "得分率差值=班级得分率-年级得分率"
        // "得分率差值：" is searched with its colon, so indexOf finds the heading and not the formula
        // line "得分率差值=" that follows it.
        val findTexts: Array<String> = arrayOf("题号：", "小题分值：", "班级得分率：", "年级得分率：", "得分率差值：")
        val findBG: Array<String> = arrayOf()

        val spannableStringBuilder = SpannableString(text)
        spannableStringBuilder.setSpan(createColorSpan(context, R.color.b25), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(createSizeSpan(13), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findTexts.forEach {
            spannableStringBuilder.setSpan(instance.createBoldSpan(), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createSizeSpan(15), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b29), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        findBG.forEach {
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b01), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannableStringBuilder
    }

    /**
     * A shorter variant of the question hints: a count heading followed by the three score-rate
     * definitions.
     */
    fun buildSmallQuestionHint(context: Context): CharSequence {
        val text = "试卷小题情况：\n" +
                "班级得分率低于年级得分率的小题个数\n\n" +
                "班级得分率：\n" +
                "班级参考学生的个人得分率和/班级参考人数\n\n" +
                "年级得分率：\n" +
                "参考班级的得分率和/年级参考人数\n\n" +
                "个人得分率：\n" +
                "个人得分/题目满分"
        // "班级得分率：" and "年级得分率：" each appear once with a full-width colon, so their first match is
        // the heading itself.
        val findTexts: Array<String> = arrayOf("试卷小题情况：", "班级得分率：", "年级得分率：", "个人得分率：")
        val findBG: Array<String> = arrayOf()

        val spannableStringBuilder = SpannableString(text)
        spannableStringBuilder.setSpan(createColorSpan(context, R.color.b25), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(createSizeSpan(13), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findTexts.forEach {
            spannableStringBuilder.setSpan(instance.createBoldSpan(), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createSizeSpan(15), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b29), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        findBG.forEach {
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b01), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannableStringBuilder
    }

    /**
     * A plain paragraph text: both lists are empty, so the result carries only the base size and
     * base color over the whole string.
     */
    fun buildScoreSegmentHint(context: Context): SpannableString {
        val text = "分数段：根据连续的分数区间，展示相应分数段的学生人数以及对应学生姓名\n\n" +
                "排名段：根据连续的排名区间，展示相应排名段的学生人数以及对应学生姓名\n\n" +
                "占比:分数段占比=同一得分率区间内班级人数/年级人数;排名段占比=同一排名区间内班级人数/年级人数"
        // The loops below are kept even though these arrays are empty, so adding an entry here is
        // enough to style it, provided the entry occurs in the text.
        val findTexts: Array<String> = arrayOf()
        val findBG: Array<String> = arrayOf()

        val spannableStringBuilder = SpannableString(text)
        // The length is read from the SpannableString instead of the text. The two are equal
        // because SpannableString copies the characters unchanged.
        spannableStringBuilder.setSpan(createColorSpan(context, R.color.b25), 0, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(createSizeSpan(13), 0, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findTexts.forEach {
            spannableStringBuilder.setSpan(instance.createBoldSpan(), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createSizeSpan(15), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b29), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        findBG.forEach {
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b01), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannableStringBuilder
    }

    /**
     * Same structure as buildScoreSegmentHint: three paragraphs with no emphasis beyond the base
     * spans.
     */
    fun buildSubjectComparisonHint(context: Context): SpannableString {
        val text = "横向对比：单个科目班级平均分和年级平均分对比，各科目优秀率、良好率、及格率展示\n\n" +
                "纵向对比：单科类考试历史数据班级平均分、平均分排名、年级前n名对比\n\n" +
                "标准分：标准分是通过原始分转化而得到的一种地位量数，它反映班级成绩在全体班级成绩中的位置。无论试题难或易，无论整体原始分偏高或偏低，整体标准分都没有什么变化，因此进行多次考试对比时，标准分更具有参考价值。"
        // With empty arrays, neither forEach body runs and no indexOf is evaluated.
        val findTexts: Array<String> = arrayOf()
        val findBG: Array<String> = arrayOf()

        val spannableStringBuilder = SpannableString(text)
        spannableStringBuilder.setSpan(createColorSpan(context, R.color.b25), 0, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(createSizeSpan(13), 0, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findTexts.forEach {
            spannableStringBuilder.setSpan(instance.createBoldSpan(), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createSizeSpan(15), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b29), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        findBG.forEach {
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b01), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannableStringBuilder
    }

    /**
     * Same sections as buildExamCountHint, but worded per subject. The local names differ from the
     * other builders, while the span order and the colors are the same.
     */
    fun buildSubjectScoreHint(context: Context): SpannableString {
        val scoreText = "考试人数：\n" +
                "本学科班级（年级）参考学生的学生人数（不包括缺考学生）\n" +
                "班级（年级）平均分=班级（年级）该学科总得分/考试人数\n" +
                ">>班级（年级）该学科总得分：本学科班级（年级）参考学生的得分之和\n" +
                ">>考试人数：班级（年级）参考学生的人数（不包括缺考学生）\n\n" +
                "满分：\n" +
                "本学科的试卷总分\n\n" +
                "最高（低）分：\n" +
                "本学科班级（年级）参考学生中得分最高（低）的分值\n\n" +
                "优秀率/良好率/及格率：\n" +
                "本学科本班级（年级）得分率大于等于「设置参数」且小于等于100%的人数/考试人数\n\n" +
                "班级得分率：\n" +
                "班级参考学生的个人得分率和/班级参考人数\n\n" +
                "年级得分率：\n" +
                "参考班级的得分率和/年级参考人数\n\n" +
                "个人得分率：\n" +
                "个人得分/题目满分"
        // Here too, "考试人数：" matches at index 0 and not the later ">>考试人数：" line, because indexOf
        // stops at the first hit.
        val subjectFindTexts: Array<String> = arrayOf("考试人数：", "满分：", "最高（低）分：", "优秀率/良好率/及格率：", "班级得分率：", "年级得分率：", "个人得分率：")
        // The highlighted formula is a complete line of scoreText; the search fails if either copy
        // changes, for example through a half-width parenthesis.
        val subjectFindBG: Array<String> = arrayOf("班级（年级）平均分=班级（年级）该学科总得分/考试人数")

        val spannableStringBuilder = SpannableString(scoreText)
        spannableStringBuilder.setSpan(createColorSpan(context, R.color.b25), 0, scoreText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(createSizeSpan(13), 0, scoreText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        subjectFindTexts.forEach {
            spannableStringBuilder.setSpan(instance.createBoldSpan(), scoreText.indexOf(it), scoreText.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createSizeSpan(15), scoreText.indexOf(it), scoreText.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b29), scoreText.indexOf(it), scoreText.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        subjectFindBG.forEach {
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b01), scoreText.indexOf(it), scoreText.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannableStringBuilder
    }

    /**
     * Explains the chart axes for a single subject. It highlights a formula and a closing note in
     * addition to the four headings.
     */
    fun buildAxisHint(context: Context): CharSequence {
        val text = "横、纵坐标：\n" +
                "横坐标为考试，纵坐标根据选择项，分别是该学科下：班级平均分、班级平均分在年级中的名次、本次考试本班考生中年级前50名的人数\n\n" +
                "班级平均分：\n" +
                "班级平均分=班级该学科总得分/考试人数\n" +
                ">>班级该学科总得分：本学科班级参考学生的得分之和\n" +
                ">>考试人数：本学科，班级参考学生的学生人数（不包括缺考学生）\n\n" +
                "平均分排名：\n" +
                "本班的班级平均分在年级中的名次\n\n" +
                "年级前50名：\n" +
                "班级在某次考试中，年级前50名里自己班级中所占的学生人数\n" +
                "注意：只显示全年级所有班级都参与的考试"
        val findTexts: Array<String> = arrayOf("横、纵坐标：", "班级平均分：", "平均分排名：", "年级前50名：")
        // The note is the last line of the text, so its span ends exactly at text.length. The
        // formula line is matched as a whole and is distinct from the "班级平均分：" heading above it.
        val findBG: Array<String> = arrayOf("班级平均分=班级该学科总得分/考试人数", "注意：只显示全年级所有班级都参与的考试")

        val spannableStringBuilder = SpannableString(text)
        spannableStringBuilder.setSpan(createColorSpan(context, R.color.b25), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(createSizeSpan(13), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findTexts.forEach {
            spannableStringBuilder.setSpan(instance.createBoldSpan(), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createSizeSpan(15), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b29), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        findBG.forEach {
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b01), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannableStringBuilder
    }

    /**
     * Per-question average hint: four headings, no highlight phrases.
     */
    fun buildQuestionAverageHint(context: Context): CharSequence {
        val text = "每个题目的平均得分：\n" +
                "该题目所有人得分之和/考生人数\n\n" +
                "班级得分率：\n" +
                "班级参考学生的个人得分率和/班级参考人数\n\n" +
                "年级得分率：\n" +
                "参考班级的得分率和/年级参考人数\n\n" +
                "个人得分率：\n" +
                "个人得分/题目满分"
        val findTexts: Array<String> = arrayOf("每个题目的平均得分：", "班级得分率：", "年级得分率：", "个人得分率：")
        val findBG: Array<String> = arrayOf()

        val spannableStringBuilder = SpannableString(text)
        spannableStringBuilder.setSpan(createColorSpan(context, R.color.b25), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(createSizeSpan(13), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findTexts.forEach {
            spannableStringBuilder.setSpan(instance.createBoldSpan(), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createSizeSpan(15), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b29), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        findBG.forEach {
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b01), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannableStringBuilder
    }

    /**
     * The all-subjects counterpart of buildAxisHint. It uses the same headings, while the formula
     * line and the axis description are worded for totals.
     */
    fun buildTotalSubjectAxisHint(context: Context): CharSequence {
        val text = "横、纵坐标：\n" +
                "横坐标为考试，纵坐标根据选择项，分别是总学科下：班级平均分、班级平均分在年级中的名次、本次考试本班考生中年级前50名的人数\n\n" +
                "班级平均分：\n" +
                "班级平均分=所有学科总得分/考试人数\n" +
                ">>班级该学科总得分：班级参考学生所有学科得分之和\n" +
                ">>考试人数：班级参考学生的人数（不包括缺考学生）\n\n" +
                "平均分排名：\n" +
                "本班的班级平均分在年级中的名次\n\n" +
                "年级前50名：\n" +
                "班级在某次考试中，年级前50名里自己班级中所占的学生人数\n" +
                "注意：只显示全年级所有班级都参与的考试"
        val findTexts: Array<String> = arrayOf("横、纵坐标：", "班级平均分：", "平均分排名：", "年级前50名：")
        // These must match this method's formula line, which differs from the one in
        // buildAxisHint. Copying the arrays between the two methods without adjusting them makes
        // indexOf return -1.
        val findBG: Array<String> = arrayOf("班级平均分=所有学科总得分/考试人数", "注意：只显示全年级所有班级都参与的考试")

        val spannableStringBuilder = SpannableString(text)
        spannableStringBuilder.setSpan(createColorSpan(context, R.color.b25), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(createSizeSpan(13), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findTexts.forEach {
            spannableStringBuilder.setSpan(instance.createBoldSpan(), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createSizeSpan(15), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b29), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        findBG.forEach {
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b01), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannableStringBuilder
    }

    /**
     * isHave3plus1plus2 selects both the text and the heading list together. The true branch drops
     * the two previous-rank sections, so its heading array must drop them as well.
     */
    fun buildScoreRankHint(context: Context, isHave3plus1plus2: Boolean): CharSequence {
        val text = if (!isHave3plus1plus2) {
            "分数：\n" +
                    "该学生本次考试、本学科的的试卷得分\n\n" +
                    "年级排名：\n" +
                    "该学生本次考试的年级排名\n\n" +
                    "上次年级名次：\n" +
                    "该学生上次参加的考试的年级排名\n\n" +
                    "班级排名：\n" +
                    "该学生本次考试的班级排名\n\n" +
                    "上次班级名次：\n" +
                    "该学生上次参加的考试的班级排名"
        } else {
            "分数：\n" +
                    "该学生本次考试、所有学科的试卷总得分\n\n" +
                    "年级排名：\n" +
                    "该学生本次考试的年级排名\n\n" +
                    "班级排名：\n" +
                    "该学生本次考试的班级排名"
        }
        // The two arrays mirror the two text branches. For example, "上次年级名次：" exists only in the
        // false branch, and searching for it in the true-branch text would give -1.
        val tipTexts = if (!isHave3plus1plus2) {
            arrayOf("分数：", "年级排名：", "上次年级名次：", "班级排名：", "上次班级名次：")
        } else {
            arrayOf("分数：", "年级排名：", "班级排名：")
        }
        // Empty, so the highlight loop below adds no spans for this hint.
        val tipBackground: Array<String> = arrayOf()

        val spannableStringBuilder = SpannableString(text)
        spannableStringBuilder.setSpan(createColorSpan(context, R.color.b25), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(createSizeSpan(13), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tipTexts.forEach {
            spannableStringBuilder.setSpan(instance.createBoldSpan(), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createSizeSpan(15), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b29), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        tipBackground.forEach {
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b01), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannableStringBuilder
    }

    /**
     * The all-subjects version of buildSubjectComparisonHint: unstyled paragraphs carrying only
     * the base size and color.
     */
    fun buildAllSubjectComparisonHint(context: Context): SpannableString {
        val text = "横向对比：各个科目班级平均分和年级平均分对比，各科目优秀率、良好率、及格率展示\n\n" +
                "纵向对比：全科类考试历史数据班级平均分、平均分排名、年级前n名对比\n\n" +
                "标准分：标准分是通过原始分转化而得到的一种地位量数，它反映班级成绩在全体班级成绩中的位置。无论试题难或易，无论整体原始分偏高或偏低，整体标准分都没有什么变化，因此进行多次考试对比时，标准分更具有参考价值。"
        val findTexts: Array<String> = arrayOf()
        val findBG: Array<String> = arrayOf()

        val spannableStringBuilder = SpannableString(text)
        spannableStringBuilder.setSpan(createColorSpan(context, R.color.b25), 0, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(createSizeSpan(13), 0, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findTexts.forEach {
            spannableStringBuilder.setSpan(instance.createBoldSpan(), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createSizeSpan(15), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b29), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        findBG.forEach {
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b01), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannableStringBuilder
    }

    /**
     * Builds the same output as buildRankChangeTopFiveTextHint, except that the body sentence is
     * not limited to one subject. The heading is held in savedKeyword before it is wrapped in an
     * array.
     */
    fun buildRankChangeTopFiveHint(context: Context, isAdd: Boolean): SpannableString {
        val text = if (isAdd) {
            "进步前五名：\n" +
                    "参考学生的班级排名相比该学生上次考试，排名上升幅度最大的前5位学生"
        } else {
            "退步前五名：\n" +
                    "参考学生的班级排名相比该学生上次考试，排名下降幅度最大的前5位学生"
        }
        // The keyword must equal the opening heading of the chosen text. In both branches it is
        // six characters long at index 0, so its spans cover 0 until 6.
        val savedKeyword = if (isAdd) "进步前五名：" else "退步前五名："
        val findTexts: Array<String> = arrayOf(savedKeyword)
        val findBG: Array<String> = arrayOf()

        val spannableStringBuilder = SpannableString(text)
        spannableStringBuilder.setSpan(createColorSpan(context, R.color.b25), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(createSizeSpan(13), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findTexts.forEach {
            spannableStringBuilder.setSpan(instance.createBoldSpan(), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createSizeSpan(15), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b29), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        findBG.forEach {
            spannableStringBuilder.setSpan(instance.createColorSpan(context, R.color.b01), text.indexOf(it), text.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannableStringBuilder
    }

    /**
     * ContextCompat.getColor resolves the color resource id into an ARGB value using the given
     * context, and it throws Resources.NotFoundException for an unknown id. A new span is returned
     * on each call, so it can be attached to a separate range.
     */
    private fun createColorSpan(ct: Context, color: Int): ForegroundColorSpan {
        return ForegroundColorSpan(ContextCompat.getColor(ct, color))
    }

    /**
     * Returns a new bold StyleSpan on each call, because one span instance can mark only one range
     * of a Spannable.
     */
    private fun createBoldSpan(): StyleSpan {
        return StyleSpan(Typeface.BOLD)
    }

    /**
     * Passing true as the second argument makes the size density-independent, so 13 and 15 are in
     * dp rather than raw pixels.
     */
    private fun createSizeSpan(size: Int): AbsoluteSizeSpan {
        return AbsoluteSizeSpan(size, true)
    }
}
