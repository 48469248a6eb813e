/*
 * Called by ExamWebFragment after all papers finish, with the export directory and the merged
 * output file.
 */
package com.allalix.common.export;

import com.allalix.common.export.entity.ExportTaskPaperEntity;

import java.io.File;
import java.util.List;

public interface MergePdfListener {
    void onMergePdf(File examDir, File outputFile, List<ExportTaskPaperEntity> papers, String examName);
}
