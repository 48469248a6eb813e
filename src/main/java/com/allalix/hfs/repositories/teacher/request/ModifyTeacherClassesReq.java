/*
 * Serializable request body that wraps a list of ModifyTeacherClassReq entries.
 */
package com.allalix.hfs.repositories.teacher.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModifyTeacherClassesReq implements Serializable {
    private List<ModifyTeacherClassReq> classes;

    public ModifyTeacherClassesReq(List<ModifyTeacherClassReq> classes) {
        this.classes = classes;
    }

    public List<ModifyTeacherClassReq> getClasses() {
        // A null list yields a new empty ArrayList that is not stored in the object, so adding to
        // it does not change the request.
        if (classes == null) {
            return new ArrayList<>();
        } else {
            return classes;
        }
    }

    public void setClasses(List<ModifyTeacherClassReq> classes) {
        this.classes = classes;
    }
}
