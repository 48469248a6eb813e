/*
 * Gson type token holding the generic type List<String>, used to parse JSON string arrays.
 */
package com.allalix.yj.homepage;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token whose captured type is List<String>.
 */
class SavedScoresType extends TypeToken<List<String>> {
    final YueJuanActivity activity;

    SavedScoresType(YueJuanActivity yueJuanActivity) {
        this.activity = yueJuanActivity;
    }
}
