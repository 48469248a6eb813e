/*
 * Wraps a single NotMemberAnalysisSelection value so it can be passed and serialized as an object;
 * choice stays null until setChoice is called.
 */
package com.allalix.hfs.yxrequest.teacher.entity.exam.entity;

import com.allalix.hfs.yxrequest.teacher.entity.enums.NotMemberAnalysisSelection;

import java.io.Serializable;

public class M3Choice implements Serializable {
    private NotMemberAnalysisSelection choice;

    public NotMemberAnalysisSelection getChoice() {
        return choice;
    }

    public void setChoice(NotMemberAnalysisSelection choice) {
        this.choice = choice;
    }
}
