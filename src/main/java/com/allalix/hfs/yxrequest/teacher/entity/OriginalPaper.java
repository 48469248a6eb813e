/*
 * Serializable wrapper around one list of strings; the reference given to the setter is returned
 * as is and is null until set.
 */
package com.allalix.hfs.yxrequest.teacher.entity;

import java.io.Serializable;
import java.util.List;

public class OriginalPaper implements Serializable {
    private List<String> originalPapers;

    public List<String> getOriginalPapers() {
        return originalPapers;
    }

    public void setOriginalPapers(List<String> originalPapers) {
        this.originalPapers = originalPapers;
    }


}
