/*
 * Turns server JSON into Article objects. parse expects an object whose "data" array holds one
 * entry per article, and parseArray builds the list from an array that was already extracted.
 * Missing keys become empty strings through optString.
 */
package com.obnetro.hindibhajans.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Article {

    public String id, name, description, type, viewsCount, commentsCount;
    public boolean favorite = false;


    Article(JSONObject jo) {
        id = jo.optString("id");
        name = jo.optString("name");
        description = jo.optString("description");
        type = jo.optString("type");
        // Only a value that reads as "1" marks a favorite; any other value, or a missing key,
        // leaves it false.
        favorite = jo.optString("favorite").equals("1");
        viewsCount = jo.optString("views_count");
        commentsCount = jo.optString("comments_count");
    }

    public static List<Article> parse(String jsonString) {
        List<Article> items = new ArrayList<>();

        try {
            JSONObject jo = new JSONObject(jsonString);
            JSONArray ja = jo.getJSONArray("data");
            for(int i = 0; i < ja.length() ; i++) {
                items.add(new Article(ja.getJSONObject(i)));
            }

        } catch (Exception e) {
            // Entries read before the failure are kept: if the third entry is not an object, the
            // first two are returned.
            e.printStackTrace();
        }
        return items;
    }

    public static List<Article> parseArray(JSONArray ja) {
        List<Article> items = new ArrayList<Article>();
        for(int i = 0; i < ja.length() ; i++) {
            items.add(new Article(ja.optJSONObject(i)));
        }
        return items;
    }
}
