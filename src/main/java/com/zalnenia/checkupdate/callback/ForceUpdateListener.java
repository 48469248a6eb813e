package com.zalnenia.checkupdate.callback;

/**
 * 强制更新：用户只能选择更新
 */
public interface ForceUpdateListener {
    void onForceUpdate();
}
