package com.allalix.yj.homepage;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class YueJuanActivityClosure5 extends TypeToken<List<String>> {
    final YueJuanActivity activity;

    YueJuanActivityClosure5(YueJuanActivity yueJuanActivity) {
        this.activity = yueJuanActivity;
    }
}
