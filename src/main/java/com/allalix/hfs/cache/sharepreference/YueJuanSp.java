/*
 * Keeps the marking user's login state, display options and per-exam, per-paper marking settings
 * in a YxSP key-value store named "yue_juan_pref_v1_" plus a yjUd value, so each yjUd gets its own
 * space. Every method is static and goes through the one shared sp field; switchSpace swaps that
 * field, after which all reads and writes reach the new store. The user fields are written
 * together by saveUser or saveUserInfo and cleared by resetUserData, which writes the getters' own
 * defaults. Per-exam settings live under keys built from examId, paperId and often a uuid, while
 * the generic accessors take any key the caller supplies.
 */
package com.allalix.hfs.cache.sharepreference;

import com.google.gson.reflect.TypeToken;
import com.allalix.hfs.DataApp;
import com.allalix.hfs.repositories.yuejuan.entities.HistoryItem;
import com.allalix.hfs.repositories.yuejuan.entities.LoginWithoutCasInfo;
import com.allalix.hfs.repositories.yuejuan.entities.User;
import com.allalix.hfs.utils.JsonUtils;
import com.allalix.utils.DateUtils;
import com.allalix.utils.LogUtils;
import com.allalix.yxsp.YxSP;
import com.allalix.yxsp.YxSPManager;

import java.util.List;

public class YueJuanSp {
    /**
     * Opened when the class is first loaded, using the yjUd that CommonSp returns at that moment;
     * a later change of that value only takes effect through switchSpace.
     */
    private static YxSP sp = YxSPManager.getSP(DataApp.getInstance().getContext(), "yue_juan_pref_v1_" + CommonSp.getYjUd(), 0);
    private static final String PREF_NAME = "yue_juan_pref_v1";

    private static final String INFO_JSON_KEY = "yue_juan_info_json";
    private static final String TOKEN_KEY = "key_yue_juan_token";
    private static final String SCHOOL_ID_KEY = "key_yue_juan_school_id";
    private static final String USER_ID_KEY = "key_yue_juan_user_id";
    private static final String USER_NAME_KEY = "key_yue_juan_user_name";
    private static final String SCHOOL_NAME_KEY = "key_yue_juan_school_name";
    private static final String USER_AVATAR_KEY = "key_yue_juan_user_avatar";

    private static final String DOUBLE_CLICK_YOU_XIU_KEY = "key_yue_juan_double_click_you_xiu";
    private static final String NEED_SHOW_DIALOG_KEY = "key_need_show_dialog";
    private static final String AUTO_NEXT_KEY = "key_yue_juan_auto_next";

    private static final String FILTER_HISTORY_KEY = "key_filter_history_data";

    private static final String ENGLISH_BLANK_DIALOG_KEY = "key_had_show_english_blank_dialog";
    private static final String CHINESE_BLANK_DIALOG_KEY = "key_had_show_chinese_blank_dialog";


    /**
     * Rebinds sp to the store for the given yjUd. This code neither copies nor clears the previous
     * store, so its values simply stop being reached.
     */
    public static void switchSpace(String yjUd) {
        sp = YxSPManager.getSP(DataApp.getInstance().getContext(), "yue_juan_pref_v1_" + yjUd, 0);
    }

    public static void saveToken(String token) {
        // Logs a fixed message only, never the token value itself.
        LogUtils.info("TokenDetail", "save token");
        sp.putString(TOKEN_KEY, token);
    }

    public static String getToken() {
        LogUtils.info("TokenDetail", "get token");
        // Returns an empty string when no token was saved or after resetUserData.
        return sp.getString(TOKEN_KEY, "");
    }

    public static void saveInfoJson(String json) {
        sp.putString(INFO_JSON_KEY, json);
    }

    public static String getInfoJson() {
        return sp.getString(INFO_JSON_KEY, "");
    }

    /**
     * The user-field setters are private, so these keys are written only by saveUser, saveUserInfo
     * and resetUserData and always change together.
     */
    private static void saveSchoolId(long schoolId) {
        sp.putLong(SCHOOL_ID_KEY, schoolId);
    }

    public static long getSchoolId() {
        return sp.getLong(SCHOOL_ID_KEY, 0);
    }

