/*
 * Persists app-wide settings in one private YxSP file that is opened once, when the class is first
 * used, and exposes each value through a static getter and setter pair in which the getter returns
 * a fixed default while the key is absent. It covers account and session fields, server
 * environment flags, exam and score modes, one-time guide flags, indexed ad configs, and score
 * overlay settings kept per user by prefixing the key with the user id. switchUserSpace points
 * TeacherSp and YueJuanSp at the stores of a given user. The individuation flag is tied to a
 * timestamp that turns it back on once enough days have passed.
 */
package com.allalix.hfs.cache.sharepreference;

import android.content.Context;
import android.text.TextUtils;

import com.allalix.hfs.DataApp;
import com.allalix.hfs.enums.ExamMode;
import com.allalix.hfs.enums.ScoreType;
import com.allalix.utils.CommonUtils;
import com.allalix.utils.extensions.DateExtKt;
import com.allalix.yxsp.YxSP;
import com.allalix.yxsp.YxSPManager;

public class CommonSp {

  /**
   * Stored values live in the file with this name, so renaming it would leave every existing value
   * behind in the old file.
   */
  private static final String commonPrefName = "common_pref_v1";
  private static String allowIndividuationKey = "key_allow_individuation";
  private static String noAllowTimeKey = "key_no_allow_time";
  private static String showScoreNoticeKey = "key_is_show_score_notice";

  private static final String huiduKey = "key_huidu";
  private static final String adConfigKey = "key_ad_config";
  private static final String skipYuejuanKey = "key_skip_yuejuan";
  private static final String showYjSystemNoticeKey = "key_show_yj_system_notice";
  private static final String isTestMarkKey = "key_is_test_mark";
  private static final String opicStyleKey = "key_opic_style";

  private static final String gestureNormalKey = "key_gesture_normal";

  /**
   * 是否展示过阅卷引导
   */
  private static final String hadShowYueJuanGuideKey = "key_had_show_yue_juan_guide";
  /**
   * 是否展示过单科快速赋分引导
   */
  private static final String singleQuickScoreGuideKey = "key_single_quick_score_guide";
  /**
   * 是否展示过多科快速赋分引导
   */
  private static final String multipleQuickScoreGuideKey = "key_multiple_quick_score_guide";
  /**
   * 是否展示过 一键设置dialog弹窗 引导
   */
  private static final String oneKeyScoreSettingGuideKey = "key_one_key_score_setting_guide";
  /**
   * 是否展示过 快速赋分设置页引导
   */
  private static final String quickScoreSettingGuideKey = "key_quick_score_setting_guide";
  /**
   * 是否展示过提交引导
   */
  private static final String commitGuideKey = "key_commit_guide";
  /**
   * 是否展示过跳转学校进度引导
   */
  private static final String jumpSchoolProgressGuideKey = "key_jump_school_progress_guide";
  /**
   * 是否展示过题组进度引导
   */
  private static final String blockItemProgressGuideKey = "key_block_item_progress_guide";

  private static final String myStudent2FileGuideKey = "key_my_student_2_file_guide";

  private static final String yueJuanIsLandscapeKey = "key_yue_juan_is_landscape";

  private static final String lastExamModeKey = "key_last_exam_mode";
  private static final String currentExamModeKey = "key_current_exam_mode";
  private static final String scoreTypeKey = "key_score_type";
  private static final String currentScoreTypeKey = "key_current_score_type";
  private static final String lastExamIsNewExamKey = "key_last_exam_is_new_exam";

  private static final String testAccountKey = "key_test_account";
  private static final String releaseAccountKey = "key_release_account";

  private static final String localCommentContentKey = "key_local_comment_content";
  private static final String localCommentPositionKey = "key_local_comment_position";

  private static final String privacyAgreementAgreeKey = "key_privacy_agreement_agree";
  private static final String privacyAgreementShowKey = "key_privacy_agreement_show";

  private static final String scoreLeftKey = "score_left";
  private static final String scoreFontSizeKey = "score_font_size";
  private static final String scoreColorKey = "score_color";
  private static final String scoreTopKey = "scoretop";
  private static final String permissionPictureKey = "key_permission_picture";

  private static final String loggedKey = "key_logined";
  private static final String isHostReleaseKey = "key_is_host_release";
  private static final String isSandboxKey = "key_is_sandbox";
  private static final String isHostTempKey = "key_is_host_temp";

