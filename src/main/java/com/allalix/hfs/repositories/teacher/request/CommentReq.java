package com.allalix.hfs.repositories.teacher.request;

import java.io.Serializable;

public class CommentReq implements Serializable {
    private String studentId;
    private String content;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
