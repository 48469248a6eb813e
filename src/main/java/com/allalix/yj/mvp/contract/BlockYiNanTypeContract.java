/*
 * MVP pair for a block's YiNan type: the presenter loads it by exam and block id, and the view
 * shows it or the failed result.
 */
package com.allalix.yj.mvp.contract;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.BlockYiNanType;

public interface BlockYiNanTypeContract {

    interface View extends BaseView {

        void showYiNanType(BlockYiNanType yiNanType);

        void showYiNanTypeError(YxHttpResult result);

    }

    interface Presenter {

        void loadYiNanType(long examId, long blockId);

    }
}