  private static final String yjUdKey = "key_yj_ud";
  private static final String ylPicKey = "key_yl_pic";
  private static final String schoolIdKey = "key_school_id";
  private static final String schoolNameKey = "key_school_name";
  private static final String phoneKey = "key_phone";
  private static final String avatarKey = "key_avatar";
  private static final String teacherNameKey = "key_teacher_name";
  private static final String teacherIdKey = "key_teacher_id";
  private static final String accountKey = "key_account";
  private static final String unifyTokenKey = "KEY_UNIFY_TOKEN";
  private static final String versionKey = "key_version";
  private static final String passwordKey = "key_password";
  private static final String authSchoolIdKey = "key_auth_school_id";
  private static final String isSetDomainKey = "key_is_set_domain";
  private static final String mobileCodeKey = "mobileCode";
  private static final String loggedPlatformKey = "key_logined_platform";


  /**
   * This runs in the static initializer, so DataApp must already hold a context before any
   * CommonSp member is touched; the null checks in a few getters fall back to their defaults if
   * this returns null.
   */
  private static YxSP prefs = YxSPManager.getSharedPreferences(DataApp.getInstance().getContext(), commonPrefName,
      Context.MODE_PRIVATE);

  public static boolean isSetDomain() {
    return prefs.getBoolean(isSetDomainKey, false);
  }

  public static void markSetDomain() {
    prefs.putBoolean(isSetDomainKey, true);
  }

  public static String getAuthSchoolId() {
    return prefs.getString(authSchoolIdKey, "");
  }

  public static void setAuthSchoolId(String authSchoolId) {
    prefs.putString(authSchoolIdKey, authSchoolId);
  }

  /**
   * Both exam mode getters fall back to the NORMAL code, so a fresh install reads as normal mode
   * until a setter runs.
   */
  public static int getLastExamMode() {
    return prefs.getInt(lastExamModeKey, ExamMode.NORMAL.getCode());
  }

  public static void setLastExamMode(int mode) {
    prefs.putInt(lastExamModeKey, mode);
  }

  public static int getCurrentExamMode() {
    return prefs.getInt(currentExamModeKey, ExamMode.NORMAL.getCode());
  }

  public static void setCurrentExamMode(int mode) {
    prefs.putInt(currentExamModeKey, mode);
  }

  public static boolean isLastExamIsNewExam() {
    return prefs.getBoolean(lastExamIsNewExamKey, false);
  }

  public static void setLastExamIsNewExam(boolean isNewExam) {
    prefs.putBoolean(lastExamIsNewExamKey, isNewExam);
  }


  /**
   * Both score type getters default to SHIJI_SCORE, which matches the value resetCommonSettings
   * writes back.
   */
  public static int getScoreType() {
    return prefs.getInt(scoreTypeKey, ScoreType.SHIJI_SCORE.getType());
  }

  public static void setScoreType(int type) {
    prefs.putInt(scoreTypeKey, type);
  }

  public static int getCurrentScoreType() {
    return prefs.getInt(currentScoreTypeKey, ScoreType.SHIJI_SCORE.getType());
  }

  public static void setCurrentScoreType(int type) {
    prefs.putInt(currentScoreTypeKey, type);
  }

  public static boolean isHuidu() {
    return prefs.getBoolean(huiduKey, false);
  }

  public static void setHuidu(Boolean huidu) {
    prefs.putBoolean(huiduKey, huidu);
  }

  public static int getVersion() {
    return prefs.getInt(versionKey, 0);
  }

  public static void setVersion(int version) {
    prefs.putInt(versionKey, version);
  }

  public static Boolean getSkipYuejuan() {
    return prefs.getBoolean(skipYuejuanKey, false);
  }

  public static void setSkipYuejuan(Boolean skipYuejuan) {
    prefs.putBoolean(skipYuejuanKey, skipYuejuan);
  }

  /**
   * Defaults to true, so the notice counts as wanted until something explicitly stores false.
   */
  public static boolean isShowYjSystemNotice() {
    return prefs.getBoolean(showYjSystemNoticeKey, true);
  }

  public static void setShowYjSystemNotice(boolean show) {
    prefs.putBoolean(showYjSystemNoticeKey, show);
  }

  /**
   * Also defaults to true; its key constant is one of the few that are not final.
   */
  public static boolean isShowScoreNotice() {
    return prefs.getBoolean(showScoreNoticeKey, true);
  }

  public static void setShowScoreNotice(boolean show) {
    prefs.putBoolean(showScoreNoticeKey, show);
  }

  public static boolean isTestMark() {
    return prefs.getBoolean(isTestMarkKey, false);
  }

  public static boolean isOpicStyle() {
    return prefs.getBoolean(opicStyleKey, false);
  }

  /**
   * Only codes 250 and 251 store true; any other code overwrites an earlier true with false.
   */
  public static void setTestMarkFromCode(int code) {
    prefs.putBoolean(isTestMarkKey, code == 250 || code == 251);
  }

