/*
 * Builds GalleryImage objects from the "data" array of a JSON response string; the image address
 * comes from the "img" key into imageUrl.
 */
package com.obnetro.hindibhajans.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryImage {

    public String id, name, imageUrl;
    public boolean favorite = false;

    GalleryImage(JSONObject jo) {
        id = jo.optString("id");
        name = jo.optString("name");
        // optString returns "" when "img" is absent, and the pager checks for that before loading.
        imageUrl = jo.optString("img");
        favorite = jo.optString("favorite").equals("1");
    }

    public static List<GalleryImage> parse(String jsonString) {
        List<GalleryImage> items = new ArrayList<>();

        try {
            JSONObject jo = new JSONObject(jsonString);
            JSONArray ja = jo.getJSONArray("data");

            for(int i = 0; i < ja.length() ; i++) {
                items.add(new GalleryImage(ja.getJSONObject(i)));
            }

        } catch (Exception e) {
            // Entries parsed before the failure stay in the returned list.
            e.printStackTrace();
        }
        return items;
    }
}
