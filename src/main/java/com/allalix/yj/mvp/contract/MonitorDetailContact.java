/*
 * MVP pair for one block's monitoring quality, loaded by exam, teacher and block id, and then
 * shown as data or as a failed HTTP result.
 */
package com.allalix.yj.mvp.contract;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.MonitorBlockQuality;

public interface MonitorDetailContact {

    interface View extends BaseView {

        void showMonitorBlockQuality(MonitorBlockQuality blockQuality);

        void showMonitorDetailError(YxHttpResult yxHttpResult);
    }

    interface Presenter {

        void loadMonitorBlockQuality(long examId, long teacherId, long blockId);
    }
}
