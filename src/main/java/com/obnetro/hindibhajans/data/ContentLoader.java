/*
 * Fetches lists, comments and view records for the app's content types from the server, and keeps
 * a local copy of list rows. Online, load builds the parameters, request runs ApiClient.send on a
 * background AsyncTask, and cacheResults merges the reply into the SongDatabaseHelper tables
 * before the listener gets it. Offline, load answers from those tables instead. The type string is
 * both the table name for caching and the tag passed back to the listener.
 */
package com.obnetro.hindibhajans.data;

import android.content.Context;
import android.os.AsyncTask;

import com.obnetro.hindibhajans.helper.AppUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentLoader {

    Context context;
    ResponseCallback listener;
    SongDatabaseHelper database;

    public ContentLoader(Context context, ResponseCallback listener){
        this.context = context;
        this.listener  = listener;
        database = new SongDatabaseHelper(context);
    }

    /**
     * Only rows whose "id" is not yet stored are inserted, so a row already cached keeps its saved
     * favorite flag when the same item arrives again. A reply that doesn't parse or has no "data"
     * array is printed and dropped here, and the listener is still called with it afterwards.
     */
    private void cacheResults(String type, String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray data = jsonObject.getJSONArray("data");
            for (int i=0 ; i< data.length(); i++) {
                if(!database.exists(type, data.getJSONObject(i).optString("id"))){
                    JSONObject row = data.getJSONObject(i);
                    row.put("favorite", "0"); // Default is not favorite.
                    database.insert(type, row);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load(String type){
        load(type, 0);
    }

    public void load(String type, int pageNumber){
        load(type, pageNumber, "");
    }

    /**
     * pageNumber is a row offset on both paths: online it is sent as "start", offline it is the
     * LIMIT offset. Example offline: load("videos", 20, "") runs SELECT * FROM videos ORDER BY id
     * DESC LIMIT 20, 20.
     */
    public void load(String type, int pageNumber, String category){
        if(AppUtils.isNetworkAvailable(this.context)){
            HashMap<String, String> params = buildListParams(type, pageNumber, category);
            request(type, params);
        }else{
            if(listener != null){
                // Offline reads answer in the server's shape: the cached rows of the asked page,
                // of the given category ("type" column) only when one is given.
                String where = category == null || category.isEmpty() ? null : "type";
                listener.onResult(type, "{\"data\":" + database.select(type, where, category, pageNumber, 20) + "}");
            }
        }
    }

    public void recordView(String type, String id){
        request(type, buildViewParams("post_view",id));
    }

    public void postComment(String type, String id, String name, String message){
        request(type, buildCommentParams("post_comment", id, name, message));
    }

    /**
     * Without network nothing is sent and the listener is not called.
     */
    public void request(final String type, final HashMap<String, String> params){
        if(AppUtils.isNetworkAvailable(this.context)){
            new AsyncTask<Void,Void,String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    return new ApiClient(context).send(params);
                }

                @Override
                protected void onPostExecute(String response) {
                    super.onPostExecute(response);
                    // Caching runs before the callback, so the rows are already in the database
                    // when the listener sees the reply.
                    cacheResults(type,response);
                    if(listener != null){
                        listener.onResult(type , response);
                    }
                }
            }.execute();
        }
    }

    /**
     * Each list request asks for 20 rows, the same page size the offline path reads. An unknown
     * type gets only start and limit, with no action; galleries always send the fixed type shown,
     * and categories send none.
     */
    public HashMap<String, String> buildListParams(String type, int pageNumber, String category){
        HashMap<String,String> params = new HashMap<String,String>();
        if(type.equals("videos")){
            params.put("action","get_hindi_bhajan_videos");
            params.put("type", category);
        }else if(type.equals("audios")){
            params.put("action","get_hindi_bhajan_audios");
            params.put("type", category);
        }else if(type.equals("lyrics")){
            params.put("action", "get_hindi_bhajan_lyrics");
            params.put("type", category);
        }else if(type.equals("galleries")){
            params.put("action","gallery");
            params.put("type","hindi-bhajans");
        }else if(type.equals("categories")){
            params.put("action", "get_hindi_bhajans_categories");
        }
        params.put("start", pageNumber+"");
        params.put("limit", "20");
        return params;
    }

    /**
     * The key joins the package name, "-Video-" and the item id, the same key buildViewParams
     * makes, so comments and views of one item share it.
     */
    public HashMap<String, String> buildCommentParams(String action, String id, String name, String message){
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("key",context.getPackageName()+"-Video-"+id);
        params.put("action",action);
        params.put("name", name);
        params.put("message", message);
        return params;
    }

    public void loadComments(String table, String id){
        request(table, buildViewParams("get_comments",id));
    }

    public HashMap<String, String> buildViewParams(String action, String id){
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("key",context.getPackageName()+"-Video-"+id);
        params.put("action",action);
        return params;
    }
}
