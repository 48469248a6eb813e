/*
 * MVP contract for an exam's block list. The presenter loads the list, rejects abnormal blocks and
 * updates block status by exam id. The view receives the list, or an empty, error or
 * refresh-complete signal.
 */
package com.allalix.yj.mvp.contract;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.BlockItemList;
import com.allalix.hfs.repositories.yuejuan.request.RejectAbnormal;

public interface BlockListContract {

    interface BlockListView extends BaseView {

        void showBlockRefreshComplete();

        void showBlockEmpty();

        void showBlockError();

        void showBlockList(BlockItemList blockList);

        /**
         * Unlike showBlockError, this receives the failed HTTP result itself.
         */
        void showBlockListError(YxHttpResult yxHttpResult);
    }

    interface BlockListBasePresenter {

        void loadBlockList(long examId);

        void rejectAbnormalBlock(long examId, long blockId, RejectAbnormal rejectAbnormal);

        void updateBlockStatus(long examId, boolean isInit);

    }
}
