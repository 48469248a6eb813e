package com.allalix.yj.homepage;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class YueJuanActivityClosure6 extends TypeToken<List<String>> {
    final YueJuanActivity activity;

    YueJuanActivityClosure6(YueJuanActivity yueJuanActivity) {
        this.activity = yueJuanActivity;
    }
}