  public static boolean isGestureNormal() {
    return prefs.getBoolean(gestureNormalKey, true);
  }

  public static void setGestureNormal(boolean normal) {
    prefs.putBoolean(gestureNormalKey, normal);
  }


  /**
   * With no stored timestamp the default is -1, so this returns true at once. Otherwise the
   * elapsed time is truncated to whole days. For example, if it was disabled 181 days ago, 181 >
   * 180, so the flag is stored as true, the timestamp is reset and true is returned. At 180 days
   * and 23 hours the result truncates to 180 and the stored flag is still returned.
   */
  public static boolean isIndividuationAllowed() {
    if (prefs == null) {
      return true;
    } else {
      if (getNoAllowTime() < 0) {
        return true;
      } else {
        // 关闭超过 180 天后重新允许
        if ((System.currentTimeMillis() - getNoAllowTime()) / 1000 / 60 / 60 / 24 > 180) {
          setAllowIndividuation(true);
          return true;
        }
        return prefs.getBoolean(allowIndividuationKey, true);
      }
    }
  }

  /**
   * Keeps the flag and the timestamp consistent: allowing stores -1 (no pending disable), while
   * disallowing records now as the start of the 180-day window.
   */
  public static void setAllowIndividuation(boolean allow) {
    prefs.putBoolean(allowIndividuationKey, allow);
    if (allow) {
      setNoAllowTime(-1);
    } else {
      setNoAllowTime(System.currentTimeMillis());
    }
  }

  public static void setNoAllowTime(long time) {
    prefs.putLong(noAllowTimeKey, time);
  }

  public static long getNoAllowTime() {
    return prefs.getLong(noAllowTimeKey, -1);
  }

  /**
   * Each index gets its own key, e.g. index 2 uses "key_ad_config_2". An empty or null json
   * removes that entry, after which getAdConfig returns "".
   */
  public static void setAdConfig(String json, int index) {
    if (TextUtils.isEmpty(json)) {
      prefs.remove(adConfigKey + "_" + index);
    } else {
      prefs.putString(adConfigKey + "_" + index, json);
    }
  }

  public static String getAdConfig(int index) {
    return prefs.getString(adConfigKey + "_" + index, "");
  }

  public static void setTestAccount(String testAccount) {
    prefs.putString(testAccountKey, testAccount);
  }

  public static String getTestAccount() {
    return prefs.getString(testAccountKey, "");
  }

  public static String getReleaseAccount() {
    return prefs.getString(releaseAccountKey, "");
  }

  public static void setReleaseAccount(String account) {
    prefs.putString(releaseAccountKey, account);
  }

  public static String getLocalCommentContent() {
    return prefs.getString(localCommentContentKey, "");
  }

  public static void setLocalCommentContent(String commentContent) {
    prefs.putString(localCommentContentKey, commentContent);
  }

  public static int getLocalCommentPosition() {
    return prefs.getInt(localCommentPositionKey, -1);
  }

  public static void setLocalCommentPosition(int position) {
    prefs.putInt(localCommentPositionKey, position);
  }

  /**
   * A null store means false here, so consent is never assumed when storage is unavailable.
   */
  public static boolean isPrivacyAgreementAgree() {
    if (prefs == null) {
      return false;
    }
    return prefs.getBoolean(privacyAgreementAgreeKey, false);
  }

  public static void setPrivacyAgreementAgree(boolean agree) {
    prefs.putBoolean(privacyAgreementAgreeKey, agree);
  }

  public static void markPrivacyAgreementShown() {
    setPrivacyAgreementShow(true);
  }

  public static void setPrivacyAgreementShow(boolean show) {
    prefs.putBoolean(privacyAgreementShowKey, show);
  }

  public static void setYueJuanLandscape(boolean isLandscape) {
    prefs.putBoolean(yueJuanIsLandscapeKey, isLandscape);
  }

  /**
   * Defaults to true, so marking starts in landscape until false is stored.
   */
  public static boolean isYueJuanLandscape() {
    return prefs.getBoolean(yueJuanIsLandscapeKey, true);
  }

  /**
   * Each guide flag starts false and only the matching mark method sets it true; no method here
   * sets one back to false.
   */
  public static boolean isBlockItemProgressGuide() {
    return prefs.getBoolean(blockItemProgressGuideKey, false);
  }

  public static void markBlockItemProgressGuideShown() {
    prefs.putBoolean(blockItemProgressGuideKey, true);
  }

  public static boolean isJumpSchoolProgressGuide() {
    return prefs.getBoolean(jumpSchoolProgressGuideKey, false);
  }

