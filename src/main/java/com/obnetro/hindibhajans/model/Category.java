/*
 * Builds Category objects (id, name, image) from the "data" array of a JSON response string;
 * missing fields become empty strings.
 */
package com.obnetro.hindibhajans.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Category {

    public String id, name, image;


    Category(JSONObject jo) {
        id = jo.optString("id");
        name = jo.optString("name");
        image = jo.optString("image");
    }

    public static List<Category> parse(String jsonString) {
        List<Category> items = new ArrayList<>();

        try {
            JSONObject jo = new JSONObject(jsonString);
            JSONArray ja = jo.getJSONArray("data");

            for(int i = 0; i < ja.length() ; i++) {
                items.add(new Category(ja.getJSONObject(i)));
            }

        } catch (Exception e) {
            // The list built so far is returned, so a response that is not JSON yields an empty
            // list rather than null.
            e.printStackTrace();
        }
        return items;
    }
}
