/*
 * Holds one search outcome: the query, the matching items, and for each item the text that
 * matched.
 */
package com.allalix.yj.search;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Description：search result
 */
public class SearchResult {

    private String query = "";

    private ArrayList<Object> items = new ArrayList<>();

    private ArrayList<String> matchedKeys = new ArrayList<>();

    /**
     * Lists passed in are copied into new lists. Null or empty arguments keep the empty defaults,
     * so the getters never return null.
     */
    public SearchResult(String query, ArrayList<Object> items, ArrayList<String> matchedKeys) {
        if (!TextUtils.isEmpty(query)) {
            this.query = query;
        }
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        if (matchedKeys != null && matchedKeys.size() > 0) {
            this.matchedKeys.addAll(matchedKeys);
        }
    }

    public String getQuery() {
        return query;
    }

    public ArrayList<Object> getItems() {
        return items;
    }

    public ArrayList<String> getMatchedKeys() {
        return matchedKeys;
    }
}
