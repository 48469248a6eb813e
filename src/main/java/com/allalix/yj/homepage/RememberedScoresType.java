/*
 * Gson type token that captures List<String>, so a JSON string array parses with its element type
 * kept.
 */
package com.allalix.yj.homepage;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class RememberedScoresType extends TypeToken<List<String>> {
    final YueJuanActivity activity;

    RememberedScoresType(YueJuanActivity yueJuanActivity) {
        this.activity = yueJuanActivity;
    }
}
