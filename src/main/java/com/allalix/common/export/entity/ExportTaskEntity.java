package com.allalix.common.export.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一次考试的导出任务（由 H5 创建）：各科试卷逐份生成 pdf 后合并为 filePath；
 * status 1 为已完成，readStatus 1 为已查看
 */
public class ExportTaskEntity implements Serializable {
    private int count;
    private String examId;
    private String examName = "";
    private String filePath;
    private List<ExportTaskPaperEntity> papers;
    private int readStatus;
    private int status;
    private long time;

    public int getCount() {
        return this.count;
    }

    public String getExamId() {
        return this.examId == null ? "" : this.examId;
    }

    public String getExamName() {
        return this.examName == null ? "" : this.examName;
    }

    public String getFilePath() {
        return this.filePath == null ? "" : this.filePath;
    }

    public List<ExportTaskPaperEntity> getPapers() {
        return this.papers;
    }

    public int getReadStatus() {
        return this.readStatus;
    }

    public int getStatus() {
        return this.status;
    }

    public long getTime() {
        return this.time;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
