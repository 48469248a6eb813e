/*
 * Holds one subject name with two lists of GuideQuestion entries, one for canRaise wrong questions
 * and one for unexpect wrong questions; each list is null until its setter runs.
 */
package com.allalix.hfs.repositories.teacher.entities.exam;

import java.io.Serializable;
import java.util.List;

/**
 * M3guide错题
 */
public class GuideM3D4 implements Serializable{
    private String subject;
    private List<GuideQuestion> canRaiseWrongQuestions;
    /**
     * The two lists are kept apart, and nothing here stops the same question from appearing in
     * both.
     */
    private List<GuideQuestion> unexpectWrongQuestions;

    public List<GuideQuestion> getCanRaiseWrongQuestions() {
        return canRaiseWrongQuestions;
    }

    public String getSubject() {
        return subject;
    }

    public List<GuideQuestion> getUnexpectWrongQuestions() {
        return unexpectWrongQuestions;
    }

    public void setCanRaiseWrongQuestions(List<GuideQuestion> canRaiseWrongQuestions) {
        this.canRaiseWrongQuestions = canRaiseWrongQuestions;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUnexpectWrongQuestions(List<GuideQuestion> unexpectWrongQuestions) {
        this.unexpectWrongQuestions = unexpectWrongQuestions;
    }
}
