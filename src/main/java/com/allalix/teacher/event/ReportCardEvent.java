/*
 * Carries two comparison lists, two single-mode flags and one exam configuration together in one
 * serializable object. Each setter only stores the given reference and each getter returns it, so
 * the object holds whatever the last setter put there.
 */
package com.allalix.teacher.event;

import com.allalix.hfs.yxrequest.teacher.entity.AllComparison;
import com.allalix.hfs.yxrequest.teacher.entity.Comparison;
import com.allalix.hfs.yxrequest.teacher.entity.config.entity.ExamConfigList;

import java.io.Serializable;
import java.util.List;

public class ReportCardEvent implements Serializable {
    private List<AllComparison> allComparisonList;
    private List<Comparison> comparisonList;
    /**
     * The flags are boxed Booleans that stay null until set, so unboxing getSingle() or
     * getSingleSubject() into a boolean before the matching setter runs throws a
     * NullPointerException.
     */
    private Boolean isSingle;
    private Boolean isSingleSubject;
    private ExamConfigList.ExamConfig examConfig;

    public List<AllComparison> getAllComparisonList() {
        return allComparisonList;
    }

    public void setAllComparisonList(List<AllComparison> allComparisonList) {
        this.allComparisonList = allComparisonList;
    }

    public List<Comparison> getComparisonList() {
        return comparisonList;
    }

    public void setComparisonList(List<Comparison> comparisonList) {
        this.comparisonList = comparisonList;
    }

    public Boolean getSingle() {
        return isSingle;
    }

    public void setSingle(Boolean single) {
        isSingle = single;
    }

    public Boolean getSingleSubject() {
        return isSingleSubject;
    }

    public void setSingleSubject(Boolean singleSubject) {
        isSingleSubject = singleSubject;
    }

    public ExamConfigList.ExamConfig getExamConfig() {
        return examConfig;
    }

    public void setExamConfig(ExamConfigList.ExamConfig examConfig) {
        this.examConfig = examConfig;
    }
}
