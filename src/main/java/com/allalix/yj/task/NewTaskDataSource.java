/*
 * Keeps one in-process queue of marking tasks, so a caller gets a task at once while more are
 * fetched in the background. takeTask serves the head of priorityTasks if there is one, otherwise
 * it removes the head of cachedTasks. When one cached entry is left, it starts fetchNewTasksAsync
 * on the fixed pool, which merges new tasks after skipping keys already cached or recorded in
 * taskKeys. With an empty cache, takeTask falls back to fetchNewTask, which returns the first
 * fetched task and hands the rest to cacheTasks. Code here touches the lists only under the
 * instance monitor, but getPriorityTasks hands out the priority list itself.
 */
package com.allalix.yj.task;

import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.common.utils.GlideUtil;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.hfs.repositories.yuejuan.impl.OperationTask;
import com.allalix.utils.LogUtils;
import com.allalix.yj.YjApp;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Response;

public class NewTaskDataSource {
    /**
     * Keys of tasks handed out by takeTask since the last background merge. The merge skips these
     * keys and then clears them. The list is created lazily in takeTask before any merge can run.
     */
    private List<String> taskKeys;
    /**
     * FIFO of prefetched tasks, each wrapped in a result with code 0. Background threads append to
     * it, and takeTask removes from the head.
     */
    private LinkedList<YxHttpResult<YueJuanTask>> cachedTasks = new LinkedList<>();
    /**
     * Tasks pushed by addPriorityTask, newest first. takeTask reads the head without removing it.
     */
    private LinkedList<YxHttpResult<YueJuanTask>> priorityTasks = new LinkedList<>();
    private OperationTask operationTask = new OperationTask();
    /**
     * Fixed pool of POOL_SIZE threads, shared by background fetches and by image preloads.
     */
    private ExecutorService executor;

    private static final int POOL_SIZE = 10;
    private static final String LOG_TAG = "NewTaskDataSource";

    /**
     * The holder class is initialized once, on first access, so only one instance is ever built.
     */
    public static NewTaskDataSource getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Synchronized so it sees entries appended by background threads.
     */
    public synchronized boolean isCacheEmpty() {
        return cachedTasks == null || cachedTasks.size() == 0;
    }

    /**
     * The background fetch lambda reads this field when it runs, so fetches not yet started also
     * use the new instance.
     */
    public void resetOperationTask() {
        operationTask = new OperationTask();
    }

    private NewTaskDataSource() {
        executor = Executors.newFixedThreadPool(POOL_SIZE);
    }

    public static class SingletonHolder {
        private static final NewTaskDataSource INSTANCE = new NewTaskDataSource();
    }

    /**
     * Returns the next task as a one-item Flowable. Example: with no priority tasks and two cached
     * tasks, the first is removed, one is left, a refill starts, and the removed task is returned.
     * Priority tasks are only looked at when the cache is not empty.
     */
    public synchronized Flowable<YxHttpResult<YueJuanTask>> takeTask(String userKey,
                                              long subjectKey, long roundKey, int scene) {
        LogUtils.debug("ThreadSize","currentThread == "+Thread.currentThread() + ",thread size == " +Thread.activeCount());
        if (cachedTasks != null
                && cachedTasks.size() > 0) {
            LogUtils.debug(LOG_TAG, "getCacheTask() mData.size == " + cachedTasks.size());
            if (taskKeys == null) {
                taskKeys = new ArrayList<>();
            }
            YxHttpResult<YueJuanTask> task = null;
            // The priority head is not removed, so the same task is returned on every call until
            // clearPriorityTasks or clearAllTasks empties the list. Its key is also added to
            // taskKeys each time.
            if (priorityTasks != null && priorityTasks.size() > 0) {
                task = priorityTasks.get(0);
            } else {
                // If the cache turns out to be empty, the code falls back to a direct network
                // fetch.
                try {
                    task = cachedTasks.removeFirst();
                } catch (NoSuchElementException e) {
                    return fetchNewTask(userKey, subjectKey, roundKey, scene);
                }
            }
            // Records the served key so the next background merge will not add this task again.
            if (task.getData() != null) {
                taskKeys.add(task.getData().getTaskKey());
            }
            // A refill is triggered only when exactly one entry remains. The priority path does
            // not remove anything, so while the cache holds one entry, each priority serve starts
            // another fetch.
            if (cachedTasks.size() == 1) {
                //新的请求开始获取
                LogUtils.debug(LOG_TAG, "mData.size == 1,开始加载新任务");
                fetchNewTasksAsync(userKey, subjectKey, roundKey, scene);
            }
            return Flowable.just(task);
        } else {
            return fetchNewTask(userKey, subjectKey, roundKey, scene);
        }
    }

