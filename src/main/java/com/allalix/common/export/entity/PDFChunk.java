/*
 * Serializable record for one piece of a paper's PDF: a string payload, several int and long
 * counters, a code, and the paper's subject and id. String getters replace null with an empty
 * string. getPaperPdfPath builds a key from the subject and the id.
 */
package com.allalix.common.export.entity;

import java.io.Serializable;

public class PDFChunk implements Serializable {
    private long chunkSize;
    private int code;
    /**
     * Starts empty, yet setData may store null; getData still returns an empty string in that
     * case.
     */
    private String data = "";
    private int index;
    private String paperId;
    private int size;
    private String subject;
    private int total;

    public long getChunkSize() {
        return this.chunkSize;
    }

    public int getCode() {
        return this.code;
    }

    public String getData() {
        return this.data == null ? "" : this.data;
    }

    public int getIndex() {
        return this.index;
    }

    public String getPaperId() {
        return this.paperId == null ? "" : this.paperId;
    }

    /**
     * Joins the null-safe subject and paper id with a hyphen. For example, subject "math" and id
     * "p7" give "math-p7", and with both unset the result is just "-".
     */
    public String getPaperPdfPath() {
        return getSubject() + "-" + getPaperId();
    }

    public int getSize() {
        return this.size;
    }

    public String getSubject() {
        return this.subject == null ? "" : this.subject;
    }

    public int getTotal() {
        return this.total;
    }

    public void setChunkSize(long chunkSize) {
        this.chunkSize = chunkSize;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
