/*
 * Saves and restores one snapshot of the current marking state in a SharedPreferences file per
 * user id. saveMarkData writes the task, both Mark lists, the operation types and the score list
 * as JSON strings, plus two flags, in one commit. The getters each read one value back and give
 * null when nothing was stored. Every method is static synchronized, so reads, writes and clearAll
 * all share the class lock. The user id is read on every call, so after a user change the same
 * calls reach another file.
 */
package com.allalix.yj.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.allalix.hfs.cache.sharepreference.YueJuanSp;
import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoPoint;
import com.allalix.hfs.repositories.yuejuan.entities.Mark;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.hfs.utils.JsonUtils;
import com.allalix.yj.YjApp;
import com.allalix.yj.enu.OperationType;

import java.util.List;

public final class PrefUtils {
    private PrefUtils() {
    }

    private static final String TAG = "PrefUtils";

    /**
     * The file name is PREF_NAME, an underscore and the current user id, e.g. user_task_pref_42
     * for user 42.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME + "_" + YueJuanSp.getUserId(), Context
                .MODE_PRIVATE);
    }


    private static final String PREF_NAME = "user_task_pref";
    /**
     * Keys inside the per-user file; KEY_HEN_JI and KEY_DEL_HEN_JI hold JSON lists of Mark, not
     * HenJi objects.
     */
    private static final String KEY_TASK = "key_yue_juan_task";
    private static final String KEY_HEN_JI = "key_yue_juan_hen_ji";
    private static final String KEY_DEL_HEN_JI = "key_yue_juan_del_hen_ji";
    private static final String KEY_OPERATION_TYPE = "key_yue_juan_operation_type";
    private static final String KEY_SCORE = "key_yue_juan_score";
    private static final String KEY_MARK_HARD = "key_is_mark_hard";
    private static final String KEY_MARK_EXCELLENT = "key_is_mark_excellent";

    /**
     * Reads the list saved as deleteHenJiIds by saveMarkData; a missing or empty entry gives null
     * rather than an empty list.
     */
    public static synchronized List<Mark> getDeletedMarks() {
        SharedPreferences prefs = getPrefs(YjApp.getInstance().getApplication());
        String json = prefs.getString(KEY_DEL_HEN_JI, "");
        if (!TextUtils.isEmpty(json)) {
            // The anonymous TypeToken subclass keeps the List<Mark> element type, which a plain
            // List.class would lose to erasure, so the elements come back as Mark objects.
            return JsonUtils.fromJson(json, new TypeToken<List<Mark>>() {
            }.getType());
        }

        return null;
    }

    public static synchronized List<Mark> getHenJiMarks() {
        SharedPreferences prefs = getPrefs(YjApp.getInstance().getApplication());
        String json = prefs.getString(KEY_HEN_JI, "");
        if (!TextUtils.isEmpty(json)) {
            return JsonUtils.fromJson(json, new TypeToken<List<Mark>>() {
            }.getType());
        }

        return null;
    }

    public static synchronized List<OperationType> getOperationTypes() {
        SharedPreferences prefs = getPrefs(YjApp.getInstance().getApplication());
        String json = prefs.getString(KEY_OPERATION_TYPE, "");
        if (!TextUtils.isEmpty(json)) {
            return JsonUtils.fromJson(json, new TypeToken<List<OperationType>>() {
            }.getType());
        }

        return null;
    }

    public static synchronized List<BlockInfoPoint> getScores() {
        SharedPreferences prefs = getPrefs(YjApp.getInstance().getApplication());
        String json = prefs.getString(KEY_SCORE, "");
        if (!TextUtils.isEmpty(json)) {
            return JsonUtils.fromJson(json, new TypeToken<List<BlockInfoPoint>>() {
            }.getType());
        }

        return null;
    }

    /**
     * Returns the task stored by the last saveMarkData for this user, or null if there is none.
     */
    public static synchronized YueJuanTask getTask() {
        SharedPreferences prefs = getPrefs(YjApp.getInstance().getApplication());
        String json = prefs.getString(KEY_TASK, "");
        if (!TextUtils.isEmpty(json)) {
            return JsonUtils.fromJson(json, new TypeToken<YueJuanTask>() {
            }.getType());
        }
        return null;
    }

    /**
     * Both flags default to false when nothing has been saved for this user.
     */
    public static synchronized boolean isMarkExcellent() {
        SharedPreferences prefs = getPrefs(YjApp.getInstance().getApplication());
        return prefs.getBoolean(KEY_MARK_EXCELLENT, false);
    }

    public static synchronized boolean isMarkHard() {
        SharedPreferences prefs = getPrefs(YjApp.getInstance().getApplication());
        return prefs.getBoolean(KEY_MARK_HARD, false);
    }

    /**
     * Overwrites every key through one editor, so the values are committed together and a later
     * read sees one snapshot rather than a mix of old and new entries.
     */
    public static synchronized void saveMarkData(YueJuanTask yueJuanTask,
                                                 List<Mark> henJiModelList,
                                                 List<Mark> deleteHenJiIds,
                                                 List<OperationType> operationTypesList,
                                                 List<BlockInfoPoint> scoreList,
                                                 boolean markHard,
                                                 boolean markExcellent) {
        SharedPreferences.Editor editor = getPrefs(YjApp.getInstance().getApplication()).edit();


        editor.putString(KEY_TASK, JsonUtils.toJson(yueJuanTask));
        editor.putString(KEY_HEN_JI, JsonUtils.toJson(henJiModelList));
        editor.putString(KEY_DEL_HEN_JI, JsonUtils.toJson(deleteHenJiIds));
        editor.putString(KEY_OPERATION_TYPE, JsonUtils.toJson(operationTypesList));
        editor.putString(KEY_SCORE, JsonUtils.toJson(scoreList));
        editor.putBoolean(KEY_MARK_HARD, markHard);
        editor.putBoolean(KEY_MARK_EXCELLENT, markExcellent);
        // commit writes synchronously, unlike apply, so the data is persisted when this method
        // returns.
        editor.commit();
    }

    /**
     * Empties only the current user's file; files for other user ids stay as they are.
     */
    public static synchronized void clearAll() {
        SharedPreferences.Editor editor = getPrefs(YjApp.getInstance().getApplication()).edit();
        editor.clear();
        editor.commit();
    }
}