    public synchronized void clearPriorityTasks() {
        priorityTasks.clear();
    }

    /**
     * Requests a batch and turns the reply into one result. A successful, non-empty reply returns
     * its first task with code 0 and caches the rest. A failed or empty reply returns null data
     * carrying the server's code and message. A null reply completes with no items.
     */
    private Flowable<YxHttpResult<YueJuanTask>> fetchNewTask(String userKey, long subjectKey
            , long roundKey, int sceneNum) {
        LogUtils.debug(LOG_TAG, "getNewTask() mData.size == " + cachedTasks.size());
        return operationTask
                .getTasks(userKey, subjectKey, roundKey, 4, sceneNum)
                .flatMap(listYxHttpResultyxHttpResult -> {
                    if (listYxHttpResultyxHttpResult != null) {
                        if (listYxHttpResultyxHttpResult.isSuccess()
                                && listYxHttpResultyxHttpResult.getData() != null
                                && listYxHttpResultyxHttpResult.getData().size() > 0) {
                            List<YueJuanTask> data = listYxHttpResultyxHttpResult.getData();
                            YxHttpResult<YueJuanTask> result = new YxHttpResult<>();
                            result.setCode(0);
                            // Removing the first task from the received list means the list passed
                            // to cacheTasks holds only the remaining tasks.
                            YueJuanTask first = data.remove(0);
                            preloadBlockImages(first);
                            result.setData(first);
                            // cacheTasks runs asynchronously, so the caller may receive this task
                            // before the rest are in the cache.
                            cacheTasks(data);
                            return Flowable.just(result);
                        } else {
                            YxHttpResult<YueJuanTask> result = new YxHttpResult<>();
                            result.setData(null);
                            result.setCode(listYxHttpResultyxHttpResult.getYJCode());
                            result.setMessage(listYxHttpResultyxHttpResult.getMessage());
                            return Flowable.just(result);
                        }
                    } else {
                        return Flowable.empty();
                    }
                });
    }

    public synchronized void clearAllTasks() {
        cachedTasks.clear();
        priorityTasks.clear();
    }

    /**
     * Puts a task at the head of the cache, so the next takeTask without priority tasks serves it.
     * No duplicate check is done.
     */
    public synchronized void addTaskFirst(YueJuanTask task) {
        YxHttpResult<YueJuanTask> httpResult = new YxHttpResult<>();
        httpResult.setCode(0);
        httpResult.setData(task);
        cachedTasks.offerFirst(httpResult);
    }

    /**
     * 添加优先处理的任务
     */
    public synchronized void addPriorityTask(YueJuanTask task) {
        YxHttpResult<YueJuanTask> httpResult = new YxHttpResult<>();
        httpResult.setCode(0);
        httpResult.setData(task);
        // A key already in the priority list is ignored. A new key goes to the front, so the most
        // recently added priority task is the one served.
        for (YxHttpResult<YueJuanTask> taskHttpResult : priorityTasks) {
            if (taskHttpResult.getData() != null && task.getTaskKey().equals(taskHttpResult.getData().getTaskKey())) {
                return;
            }
        }
        priorityTasks.offerFirst(httpResult);
    }

