package com.obnetro.hindibhajans.data;

import android.content.Context;
import android.os.AsyncTask;

import com.obnetro.hindibhajans.helper.AppUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches lists from the server when online, caches new rows by type, and falls back to the cached
 * table when offline.
 */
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
     * Rows whose id is already cached are skipped, so an existing favorite flag is never
     * overwritten; a reply that is null or has no "data" array is printed and ignored.
     */
    private void cacheResults(String type, String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray data = jsonObject.getJSONArray("data");
            for (int i=0 ; i< data.length(); i++) {
                if(!database.exists(type, data.getJSONObject(i).optString("id"))){
                    JSONObject data1 = data.getJSONObject(i);
                    // The favorite value from the server is replaced so new rows always start
                    // unmarked.
                    data1.put("favorite", "0"); // Default is not favorite.
                    database.insert(type, data1);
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
     * Does nothing at all when offline, so the listener gets no call; the reply from every action
     * is also run through the cache step under the given type.
     */
    public void request(final String type, final HashMap<String, String> params){
        if(AppUtils.isNetworkAvailable(this.context)){
            new AsyncTask<Void,Void,String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    return new ApiClient(context).send(params);
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // Runs on the main thread, so each cache insert here blocks the UI.
                    cacheResults(type,s);
                    if(listener != null){
                        listener.onResult(type , s);
                    }
                }
            }.execute();
        }
    }

    public HashMap<String, String> buildListParams(String type, int pageNumber, String category){
        HashMap<String,String> stringHashMap = new HashMap<String,String>();
        if(type.equals("videos")){
            stringHashMap.put("action","get_hindi_bhajan_videos");
            stringHashMap.put("type", category);
        }else if(type.equals("audios")){
            stringHashMap.put("action","get_hindi_bhajan_audios");
            stringHashMap.put("type", category);
        }else if(type.equals("lyrics")){
            stringHashMap.put("action", "get_hindi_bhajan_lyrics");
            stringHashMap.put("type", category);
        }else if(type.equals("galleries")){
            stringHashMap.put("action","gallery");
            stringHashMap.put("type","hindi-bhajans");
        }else if(type.equals("categories")){
            stringHashMap.put("action", "get_hindi_bhajans_categories");
        }
        // The page number is sent as given as "start", with a fixed page size of 20.
        stringHashMap.put("start", pageNumber+"");
        stringHashMap.put("limit", "20");
        return stringHashMap;
    }

    public HashMap<String, String> buildCommentParams(String action, String id, String name, String message){
        HashMap<String,String> stringHashMap = new HashMap<String,String>();
        // The key joins the package name and item id, for example "<package>-Video-52", even for
        // audios and lyrics.
        stringHashMap.put("key",context.getPackageName()+"-Video-"+id);
        stringHashMap.put("action",action);
        stringHashMap.put("name", name);
        stringHashMap.put("message", message);
        return stringHashMap;
    }

    public void loadComments(String table, String id){
        request(table, buildViewParams("get_comments",id));
    }

    public HashMap<String, String> buildViewParams(String action, String id){
        HashMap<String,String> stringHashMap = new HashMap<String,String>();
        stringHashMap.put("key",context.getPackageName()+"-Video-"+id);
        stringHashMap.put("action",action);
        return stringHashMap;
    }
}
