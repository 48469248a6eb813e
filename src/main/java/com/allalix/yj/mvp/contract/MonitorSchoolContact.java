/*
 * MVP pair that loads the schools monitored for an exam and shows the list, or the failed HTTP
 * result.
 */
package com.allalix.yj.mvp.contract;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.School;

import java.util.List;

public interface MonitorSchoolContact {

    interface View extends BaseView {

        void showSchoolList(List<School> data);

        void showSchoolError(YxHttpResult error);
    }

    interface Presenter {

        void loadMonitorSchoolList(final long examId);

    }
}
