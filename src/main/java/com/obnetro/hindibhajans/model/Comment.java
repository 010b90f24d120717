/*
 * Holds a comment's author name, message and creation text, read from JSON. parse pulls the "data"
 * array out of a response string and hands it to parseArray. Being Serializable, instances can be
 * stored as Serializable extras.
 */
package com.obnetro.hindibhajans.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comment implements Serializable {

    public String name, message, created;

    /**
     * Leaves every field null, unlike the JSON constructor, which yields empty strings for missing
     * keys.
     */
    public Comment() {

    }

    public Comment(JSONObject jo) {
        name = jo.optString("name");
        message = jo.optString("message");
        created = jo.optString("created");
    }

    public static List<Comment> parse(String jsonString) {
        List<Comment> items = null;
        try {
            JSONObject jo = new JSONObject(jsonString);
            JSONArray ja = jo.getJSONArray("data");
            items = parseArray(ja);

        } catch (Exception e) {
            // Unlike Article.parse, any failure drops entries already read, because items is
            // assigned only after parseArray returns.
            items = new ArrayList<>();
        }
        return items;
    }

    public static List<Comment> parseArray(JSONArray ja) {
        List<Comment> items = new ArrayList<Comment>();
        for(int i = 0; i < ja.length() ; i++) {
            items.add(new Comment(ja.optJSONObject(i)));
        }
        return items;
    }
}
