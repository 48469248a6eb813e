/*
 * Searches a list on a background thread and posts the results as MSG_RESULT messages to a
 * Handler. Only HistoryItem entries are tested, against the text form of their index. An entry
 * matches either by direct substring or through SearchUtil's pinyin matching. Once five hits are
 * found, one early partial result is posted at the front of the queue, and the full result follows
 * from onPostExecute.
 */
package com.allalix.yj.search;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.allalix.hfs.repositories.yuejuan.entities.HistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：搜索异步任务
 */
public class SearchTask<T> extends AsyncTask<String, Integer, SearchResult> {

    private List<T> sourceItems;

    private Handler handler;

    private static final int PARTIAL_RESULT_COUNT = 5;

    private boolean partialSent = false;

    private int mode = 1;

    public static final int STATUS_RUNNING = 1;

    public static final int MSG_RESULT = 2;

    public static final int STATE_PARTIAL = 1;

    public static final int STATE_COMPLETE = 2;

    public SearchTask(List<T> sourceItems, Handler handler) {
        this.sourceItems = sourceItems;
        this.handler = handler;

    }


    @Override
    protected SearchResult doInBackground(String... params) {
        if (isCancelled()) {
            return null;
        }
        // The keyword is lowercased for matching. The final result keeps the caller's original
        // query, while the partial result carries the lowercased one.
        String keyword = params[0].toLowerCase();
        ArrayList<Object> items = new ArrayList<>();
        ArrayList<String> matchedKeys = new ArrayList<>();
        SearchResult result = null;
        int count = 0;
        if (!TextUtils.isEmpty(keyword)) {
            for (T item : sourceItems) {
                if (isCancelled()) {
                    return null;
                }
                // This check runs at the start of each loop pass, so the snapshot goes out only if
                // at least one more item follows the fifth hit. It is sent at most once per task.
                if (count >= PARTIAL_RESULT_COUNT && handler != null && !partialSent) {
                    partialSent = true;
                    SearchResult partial = new SearchResult(keyword, items, matchedKeys);
                    handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_RESULT, partial));
                }
                String testingValue = "";
                // Items that are not HistoryItem keep an empty test value and are skipped by the
                // continue below.
                if (item instanceof HistoryItem) {
                    testingValue = String.valueOf(((HistoryItem) item).getIndex());
                }

                if (TextUtils.isEmpty(testingValue)) continue;
                // A direct hit records the whole keyword as the matched key and adds one to the
                // count.
                boolean hit = testingValue.indexOf(keyword.toString()) != -1;
                if (hit) {
                    items.add(item);
                    matchedKeys.add(keyword.toString());
                    count++;
                } else {
                    // Otherwise the keyword is searched in the pinyin of the test value.
                    // recordPinyinMatch adds at most one entry and returns 0 or 1.
                    ArrayList<Integer> indexList = SearchUtil.findAllIndexes(HanziToPinyin.toPinyin(testingValue), keyword);
                    count += SearchUtil.recordPinyinMatch(indexList, testingValue, item, items, matchedKeys, keyword);
                }
            }
            // An empty keyword skips the loop and leaves result null, which is still posted to the
            // handler.
            result = new SearchResult(params[0], items, matchedKeys);
        }
        return result;
    }

    @Override
    protected void onPostExecute(SearchResult result) {
        // AsyncTask skips this method for a cancelled task, so a cancelled search posts no final
        // message.
        if (this.handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_RESULT, result));
        }
    }

}
