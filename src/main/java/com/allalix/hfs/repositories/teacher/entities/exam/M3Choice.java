/*
 * Wraps a single NotMemberAnalysisSelection value behind a plain getter and setter; the value is
 * null until setChoice is called.
 */
package com.allalix.hfs.repositories.teacher.entities.exam;

import com.allalix.hfs.enums.NotMemberAnalysisSelection;

import java.io.Serializable;

/**
 * D2或者D3用户选择
 */
public class M3Choice implements Serializable{
    private NotMemberAnalysisSelection choice;

    public NotMemberAnalysisSelection getChoice() {
        return choice;
    }

    public void setChoice(NotMemberAnalysisSelection choice) {
        this.choice = choice;
    }
}
