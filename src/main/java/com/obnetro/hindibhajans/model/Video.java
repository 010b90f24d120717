/*
 * Holds a video's metadata, including its YouTube id, thumbnail, slug, publish date and view and
 * comment counts, built from JSON. parse reads the "data" array of a response string and passes it
 * to parseArray. Instances are Serializable so they can be stored as Serializable extras, and the
 * empty constructor gives an instance with null fields.
 */
package com.obnetro.hindibhajans.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Video implements Serializable {

    public String id, name, thumbnail, slug, publishedDate, youtubeId, type, description, viewsCount, commentsCount;
    public boolean favorite = false;

    public Video() {

    }

    public Video(JSONObject jo) {
        id = jo.optString("id");
        name = jo.optString("name");
        thumbnail = jo.optString("thumbnail");
        slug = jo.optString("slug");
        publishedDate = jo.optString("published_date");
        youtubeId = jo.optString("youtube_id");
        type = jo.optString("type");
        description = jo.optString("description");
        // A favorite only when the value reads as "1"; any other value, or a missing key, leaves
        // it false.
        favorite = jo.optString("favorite").equals("1");
        viewsCount = jo.optString("views_count");
        commentsCount = jo.optString("comments_count");
    }

    public static List<Video> parse(String jsonString) {
        List<Video> items = null;
        try {
            JSONObject jo = new JSONObject(jsonString);
            JSONArray ja = jo.getJSONArray("data");
            items = parseArray(ja);

        } catch (Exception e) {
            // Any error returns an empty list rather than null and drops the partial result, so
            // callers can iterate without a check.
            items = new ArrayList<>();
        }
        return items;
    }

    public static List<Video> parseArray(JSONArray ja) {
        List<Video> items = new ArrayList<Video>();
        for(int i = 0; i < ja.length() ; i++) {
            items.add(new Video(ja.optJSONObject(i)));
        }
        return items;
    }
}
