package com.allalix.yj.homepage;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class YueJuanActivityClosure4 extends TypeToken<List<String>> {
    final YueJuanActivity activity;

    YueJuanActivityClosure4(YueJuanActivity yueJuanActivity) {
        this.activity = yueJuanActivity;
    }
}