    private static void saveSchoolName(String schoolName) {
        sp.putString(SCHOOL_NAME_KEY, schoolName);
    }

    public static String getSchoolName() {
        return sp.getString(SCHOOL_NAME_KEY, "");
    }

    private static void saveUserAvatar(String userAvatar) {
        sp.putString(USER_AVATAR_KEY, userAvatar);
    }

    public static String getUserAvatar() {
        return sp.getString(USER_AVATAR_KEY, "");
    }

    private static void saveUserId(long userId) {
        sp.putLong(USER_ID_KEY, userId);
    }

    public static long getUserId() {
        // Defaults to -1 rather than 0; resetUserData writes the same -1, so a reset store and a
        // never-written one read alike.
        return sp.getLong(USER_ID_KEY, -1);
    }

    private static void saveUserName(String userName) {
        sp.putString(USER_NAME_KEY, userName);
    }

    public static String getUserName() {
        return sp.getString(USER_NAME_KEY, "");
    }

    /**
     * A null user is ignored and the previous values stay. The five fields are written one by one,
     * then the whole object as JSON; saveUserInfo writes the same keys, so the info JSON reflects
     * whichever of the two ran last.
     */
    public static void saveUser(User user) {
        if (user == null) {
            return;
        }
        saveSchoolId(user.getSchoolId());
        saveUserId(user.getUserId());
        saveSchoolName(user.getSchoolName());
        saveUserName(user.getName());
        saveUserAvatar(user.getAvatar());

        saveInfoJson(JsonUtils.toJson(user));
    }

    public static boolean isDoubleClickYouXiuEnabled() {
        // A missing key reads as true, so the option is on until false is stored through
        // saveDoubleClickYouXiu.
        return sp.getBoolean(DOUBLE_CLICK_YOU_XIU_KEY, true);
    }

    public static void saveDoubleClickYouXiu(boolean saved) {
        sp.putBoolean(DOUBLE_CLICK_YOU_XIU_KEY, saved);
    }

    public static boolean isAutoNext() {
        // Reads true when nothing has been stored under this key.
        return sp.getBoolean(AUTO_NEXT_KEY, true);
    }

    public static boolean isNeedShowDialog() {
        // Defaults to true, so the dialog counts as needed until saveNeedShowDialog(false) is
        // stored.
        return sp.getBoolean(NEED_SHOW_DIALOG_KEY,true);
    }

    public static void saveNeedShowDialog(boolean saved) {
        sp.putBoolean(NEED_SHOW_DIALOG_KEY, saved);
    }

    /**
     * Serialises the whole list into one JSON string, replacing any earlier history.
     */
    public static void saveFilterHistory(List<HistoryItem> history){
        sp.putString(FILTER_HISTORY_KEY,JsonUtils.toJson(history));
    }

    /**
     * With nothing saved the JSON is an empty string, and the result is whatever
     * JsonUtils.fromJson returns for it. The anonymous TypeToken subclass keeps the
     * List<HistoryItem> element type at runtime, so entries decode as HistoryItem.
     */
    public static List<HistoryItem> getFilterHistory(){
        String json = sp.getString(FILTER_HISTORY_KEY,"");
        List<HistoryItem> list = JsonUtils.fromJson(json,new TypeToken<List<HistoryItem>>(){}.getType());
        return list;
    }

    /**
     * Same writes as saveUser, but taking a LoginWithoutCasInfo.YuanJuanUserInfo; null is ignored.
     */
    public static void saveUserInfo(LoginWithoutCasInfo.YuanJuanUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        saveSchoolId(userInfo.getSchoolId());
        saveUserId(userInfo.getUserId());
        saveSchoolName(userInfo.getSchoolName());
        saveUserName(userInfo.getName());
        saveUserAvatar(userInfo.getAvatar());

        saveInfoJson(JsonUtils.toJson(userInfo));
    }

    /**
     * Writes each getter's default (empty token, school id 0, user id -1, empty strings) instead
     * of removing keys, so the getters then return what a fresh store would. Display flags, filter
     * history and per-exam settings are not touched.
     */
    public static void resetUserData() {
        saveToken("");
        saveSchoolId(0);
        saveUserId(-1);
        saveUserAvatar("");
        saveUserName("");
        saveSchoolName("");
        saveInfoJson("");
    }