    /**
     * Runs on the pool with a blocking call. The request happens outside the lock, and only the
     * merge holds it. Exceptions are logged and dropped.
     */
    private void fetchNewTasksAsync(String userKey, long orderKey, long roundKey, int sceneNum) {
        executor.execute(() -> {
            Call<YxHttpResult<List<YueJuanTask>>> taskCall = operationTask.fetchTasks(userKey, orderKey, roundKey, 4, sceneNum);
            try {
                Response<YxHttpResult<List<YueJuanTask>>> response = taskCall.execute();
                if (response.isSuccessful()) {
                    YxHttpResult<List<YueJuanTask>> httpResult = response.body();
                    if (httpResult != null && httpResult.isSuccess()) {
                        List<YueJuanTask> data = httpResult.getData();
                        // This early return happens before the merge, so taskKeys is kept until a
                        // non-empty reply arrives.
                        if(data==null||data.size()==0){
                            return;
                        }
                        synchronized (NewTaskDataSource.this) {
                        // The skip list holds cached keys plus keys served since the last merge.
                        // Example: cache holds A, B was served, the reply is A, B, D, and only D
                        // is appended.
                        List<String> taskKeysReal = new ArrayList<>();
                        for (YxHttpResult<YueJuanTask> yueJuanTask : cachedTasks) {
                            if (yueJuanTask != null && yueJuanTask.isSuccess()) {
                                YueJuanTask task = yueJuanTask.getData();
                                if (task != null) {
                                    taskKeysReal.add(task.getTaskKey());
                                }
                            }
                        }
                        taskKeysReal.addAll(taskKeys);
                        for (YueJuanTask yueJuanTask : data) {
                            if (taskKeysReal.contains(yueJuanTask.getTaskKey())) {
                                //任务是重复的
                                continue;
                            }
                            //不重复
                            YxHttpResult<YueJuanTask> result = new YxHttpResult<>();
                            result.setCode(0);
                            result.setData(yueJuanTask);
                            preloadBlockImagesAsync(yueJuanTask);
                            cachedTasks.add(result);
                            LogUtils.debug(LOG_TAG, "getNewTaskRepeat() ," +
                                    "添加了一个新的任务,mData.size == " + cachedTasks.size());
                        }
                        // Cleared after the merge, so keys served before it no longer block later
                        // replies.
                        taskKeys.clear();
                        }
                        LogUtils.debug("ThreadSize","currentThread == "+Thread.currentThread() + ",thread size == " +Thread.activeCount());
                    }
                }
            } catch (Exception e) {
                LogUtils.error(LOG_TAG, e);
            }
        });
    }

    /**
     * On an io thread, appends each task to the cache in order, taking the lock per item so
     * takeTask can serve items as they arrive. It also preloads each task's images. The emitter
     * never signals, and subscribing only runs the body.
     */
    private void cacheTasks(List<YueJuanTask> tasks) {
        Flowable
                .create(emitter -> {
                    for (int i = 0; i < tasks.size(); i++) {
                        YxHttpResult<YueJuanTask> result = new YxHttpResult<>();
                        result.setCode(0);
                        YueJuanTask task = tasks.get(i);
                        result.setData(task);
                        synchronized (NewTaskDataSource.this) {
                            cachedTasks.add(result);
                        }
                        String blockImgUrls = task.getBlockImg();
                        // blockImg is treated as a comma-separated list. Each piece is preloaded
                        // on its own, and a failed preload is logged without stopping the loop.
                        String[] urls = blockImgUrls.split(",");
                        if (urls.length > 0) {
                            for (int j = 0; j < urls.length; j++) {
                                String url = urls[j];
                                try {
                                    GlideUtil.preloadImage(YjApp.getInstance().getContext(), url);
                                } catch (Exception e) {
                                    LogUtils.error(LOG_TAG, e);
                                }
                            }
                        }
                    }
                }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(YxSubscriber.createEmpty());
    }

    /**
     * 预下载将要展示使用的题目图片
     */
    private void preloadBlockImages(YueJuanTask task) {
        // Same preload loop as in cacheTasks, without caching, run on an Rx io thread so the
        // caller is not blocked.
        Flowable.create(emitter -> {
            String blockImgUrls = task.getBlockImg();
            String[] urls = blockImgUrls.split(",");
            if (urls.length > 0) {
                for (int j = 0; j < urls.length; j++) {
                    String url = urls[j];
                    try {
                        GlideUtil.preloadImage(YjApp.getInstance().getContext(), url);
                    } catch (Exception e) {
                        LogUtils.error(LOG_TAG, e);
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(YxSubscriber.createEmpty());
    }

    /**
     * 异步预下载即将要展示的题目图片
     */
    private void preloadBlockImagesAsync(YueJuanTask task) {
        // Same preload loop, but submitted to the shared pool. It is called from inside the locked
        // merge, and only the submission happens under the lock.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String blockImgUrls = task.getBlockImg();
                String[] urls = blockImgUrls.split(",");
                if (urls.length > 0) {
                    for (int j = 0; j < urls.length; j++) {
                        String url = urls[j];
                        try {
                            GlideUtil.preloadImage(YjApp.getInstance().getContext(), url);
                        } catch (Exception e) {
                            LogUtils.error(LOG_TAG, e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the list itself, not a copy, so changes made by the caller show up in takeTask.
     */
    public synchronized LinkedList<YxHttpResult<YueJuanTask>> getPriorityTasks() {
        return priorityTasks;
    }


}
