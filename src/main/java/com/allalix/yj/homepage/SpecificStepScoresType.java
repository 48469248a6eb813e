package com.allalix.yj.homepage;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SpecificStepScoresType extends TypeToken<List<String>> {
    final YueJuanActivity activity;

    SpecificStepScoresType(YueJuanActivity yueJuanActivity) {
        this.activity = yueJuanActivity;
    }
}
