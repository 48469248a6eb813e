package com.allalix.hfs.repositories.teacher.entities.exam;

import java.io.Serializable;

public class TeacherComment implements Serializable {
    private String content;
    private String teacherName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
