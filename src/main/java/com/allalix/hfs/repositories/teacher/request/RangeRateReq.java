package com.allalix.hfs.repositories.teacher.request;

import com.allalix.hfs.repositories.teacher.entities.Level;
import java.io.Serializable;
import java.util.List;

public class RangeRateReq implements Serializable {
    private String examId;
    private String paperId;
    private List<Level> level;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public List<Level> getLevel() {
        return level;
    }

    public void setLevel(List<Level> level) {
        this.level = level;
    }

    public RangeRateReq(String examId, String paperId, List<Level> level) {
        this.examId = examId;
        this.paperId = paperId;
        this.level = level;
    }
}
