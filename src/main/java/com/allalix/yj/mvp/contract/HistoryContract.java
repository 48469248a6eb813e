/*
 * MVP pair for marking history: the presenter fetches one page for an exam block, given a keyword
 * and page number, and the view shows the items or the failed result.
 */
package com.allalix.yj.mvp.contract;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.HistoryItem;

import java.util.List;

public interface HistoryContract {

    interface HistoryView extends BaseView {

        void showHistoryList(List<HistoryItem> historyList);

        void showHistoryError(YxHttpResult yxHttpResult);
    }

    interface HistoryBasePresenter {

        void loadHistory(long examId, long blockId, String keyword, int page);

    }
}
