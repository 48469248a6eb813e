/*
 * MVP pair that loads one block's progress detail by exam and block id and shows it, or the failed
 * result.
 */
package com.allalix.yj.mvp.contract;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.BlockItem4Progress;

public interface ProgressDetailContract {

    interface View extends BaseView {

        void showProgressDetail(BlockItem4Progress blockItem4Progress);

        void showProgressDetailError(YxHttpResult yxHttpResult);
    }

    interface Presenter {

        void loadProgressDetail(long examId, long blockId);
    }
}