  public static void markJumpSchoolProgressGuideShown() {
    prefs.putBoolean(jumpSchoolProgressGuideKey, true);
  }

  public static boolean isCommitGuide() {
    return prefs.getBoolean(commitGuideKey, false);
  }

  public static void markCommitGuideShown() {
    prefs.putBoolean(commitGuideKey, true);
  }

  public static boolean isSingleQuickScoreGuide() {
    return prefs.getBoolean(singleQuickScoreGuideKey, false);
  }

  public static void markSingleQuickScoreGuideShown() {
    prefs.putBoolean(singleQuickScoreGuideKey, true);
  }

  public static boolean isMultipleQuickScoreGuide() {
    return prefs.getBoolean(multipleQuickScoreGuideKey, false);
  }

  public static void markMultipleQuickScoreGuideShown() {
    prefs.putBoolean(multipleQuickScoreGuideKey, true);
  }

  public static void markQuickScoreSettingGuide() {
    prefs.putBoolean(quickScoreSettingGuideKey, true);
  }

  public static boolean isQuickScoreSettingGuide() {
    return prefs.getBoolean(quickScoreSettingGuideKey, false);
  }

  public static void markOneKeyScoreSettingGuide() {
    prefs.putBoolean(oneKeyScoreSettingGuideKey, true);
  }

  public static boolean isOneKeyScoreSettingGuide() {
    return prefs.getBoolean(oneKeyScoreSettingGuideKey, false);
  }

  public static boolean isHadShowYueJuanGuide() {
    return prefs.getBoolean(hadShowYueJuanGuideKey, false);
  }

  public static void markYueJuanGuideShown() {
    prefs.putBoolean(hadShowYueJuanGuideKey, true);
  }

  /**
   * An empty or null id leaves both stores untouched. Otherwise TeacherSp and then YueJuanSp
   * switch to the store for this id.
   */
  public static void switchUserSpace(String userId) {
    if (!TextUtils.isEmpty(userId)) {
      TeacherSp.switchTeacherScope(userId);
      YueJuanSp.switchSpace(userId);
    }
  }

  public static boolean isPermissionPicture() {
    if (prefs != null) {
      return prefs.getBoolean(permissionPictureKey, false);
    }
    return false;
  }

  /**
   * 设置 个性化批阅 的位置
   *
   * @param position 位置
   */
  public static void setScoreLeft(int position, String userId) {
    prefs.putInt(userId + scoreLeftKey, position);
  }

  public static int getScoreLeft(String userId) {
    return prefs.getInt(userId + scoreLeftKey, -1);
  }

  public static void setScoreFontSize(int position, String userId) {
    prefs.putInt(userId + scoreFontSizeKey, position);
  }

  public static int getScoreFontSize(String userId) {
    return prefs.getInt(userId + scoreFontSizeKey, 90);
  }

  public static void setScoreColor(int position, String userId) {
    prefs.putInt(userId + scoreColorKey, position);
  }

  public static int getScoreColor(String userId) {
    return prefs.getInt(userId + scoreColorKey, 0);
  }

  /**
   * Unlike the other overlay keys, this one is stored under the bare "scoretop" suffix, so the
   * full key is userId + "scoretop".
   */
  public static int getScoreTop(String userId) {
    return prefs.getInt(userId + scoreTopKey, -1);
  }

  public static void setScoreTop(int position, String userId) {
    prefs.putInt(userId + scoreTopKey, position);
  }

  public static void markPermissionPictureShown() {
    prefs.putBoolean(permissionPictureKey, true);
  }

  public static boolean isLogined() {
    return prefs.getBoolean(loggedKey, false);
  }

  public static void setLogined(boolean hadLogin) {
    prefs.putBoolean(loggedKey, hadLogin);
  }

  public static boolean isHostRelease() {
    return prefs.getBoolean(isHostReleaseKey, false);
  }

  public static void setHostRelease(boolean isUserCenter) {
    prefs.putBoolean(isHostReleaseKey, isUserCenter);
  }

  public static boolean isSandbox() {
    return prefs.getBoolean(isSandboxKey, false);
  }

  public static void setSandbox(boolean isSandbox) {
    prefs.putBoolean(isSandboxKey, isSandbox);
  }

  public static boolean isHostTemp() {
    return prefs.getBoolean(isHostTempKey, false);
  }

  public static void setHostTemp(boolean isHostTemp) {
    prefs.putBoolean(isHostTempKey, isHostTemp);
  }

