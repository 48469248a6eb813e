/*
 * Pairs one subject name with two separate lists of GuideQuestion entries, one under
 * canRaiseWrongQuestions and one under unexpectWrongQuestions. Both lists are null until set and
 * are kept by reference. The same GuideQuestion can sit in both lists if the caller puts it there,
 * because this class does not keep them apart.
 */
package com.allalix.hfs.yxrequest.teacher.entity.exam.entity;

import java.io.Serializable;
import java.util.List;

public class GuideM3D4 implements Serializable {
    private String subject;//科目

    private List<GuideQuestion> canRaiseWrongQuestions;
    private List<GuideQuestion> unexpectWrongQuestions;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<GuideQuestion> getUnexpectWrongQuestions() {
        return unexpectWrongQuestions;
    }

    public void setUnexpectWrongQuestions(List<GuideQuestion> unexpectWrongQuestions) {
        this.unexpectWrongQuestions = unexpectWrongQuestions;
    }

    public List<GuideQuestion> getCanRaiseWrongQuestions() {
        return canRaiseWrongQuestions;
    }

    public void setCanRaiseWrongQuestions(List<GuideQuestion> canRaiseWrongQuestions) {
        this.canRaiseWrongQuestions = canRaiseWrongQuestions;
    }

}
