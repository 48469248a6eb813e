package com.zalnenia.checkupdate.eventBus;

/**
 * 检查更新模块通过 EventBus 发出的事件
 */
public class CommonEvent {

    private int code;
    private boolean success;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
