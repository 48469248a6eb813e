/*
 * Supplies and saves the in-progress marking state of the current task through PrefUtils. Stored
 * marks are converted to and from on-image operations using the page configs passed to init. init
 * only keeps references, and every getter reads the preferences again on each call. Mark
 * conversion and save both need a non-empty config list.
 */
package com.allalix.yj.operation.taskprocessor;

import android.content.Context;

import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoPoint;
import com.allalix.hfs.repositories.yuejuan.entities.Mark;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.yj.enu.OperationType;
import com.allalix.yj.operation.HenJi;
import com.allalix.yj.operation.PaperImageConfig;
import com.allalix.yj.utils.OperationUtils;
import com.allalix.yj.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class CurrentTaskHelper implements TaskHelper {
    private Context context;
    private YueJuanTask task;
    private List<PaperImageConfig> paperImageConfigs;

    public CurrentTaskHelper() {
    }

    @Override
    public void init(YueJuanTask task, String reviewType, Context context, List<PaperImageConfig> paperImageConfigs) {
        this.context = context;
        this.paperImageConfigs = paperImageConfigs;
        this.task = task;
    }


    @Override
    public boolean isExcellent() {
        return PrefUtils.isMarkExcellent();
    }

    @Override
    public List<BlockInfoPoint> getBlockPoints() {
        return PrefUtils.getScores();
    }

    @Override
    public List<HenJi> getMarkOperations() {

        // Marks cannot be placed on the image without page configs. So both a missing config list
        // and an absence of stored marks give null, not an empty list.
        if (paperImageConfigs == null || paperImageConfigs.size() == 0) {
            return null;
        }
        List<Mark> marks = PrefUtils.getHenJiMarks();
        if (marks != null && marks.size() > 0) {
            return OperationUtils.toMarksToHenJis(context, marks, paperImageConfigs);
        } else {
            return null;
        }
    }

    @Override
    public List<HenJi> getCorrectionOperations() {
        if (paperImageConfigs == null || paperImageConfigs.size() == 0) {
            return null;
        }
        // Deleted marks are returned as the correction operations and are converted the same way
        // as the normal marks.
        List<Mark> deletedMarks = PrefUtils.getDeletedMarks();
        if (deletedMarks != null && deletedMarks.size() > 0) {
            return OperationUtils.toMarksToHenJis(context, deletedMarks, paperImageConfigs);
        } else {
            return null;
        }
    }

    @Override
    public List<HenJi> getScoreOperations() {
        return null;
    }

    @Override
    public List<OperationType> getOperationTypes() {
        return PrefUtils.getOperationTypes();
    }

    @Override
    public boolean isRevised() {
        return PrefUtils.isMarkHard();
    }

    /**
     * Writes through the task stored by init, not through the task parameter. Nothing is saved
     * unless init received a non-empty config list. The final score is the sum of the block
     * points, so points 3 and 4.5 give 7.5, and a null or empty list gives 0.
     */
    @Override
    public void save(List<HenJi> markOperations, List<HenJi> correctionOperations, List<OperationType> operationTypes, boolean markExcellent, boolean markHard, List<BlockInfoPoint> blockPoints, YueJuanTask task) {
        if (paperImageConfigs == null || paperImageConfigs.size() == 0) {
            return;
        }
        List<Mark> markList = new ArrayList<>();
        if (markOperations != null && markOperations.size() > 0) {
            markList = OperationUtils.toMarks(markOperations, paperImageConfigs);
        }
        List<Mark> deletedMarks = new ArrayList<>();
        if (correctionOperations != null && correctionOperations.size() > 0) {
            deletedMarks = OperationUtils.toMarks(correctionOperations, paperImageConfigs);
        }
        this.task.setIsExcellent(markExcellent);
        float finalPoint = 0f;
        if (blockPoints != null && blockPoints.size() > 0) {
            for (int i = 0; i < blockPoints.size(); i++) {
                finalPoint += blockPoints.get(i).getPoint();
            }
        }
        this.task.setFinalScore(finalPoint);
        PrefUtils.saveMarkData(this.task, markList, deletedMarks, operationTypes, blockPoints, markHard, markExcellent);
    }
}