    /**
     * These two dialog markers only ever store true; this class has no call that sets them back to
     * false.
     */
    public static void saveEnglishBlankDialogShown() {
        sp.putBoolean(ENGLISH_BLANK_DIALOG_KEY, true);
    }

    public static boolean isEnglishBlankDialogShown() {
        return sp.getBoolean(ENGLISH_BLANK_DIALOG_KEY, false);
    }

    public static void saveChineseBlankDialogShown() {
        sp.putBoolean(CHINESE_BLANK_DIALOG_KEY, true);
    }

    public static boolean isChineseBlankDialogShown() {
        return sp.getBoolean(CHINESE_BLANK_DIALOG_KEY, false);
    }

    /**
     * Example: examId 12 and paperId 34 give "smart_point_answer12_34_show", with no separator
     * between the prefix and examId.
     */
    private static String smartPointAnswerKey(long examId, long paperId) {
        return "smart_point_answer" + examId + "_" + paperId + "_show";
    }

    private static String smartReviewKey(long examId, long paperId) {
        return "smart_review" + examId + "_" + paperId + "_show";
    }

    /**
     * A missing key reads as true, so the feature is on for a new exam and paper pair until a
     * false flag is saved.
     */
    public static boolean isSmartPointAnswerEnabled(long examId, long paperId) {
        return sp.getBoolean(smartPointAnswerKey(examId, paperId), true);
    }

    public static void saveSmartPointAnswerFlag(long examId, long paperId, boolean saved) {
        sp.putBoolean(smartPointAnswerKey(examId, paperId), saved);
    }

    public static void saveSmartReviewFlag(long examId, long paperId, boolean saved) {
        sp.putBoolean(smartReviewKey(examId, paperId), saved);
    }

    /**
     * Also defaults to true when this exam and paper have no saved flag.
     */
    public static boolean isSmartReviewEnabled(long examId, long paperId) {
        return sp.getBoolean(smartReviewKey(examId, paperId), true);
    }

    /**
     * Unlike its neighbours this key has no "_show" suffix: 12 and 34 give
     * "auto_mark_review_henji12_34".
     */
    private static String autoMarkReviewHenjiKey(long examId, long paperId) {
        return "auto_mark_review_henji" + examId + "_" + paperId;
    }

    private static String blockAvgScoreKey(long examId, long paperId) {
        return "block_avg_score" + examId + "_" + paperId + "_show";
    }

    /**
     * Defaults to false, the opposite of the smart point answer and smart review flags.
     */
    public static boolean isAutoMarkReviewHenjiShown(long examId, long paperId) {
        return sp.getBoolean(autoMarkReviewHenjiKey(examId, paperId), false);
    }

    public static void saveBlockAvgScoreFlag(long examId, long paperId, boolean saved) {
        sp.putBoolean(blockAvgScoreKey(examId, paperId), saved);
    }

    /**
     * Defaults to false when no flag was saved for this exam and paper.
     */
    public static boolean isBlockAvgScoreShown(long examId, long paperId) {
        return sp.getBoolean(blockAvgScoreKey(examId, paperId), false);
    }

    public static void saveAutoMarkReviewHenji(long examId, long paperId, boolean saved) {
        sp.putBoolean(autoMarkReviewHenjiKey(examId, paperId), saved);
    }

    /**
     * Builds the key only; this class itself stores nothing under it.
     */
    public static String showReviewTimeKey(long examId, long paperId) {
        return examId + "_" + paperId + "_show_review_time_key";
    }
    public static String minTimeNoticeKey(long examId, long paperId) {
        return examId + "_" + paperId + "_has_show_minTime_notice_key";
    }
    /**
     * Example: 12, 34 and "u1" give "quick_score_12_34_u1_step_list"; the score list key differs
     * only in ending with "_score_list".
     */
    private static String quickScoreStepListKey(long examId, long paperId, String uuid) {
        return "quick_score_" + examId + "_" + paperId + "_" + uuid + "_step_list";
    }

    private static String quickScoreScoreListKey(long examId, long paperId, String uuid) {
        return "quick_score_" + examId + "_" + paperId + "_" + uuid + "_score_list";
    }

    public static String scoreModeKey(long examId, long paperId, String uuid) {
        return "score_mode_" + examId + "_" + paperId + "_" + uuid + "_mode";
    }

