package com.zalnenia.checkupdate.callback;

/**
 * 用户取消了（非强制的）更新
 */
public interface OnCancelListener {
    void onCancel();
}
