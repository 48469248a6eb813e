/*
 * Wraps one list of strings in a serializable bean; getOriginalPapers returns the stored list
 * itself, or null before it is set.
 */
package com.allalix.hfs.repositories.teacher.entities;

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