    public static void saveScoreMode(long examId, long paperId, String uuid, int mode) {
        sp.putInt(scoreModeKey(examId, paperId, uuid), mode);
    }
    /**
     * Returns -1 when no mode was saved for this exam, paper and uuid.
     */
    public static int getScoreMode(long examId, long paperId, String uuid) {
        int result = sp.getInt(scoreModeKey(examId, paperId, uuid), -1);
        return result;
    }

    public static String unsortedKey(long examId, long paperId, String uuid) {
        return examId + "_" + paperId + "_" + uuid + "_unsorted";
    }


    /**
     * Example: 12, 34, "u1", type "quick_score" and key "point" give
     * "quick_score_setting_12_34_u1_selected_point_list". The type argument keeps quick score,
     * SpecificSteps and one_key settings apart for the same exam, paper and uuid.
     */
    private static String settingKey(long examId, long paperId, String uuid, String type, String key) {
        return type + "_setting_" + examId + "_" + paperId + "_" + uuid + "_selected_" + key + "_list";
    }

    /**
     * Stores the string as given; its format is up to the caller.
     */
    public static void saveQuickScoreStepList(long examId, long paperId, String uuid, String value) {
        String key = quickScoreStepListKey(examId, paperId, uuid);
        sp.putString(key, value);
    }

    public static String getQuickScoreStepList(long examId, long paperId, String uuid) {
        String key = quickScoreStepListKey(examId, paperId, uuid);
        String result = sp.getString(key, "");
        return result;
    }
    /**
     * Read back by getStepValue, which looks up this same score list key.
     */
    public static void saveQuickScoreScoreList(long examId, long paperId, String uuid, String value) {
        String key = quickScoreScoreListKey(examId, paperId, uuid);
        sp.putString(key, value);
    }

    public static void saveQuickScorePoint(long examId, long paperId, String uuid, String value) {
        String key = settingKey(examId, paperId, uuid, "quick_score", "point");
        sp.putString(key, value);
    }

    public static String getQuickScorePoint(long examId, long paperId, String uuid) {
        String key = settingKey(examId, paperId, uuid, "quick_score", "point");
        String result = sp.getString(key, "");
        return result;
    }


    /**
     * SpecificSteps settings share the settingKey layout: 12, 34, "u1" and "point" give
     * "SpecificSteps_setting_12_34_u1_selected_point_list".
     */
    public static void saveSpecificStepsPoint(long examId, long paperId, String uuid, String value) {
        String key = settingKey(examId, paperId, uuid, "SpecificSteps", "point");
        sp.putString(key, value);
    }

    public static String getSpecificStepsPoint(long examId, long paperId, String uuid) {
        String key = settingKey(examId, paperId, uuid, "SpecificSteps", "point");
        String result = sp.getString(key, "");
        return result;
    }
    public static void saveSpecificStepsPosition(long examId, long paperId, String uuid, String value) {
        String key = settingKey(examId, paperId, uuid, "SpecificSteps", "position");
        sp.putString(key, value);
    }

    public static String getSpecificStepsPosition(long examId, long paperId, String uuid) {
        String key = settingKey(examId, paperId, uuid, "SpecificSteps", "position");
        String result = sp.getString(key, "");
        return result;
    }

    public static void saveQuickScorePosition(long examId, long paperId, String uuid, String value) {
        String key = settingKey(examId, paperId, uuid, "quick_score", "position");
        sp.putString(key, value);
    }
    public static String getQuickScorePosition(long examId, long paperId, String uuid) {
        String key = settingKey(examId, paperId, uuid, "quick_score", "position");
        String result = sp.getString(key, "");
        return result;
    }

    /**
     * Appends "_setting" to the caller's key, so "abc" is stored as "abc_setting";
     * isSettingEnabled reads that key and defaults to false.
     */
    public static void markSettingEnabled(String settingKey) {
        sp.putBoolean(settingKey + "_setting", true);
    }

    public static boolean isSettingEnabled(String settingKey) {
        return sp.getBoolean(settingKey + "_setting", false);
    }

