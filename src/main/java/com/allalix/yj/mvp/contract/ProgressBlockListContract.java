/*
 * MVP pair that loads an exam's block list for progress display and shows the items, or the failed
 * result.
 */
package com.allalix.yj.mvp.contract;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.BlockListItem;

import java.util.List;

public interface ProgressBlockListContract {

    interface ProgressBlockListView extends BaseView {

        void showProgressBlockList(List<BlockListItem> data);

        void showProgressBlockListError(YxHttpResult error);

    }

    interface ProgressBlockListBasePresenter {

        void loadProgressBlockList(final long examId);

    }
}
