/*
 * Serializable pair of a subject id and a time value, both zero until set through the setters.
 */
package com.allalix.hfs.repositories.yuejuan.request;

import java.io.Serializable;

public class SubjectTimingReq implements Serializable {

    private long subjectId;
    private long time;

    public long getSubjectId() {
        return subjectId;
    }

    public long getTime() {
        return time;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