    /**
     * All generic string accessors below hit the same store with an empty-string default, so a
     * value saved here is returned by getText, getStringValue or loadString for the same key. As
     * static synchronized methods they lock on the YueJuanSp class, which the typed accessors
     * above do not.
     */
    public static synchronized void saveValue(String key, String value) {
        sp.putString(key, value);
    }

    public static synchronized String getValue(String key) {
        return sp.getString(key, "");
    }

    public static synchronized void saveText(String key, String value) {
        sp.putString(key, value);
    }

    public static synchronized String getText(String key) {
        return sp.getString(key, "");
    }

    public static synchronized void saveStringValue(String key, String value) {
        sp.putString(key, value);
    }

    public static synchronized String getStringValue(String key) {
        return sp.getString(key, "");
    }

    public static synchronized String loadString(String key) {
        return sp.getString(key, "");
    }

    public static synchronized void saveString(String key, String value) {
        sp.putString(key, value);
    }

    /**
     * The boolean writers all store the same way; only the reader chooses the default for a
     * missing key: getBooleanValue and getFlagOrTrue return true, getFlag returns false.
     */
    public static synchronized void saveBooleanValue(String key, boolean value) {
        sp.putBoolean(key, value);
    }
    public static synchronized boolean getBooleanValue(String key) {
        return sp.getBoolean(key, true);
    }
    public static synchronized void saveFlag(String key, boolean value) {
        sp.putBoolean(key, value);
    }

    public static synchronized boolean getFlag(String key) {
        return sp.getBoolean(key, false);
    }

    /**
     * Prefixes the key with the current date formatted by DateUtils as yyyy-MM-dd, so isTodayShown
     * reads false again once that formatted date changes. Entries from earlier days are never
     * removed.
     */
    private static String todayKey(String key) {
        return DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd") + "_" + key;
    }

    public static synchronized void markTodayShown(String key) {
        sp.putBoolean(todayKey(key), true);
    }

    public static synchronized boolean isTodayShown(String key) {
        return sp.getBoolean(todayKey(key), false);
    }

    public static synchronized void saveFlagValue(String key, boolean value) {
        sp.putBoolean(key, value);
    }

    public static synchronized boolean getFlagOrTrue(String key) {
        return sp.getBoolean(key, true);
    }

    /**
     * Key examples for 12, 34 and "u1": "12_34_u1" here, "12_34_u1_step" from stepKey and
     * "12_34_SpecificSteps_u1" from specificStepsKey.
     */
    public static String scoreKey(long examId, long paperId, String uu) {
        return examId + "_" + paperId + "_" + uu;
    }

    public static String stepKey(long examId, long paperId, String uu) {
        return examId + "_" + paperId + "_" + uu + "_step";
    }
    public static String specificStepsKey(long examId, long paperId, String uu) {
        return examId + "_" + paperId + "_SpecificSteps_"  + uu;
    }
    public static String specificStepsSettingKey(long examId, long paperId, String uu) {
        return examId + "_" + paperId + "_SpecificStepsSetting_"  + uu;
    }

    /**
     * Reads the "_score_list" entry written by saveQuickScoreScoreList, not the step list entry,
     * and returns "" when it is missing.
     */
    public static String getStepValue(long examId, long paperId, String uu) {
        String stepKey = quickScoreScoreListKey(examId, paperId, uu);
        return sp.getString(stepKey,"");
    }

    /**
     * Uses type "one_key", so these values don't collide with the quick_score or SpecificSteps
     * entries for the same exam, paper and uuid.
     */
    public static void saveOneKeyPoint(long examId, long paperId, String uu, String value) {
        String stepKey = settingKey(examId,paperId,uu,"one_key","point");
        sp.putString(stepKey,value);
    }

    public static String getOneKeyPoint(long examId, long paperId, String uu) {
        String stepKey = settingKey(examId,paperId,uu,"one_key","point");
        return sp.getString(stepKey,"");
    }
    /**
     * Stored under the one_key position key, which getSmartPosition reads back.
     */
    public static void saveSmartPosition(long examId, long paperId, String uu, String value) {
        String stepKey = settingKey(examId,paperId,uu,"one_key","position");
        sp.putString(stepKey,value);
    }

    public static String getSmartPosition(long examId, long paperId, String uu) {
        String stepKey = settingKey(examId,paperId,uu,"one_key","position");
        return sp.getString(stepKey,"");
    }

}
