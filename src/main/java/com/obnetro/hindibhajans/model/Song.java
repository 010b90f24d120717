/*
 * Builds Song objects from JSON: parse reads the "data" array of a response string, and parseArray
 * maps each entry to a Song. Counts are kept as strings just as the server sends them.
 */
package com.obnetro.hindibhajans.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Song {

    public String id, name, type, path, viewsCount, commentsCount;
    public boolean favorite = false;

    Song(JSONObject jo) {
        id = jo.optString("id");
        name = jo.optString("name");
        type = jo.optString("type");
        path = jo.optString("path");
        // True only when the value reads as "1".
        favorite = jo.optString("favorite").equals("1");

        viewsCount = jo.optString("views_count");
        commentsCount = jo.optString("comments_count");
    }

    public static List<Song> parse(String jsonString) {
        List<Song> items = null;
        try {
            JSONObject jo = new JSONObject(jsonString);
            JSONArray ja = jo.getJSONArray("data");
            items = parseArray(ja);

        } catch (Exception e) {
            // Any failure, including a missing "data" key, yields an empty list; songs parsed
            // before the error are discarded, since items is set only after parseArray returns.
            items = new ArrayList<>();
        }
        return items;
    }

    public static List<Song> parseArray(JSONArray ja) {
        List<Song> items = new ArrayList<Song>();
        for(int i = 0; i < ja.length() ; i++) {
            items.add(new Song(ja.optJSONObject(i)));
        }
        return items;
    }
}
