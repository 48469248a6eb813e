/*
 * MVP contract for the marking screen. The presenter loads score points, scan info, tasks and
 * average scores, and rotates images. The view shows these, the remaining progress, a saved
 * confirmation, scored messages, and empty, complete, error or network-error states.
 */
package com.allalix.yj.mvp.contract;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.BlockAverageScore;
import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoScan;
import com.allalix.hfs.repositories.yuejuan.entities.BlockScorePointList;
import com.allalix.hfs.repositories.yuejuan.request.RotateImgReq;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface YueJuanContract {

    interface YueJuanView extends BaseView {

        void showYueJuanEmpty();

        void showYueJuanError(YxHttpResult yxHttpResult);

        void showYueJuanComplete();

        /**
         * Remaining and total arrive as separate ints, such as 3 and 10, and the view derives
         * anything else from them.
         */
        void showYueJuanProgress(int remain, int total);

        void showYueJuanNetError(YxHttpResult yxHttpResult);

        void showBlockAverageScore(BlockAverageScore averageScore);

        void showYueJuanSaved();

        void showYueJuanMessage(int score, String msg);

        void showBlockInfoScan(BlockInfoScan info);

        void showBlockScorePoints(BlockScorePointList scorePointList);
    }

    interface YueJuanBasePresenter {

        void loadBlockScorePoints(long examId, long blockId);

        void loadBlockInfoScan(long examId, long taskId, String remark);

        /**
         * The result comes back through a Kotlin Function1 callback rather than a view method. A
         * Java lambda passed here must return Unit.INSTANCE.
         */
        void rotateImage(RotateImgReq req, Function1<Integer, Unit> listener);

        /**
         * Takes the same parameter list as saveTaskResult in YueJuanOperationContract.
         */
        void loadTasks(String points, long taskId, long examId, int tag);

        void loadAverageScore(long taskId, long blockId, String remark);
    }
}
