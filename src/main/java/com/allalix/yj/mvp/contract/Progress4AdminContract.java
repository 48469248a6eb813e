/*
 * Three MVP view/presenter pairs for admin progress screens: by school, by block tabs, and one
 * block's detail. The school load takes a sort key and direction. The block and detail loads take
 * a teacher id, and the detail load also takes an order key.
 */
package com.allalix.yj.mvp.contract;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.BlockItem4Progress;
import com.allalix.hfs.repositories.yuejuan.entities.BlockList4Tab;
import com.allalix.hfs.repositories.yuejuan.entities.SchoolItem4Progress;

import java.util.List;

public interface Progress4AdminContract {

    interface ProgressBySchool4AdminView extends BaseView {

        void showSchoolProgress(SchoolItem4Progress data);

        /**
         * Unlike showSchoolProgress, this receives the whole HTTP result rather than only its
         * data.
         */
        void showSchoolProgressResult(YxHttpResult<SchoolItem4Progress> data);

        void showSchoolProgressError(YxHttpResult yxHttpResult);
    }

    interface ProgressBySchool4AdminBasePresenter {

        /**
         * orderBy picks the sort field, and isDesc picks descending when true.
         */
        void loadSchoolProgress(long orderBy, boolean isDesc);

    }

    interface ProgressByBlock4AdminView extends BaseView {

        void showBlockTabs(List<BlockList4Tab> data);

        void showBlockProgressError(YxHttpResult data);
    }

    interface ProgressByBlock4AdminBasePresenter {

        void loadAdminBlockProgress(long teacherId);

    }

    interface ProgressByBlockDetail4AdminView extends BaseView {

        void showBlockDetailProgress(BlockItem4Progress data);

        void showBlockDetailError(YxHttpResult error);
    }

    interface ProgressByBlockDetail4AdminBasePresenter {

        void loadBlockDetailProgress(long teacherId, long orderBy);

    }
}
