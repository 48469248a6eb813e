/*
 * Loads marking tasks for history entries by index, either by position or by an answer key found
 * in the stored filtered history. One shared instance keeps successful responses in a ten-entry
 * LRU cache keyed by the index alone. The preload methods fetch on a background pool, fill that
 * cache and download the task's block images ahead of use. The get methods then serve a cached
 * success at once, or fall back to a network Flowable.
 */
package com.allalix.yj.task;

import android.util.LruCache;

import com.allalix.common.utils.GlideUtil;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.cache.sharepreference.YueJuanSp;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.HistoryItem;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.hfs.repositories.yuejuan.impl.OperationTask;
import com.allalix.utils.LogUtils;
import com.allalix.yj.YjApp;

import io.reactivex.Flowable;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Response;

public class HistoryTaskDataSource {

    private OperationTask operationTask;
    /**
     * The key is only the index as text, so a cached entry is returned for any pid, subject or
     * stage with the same index. clearCache and evictCache are the ways to drop entries.
     */
    private LruCache<String, YxHttpResult<YueJuanTask>> resultCache;
    /**
     * Fixed pool of ten threads, shared by both preload methods.
     */
    private ExecutorService executor;

    private static final int CACHE_SIZE = 10;
    private static final int THREAD_POOL_SIZE = 10;

    /**
     * The holder class creates the instance the first time this is called.
     */
    public static HistoryTaskDataSource getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Flowable<YxHttpResult<YueJuanTask>> requestHistoryTask(long pid, long subjectId, int index, String stage) {
        return operationTask.getTaskByPosition(pid, subjectId, index, stage);
    }

    public void preloadTask(final long pid, final long subjectId, final int index, final String stage) {
        // Runs a blocking network call on the pool. Failures and unsuccessful responses are only
        // logged, and nothing is cached for them.
        this.executor.execute(() -> {
            Call<YxHttpResult<YueJuanTask>> call = operationTask.fetchTask(pid, subjectId, index, stage);
            try {
                Response<YxHttpResult<YueJuanTask>> response = call.execute();
                if (response.isSuccessful()) {
                    YxHttpResult<YueJuanTask> result = response.body();
                    // Only results that report success are cached, so a later getHistoryTask for
                    // this index returns without a request.
                    if (result != null && result.isSuccess()) {
                        LogUtils.info("PreLoad", "history task == " + result.getData().getTaskKey());
                        resultCache.put(String.valueOf(index), result);
                        String imgUrl = result.getData().getBlockImg();
                        // blockImg holds comma-separated image addresses. Each one is downloaded
                        // on its own, so one failed image does not stop the rest.
                        String[] imgs = imgUrl.split(",");
                        if (imgs.length > 0) {
                            for (int ii = 0; ii < imgs.length; ii++) {
                                String img = imgs[ii];
                                try {
                                    GlideUtil.downloadFile(YjApp.getInstance().getApplication(), img);
                                } catch (Exception e) {
                                    LogUtils.verbose(HistoryTaskDataSource.class.getSimpleName(), e);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.verbose(HistoryTaskDataSource.class.getSimpleName(), e);
            }
        });
    }

    /**
     * Does not wait for a running preload: if it has not finished, this index goes to the network
     * again.
     */
    public Flowable<YxHttpResult<YueJuanTask>> getHistoryTask(final long pid, final long subjectId, final int index, final String stage) {
        LogUtils.info("PreLoad", "index == " + index);
        YxHttpResult<YueJuanTask> cached
                = resultCache.get(String.valueOf(index));
        // Failed results are never put in the cache, so this success check only guards the type's
        // own flag.
        if (cached != null && cached.isSuccess()) {
            return Flowable.just(cached);
        }
        return requestHistoryTask(pid, subjectId, index, stage);
    }

    private HistoryTaskDataSource() {
        this.operationTask = new OperationTask();
        this.resultCache = new LruCache<>(CACHE_SIZE);
        this.executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    }

    public void preloadHistoryByAnswer(final long pid, final long subjectId, final int index) {
        this.executor.execute(() -> {
            // Nothing is fetched when the stored filtered history is null or empty.
            List<HistoryItem> history = YueJuanSp.getFilterHistory();
            if (history != null && history.size() > 0) {
                String answerKey = "";
                for (HistoryItem item : history) {
                    // The first history item with this index supplies the answer key. If none
                    // matches, the request goes out with an empty key.
                    if (item.getIndex() == index) {
                        answerKey = item.getAnswerKey();
                        break;
                    }
                }
                Call<YxHttpResult<YueJuanTask>> call = operationTask.fetchTaskByKey(
                        String.valueOf(pid),
                        String.valueOf(subjectId),
                        answerKey,
                        CommonSp.getSchoolId().isEmpty() ? 0 : Integer.parseInt(CommonSp.getSchoolId()),
                        "huiping"
                );
                try {
                    Response<YxHttpResult<YueJuanTask>> response = call.execute();
                    if (response.isSuccessful()) {
                        YxHttpResult<YueJuanTask> result = response.body();
                        if (result != null && result.isSuccess()) {
                            LogUtils.info("PreLoad", "history task == " + result.getData().getTaskKey());
                            resultCache.put(String.valueOf(index), result);
                            String imgUrl = result.getData().getBlockImg();
                            String[] imgs = imgUrl.split(",");
                            if (imgs.length > 0) {
                                for (String img : imgs) {
                                    try {
                                        GlideUtil.downloadFile(YjApp.getInstance().getApplication(), img);
                                    } catch (Exception e) {
                                        LogUtils.verbose(HistoryTaskDataSource.class.getSimpleName(), e);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.verbose(HistoryTaskDataSource.class.getSimpleName(), e);
                }
            }
        });
    }

    /**
     * Uses the same cache as getHistoryTask, so an entry preloaded by either path serves both.
     */
    public Flowable<YxHttpResult<YueJuanTask>> getHistoryByAnswer(long pid, long subjectId, int index) {
        YxHttpResult<YueJuanTask> cached
                = resultCache.get(String.valueOf(index));
        if (cached != null && cached.isSuccess()) {
            return Flowable.just(cached);
        }
        List<HistoryItem> history = YueJuanSp.getFilterHistory();
        String answerKey = "";
        if (history != null && history.size() > 0) {
            for (HistoryItem item : history) {
                if (item.getIndex() == index) {
                    answerKey = item.getAnswerKey();
                    break;
                }
            }
            return operationTask.getTaskByKey(
                    String.valueOf(pid),
                    String.valueOf(subjectId),
                    answerKey,
                    CommonSp.getSchoolId().isEmpty() ? 0 : Integer.parseInt(CommonSp.getSchoolId()),
                    "huiping");
        }
        // Returns null rather than a Flowable when there is no stored history, so callers must
        // check for null.
        return null;
    }

    /**
     * Replaces the request helper; cached results are kept.
     */
    public void resetOperationTask() {
        this.operationTask = new OperationTask();
    }

    public void clearCache() {
        resultCache.evictAll();
    }

    /**
     * Does nothing when the cache is empty or holds no entry for this index.
     */
    public void evictCache(int index) {
        if (resultCache != null && resultCache.size() > 0) {
            if (resultCache.get(String.valueOf(index)) != null) {
                resultCache.remove(String.valueOf(index));
            }
        }
    }

    /**
     * The instance is built when this class is first loaded, which first happens in getInstance.
     */
    public static class SingletonHolder {
        private static final HistoryTaskDataSource INSTANCE = new HistoryTaskDataSource();
    }

}
