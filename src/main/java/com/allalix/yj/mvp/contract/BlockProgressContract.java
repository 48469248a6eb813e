/*
 * MVP pair for one block's progress: the presenter loads it by exam and block id, and the view
 * shows the detail or the failed HTTP result.
 */
package com.allalix.yj.mvp.contract;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.ProgressBlockDetail;

public interface BlockProgressContract {

    interface BlockProgressView extends BaseView {

        void showBlockProgress(ProgressBlockDetail blockDetail);

        void showBlockProgressError(YxHttpResult yxHttpResult);
    }

    interface BlockProgressBasePresenter {

        void loadBlockProgress(long examId, long blockId);
    }
}
