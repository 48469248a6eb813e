/*
 * Rebuilds the marking state of an already reviewed task from its review records rather than from
 * saved preferences. init empties the three reused lists and then picks the first record that
 * belongs to the current user. For a final review it only considers final-role records, and for a
 * sample task only sample records. It converts that record's marks and scores, while isExcellent
 * and isRevised read the records directly on each call.
 */
package com.allalix.yj.operation.taskprocessor;

import android.content.Context;
import android.text.TextUtils;

import com.allalix.hfs.cache.sharepreference.YueJuanSp;
import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoPoint;
import com.allalix.hfs.repositories.yuejuan.entities.Mark;
import com.allalix.hfs.repositories.yuejuan.entities.Score;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.yj.enu.MarkType;
import com.allalix.yj.enu.OperationType;
import com.allalix.yj.operation.HenJi;
import com.allalix.yj.operation.PaperImageConfig;
import com.allalix.yj.utils.OperationUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryTaskHelper implements TaskHelper {
    /**
     * These three lists are created once and cleared on every init. collectOperations may replace
     * markOperations and blockPoints with new lists but only adds to scoreOperations, so a list
     * returned earlier may be emptied by the next init.
     */
    private List<HenJi> markOperations;
    private List<HenJi> scoreOperations;
    private List<BlockInfoPoint> blockPoints;

    private YueJuanTask task;
    private String reviewType;

    public HistoryTaskHelper() {
    }

    @Override
    public void init(YueJuanTask task, String reviewType, Context context, List<PaperImageConfig> paperImageConfigs) {
        this.task = task;
        this.reviewType = reviewType;
        if (markOperations == null) {
            markOperations = new ArrayList<>();
        } else {
            markOperations.clear();
        }

        if (scoreOperations == null) {
            scoreOperations = new ArrayList<>();
        } else {
            scoreOperations.clear();
        }

        if (blockPoints == null) {
            blockPoints = new ArrayList<>();
        } else {
            blockPoints.clear();
        }

        applyMatchingRecord(context, paperImageConfigs);
    }

    /**
     * Looks only at the current user's records, and in a final review only at those in the final
     * role. A matching record with a non-empty type returns false at once, even when an earlier
     * match was excellent. Otherwise any excellent match gives true, and no task or no records
     * gives false.
     */
    @Override
    public boolean isExcellent() {
        if (task == null) {
            return false;
        }
        List<YueJuanTask.ReviewRecord> reviewRecords = task.getReviewRecords();
        if (reviewRecords == null || reviewRecords.size() == 0) {
            return false;
        }
        boolean result = false;
        for (YueJuanTask.ReviewRecord record : reviewRecords){
            if (TextUtils.equals(reviewType, "final")){
                if (record.getId() == YueJuanSp.getUserId() && TextUtils.equals(record.getAs(),"final")){
                    if (!TextUtils.isEmpty(record.getType())){
                        return false;
                    }else {
                        if (record.isExcellent()){
                            result = true;
                        }
                    }
                }
            }else {
                if (record.getId() == YueJuanSp.getUserId()){
                    if (!TextUtils.isEmpty(record.getType())){
                        return false;
                    }else {
                        if (record.isExcellent()){
                            result = true;
                        }
                    }
                }
            }
        }

        return result;
    }

    @Override
    public List<BlockInfoPoint> getBlockPoints() {
        return blockPoints;
    }

    @Override
    public List<HenJi> getMarkOperations() {
        return markOperations;
    }

    @Override
    public List<HenJi> getCorrectionOperations() {
        return null;
    }

    @Override
    public List<HenJi> getScoreOperations() {
        return scoreOperations;
    }

    @Override
    public List<OperationType> getOperationTypes() {
        return null;
    }

    /**
     * Returns true when any record, from any user, has a non-empty type. Unlike isExcellent, it
     * does not filter by user or review type.
     */
    @Override
    public boolean isRevised() {
        if (task == null) {
            return false;
        }
        List<YueJuanTask.ReviewRecord> reviewRecords = task.getReviewRecords();
        if (reviewRecords == null || reviewRecords.size() == 0) {
            return false;
        }
        boolean result = false;
        for (int i=0;i<reviewRecords.size();i++){
            if (!TextUtils.isEmpty(reviewRecords.get(i).getType())){
                result = true;
            }
        }
        return result;
    }

    @Override
    public void save(List<HenJi> markOperations, List<HenJi> correctionOperations, List<OperationType> operationTypes, boolean markExcellent, boolean markHard, List<BlockInfoPoint> blockPoints, YueJuanTask task) {

    }

    /**
     * Stops at the first match, so only one record's operations are collected even when the user
     * has several. For example, in a non-final review of a sample task, a current-user record that
     * is not a sample is skipped. Without configs nothing is collected and the lists stay empty.
     */
    private void applyMatchingRecord(Context context, List<PaperImageConfig> paperImageConfigs) {
        if (task == null) {
            return;
        }
        if (paperImageConfigs == null || paperImageConfigs.size() == 0) {
            return;
        }
        List<YueJuanTask.ReviewRecord> reviewRecords = task.getReviewRecords();
        if (reviewRecords == null || reviewRecords.size() == 0) {
            return;
        }
        for (YueJuanTask.ReviewRecord record : reviewRecords) {
            if (TextUtils.equals(reviewType, "final")) {
                if (record.getId() == YueJuanSp.getUserId() && TextUtils.equals(record.getAs(), "final")) {
                    collectOperations(context, paperImageConfigs, record);
                    return;
                }
            } else {
                if (task.isSample()) {
                    if (record.isSample() && record.getId() == YueJuanSp.getUserId()) {
                        collectOperations(context, paperImageConfigs, record);
                        return;
                    }
                } else {
                    if (record.getId() == YueJuanSp.getUserId()) {
                        collectOperations(context, paperImageConfigs, record);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Score-type marks are also turned into score operations. All marks, including the score ones,
     * become the mark operations, and the record's scores become the block points.
     */
    private void collectOperations(Context context, List<PaperImageConfig> configs, YueJuanTask.ReviewRecord reviewRecord) {
        List<Mark> marks = reviewRecord.getMarks();
        if (marks != null && marks.size() > 0) {
            for (int i = 0; i < marks.size(); i++) {
                Mark mark = marks.get(i);
                if (mark.getType() == MarkType.MARK_RESULT_TYPE_SCORE.getType()) {
                    scoreOperations.add(OperationUtils.scoreMarkToHenJi(mark, configs));
                }
            }
            markOperations = OperationUtils.toMarksToHenJis(context, marks, configs);
        }
        List<Score> scores = reviewRecord.getScores();
        if (scores != null && scores.size() > 0) {
            blockPoints = OperationUtils.toBlockInfoPoints(scores);
        }
    }
}