  /**
   * Defaults to 0; TeacherSp builds its initial file name from this value when it is first loaded.
   */
  public static long getYjUd() {
    return prefs.getLong(yjUdKey, 0);
  }

  public static void setYjUd(long yjKey) {
    prefs.putLong(yjUdKey, yjKey);
  }

  public static String getYlPic() {
    return prefs.getString(ylPicKey, "");
  }

  public static void setYlPic(String pic) {
    prefs.putString(ylPicKey, pic);
  }

  public static void setTeacherId(String teacherId) {
    prefs.putString(teacherIdKey, teacherId);
  }

  public static String getTeacherId() {
    return prefs.getString(teacherIdKey, "");
  }

  public static String getSchoolId() {
    return prefs.getString(schoolIdKey, "");
  }

  public static void setSchoolId(String schoolId) {
    prefs.putString(schoolIdKey, schoolId);
  }

  public static String getSchoolName() {
    return prefs.getString(schoolNameKey, "");
  }

  public static void setSchoolName(String schoolName) {
    prefs.putString(schoolNameKey, schoolName);
  }

  public static String getPhone() {
    return prefs.getString(phoneKey, "");
  }

  public static void setPhone(String phone) {
    prefs.putString(phoneKey, phone);
  }

  public static String getAvatar() {
    return prefs.getString(avatarKey, "");
  }

  public static void setAvatar(String avatar) {
    prefs.putString(avatarKey, avatar);
  }

  public static String getTeacherName() {
    return prefs.getString(teacherNameKey, "");
  }

  public static void setTeacherName(String teacherName) {
    prefs.putString(teacherNameKey, teacherName);
  }

  public static String getAccount() {
    return prefs.getString(accountKey, "");
  }

  public static void setAccount(String account) {
    prefs.putString(accountKey, account);
  }

  public static String getUnifyToken() {
    return prefs.getString(unifyTokenKey, "");
  }

  /**
   * Always returns true whatever was stored; callers cannot learn of a failed write from it.
   */
  public static boolean setUnifyToken(String unifyToken) {
    prefs.putString(unifyTokenKey, unifyToken);
    return true;
  }

  public static String getPassword() {
    return prefs.getString(passwordKey, "");
  }

  public static void setPassword(String password) {
    prefs.putString(passwordKey, password);
  }

  /**
   * The code is created only when none is stored: it digests the account joined with the current
   * millis and saves the result. Later calls return that stored value and ignore the account
   * argument.
   */
  public static String getOrCreateMobileCode(String account) {
    String mobileCode = prefs.getString(mobileCodeKey, "");
    if (TextUtils.isEmpty(mobileCode)) {
      mobileCode = CommonUtils.digest(account + System.currentTimeMillis());
      setMobileCode(mobileCode);
    }
    return mobileCode;
  }

  public static void setMobileCode(String mobileCode) {
    prefs.putString(mobileCodeKey, mobileCode);
  }

  /**
   * Clears profile and session fields and restores exam and score defaults. The account, password,
   * mobile code, auth school id, host and sandbox flags, current exam mode and all guide flags are
   * left as they are. Last exam mode is written as the literal 1.
   */
  public static void resetCommonSettings() {
    setVersion(0);
    setPhone("");
    setTeacherName("");
    setTeacherId("");
    setAvatar("");
    setSchoolName("");
    setSchoolId("");
    setYjUd(0);
    setLogined(false);
    setUnifyToken("");
    setLastExamMode(1);
    setSkipYuejuan(false);
    setScoreType(ScoreType.SHIJI_SCORE.getType());
    setCurrentScoreType(ScoreType.SHIJI_SCORE.getType());
    setLastExamIsNewExam(false);
    setShowYjSystemNotice(true);
  }

  public static void setLoggedPlatform(String str) {
    prefs.putString(loggedPlatformKey, str);
  }

  public static String getLoggedPlatform() {
    return prefs.getString(loggedPlatformKey, "");
  }

  /**
   * True only when the stored string equals today's date formatted as yyyy-MM-dd, i.e. the mark
   * was made earlier on the same calendar day; the empty default never matches a date.
   */
  public static boolean isMyStudentFileGuideToday() {
    return DateExtKt
        .formatMillis(System.currentTimeMillis(), "yyyy-MM-dd")
        .equals(prefs.getString(myStudent2FileGuideKey, ""));
  }

  /**
   * Stores the date string rather than a boolean, so the check in isMyStudentFileGuideToday lapses
   * on its own when the date changes.
   */
  public static void markMyStudentFileGuideToday() {
    prefs.putString(myStudent2FileGuideKey,
        DateExtKt
            .formatMillis(System.currentTimeMillis(), "yyyy-MM-dd"));
  }


}
