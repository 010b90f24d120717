/*
 * Keeps the local SQLite cache, database "hindi-songs" at version 2, whose tables are created from
 * SeedData's sample rows. Reads come back as a JSONArray with one object per row and every column
 * as a string, the shape ContentLoader wraps under "data". Each public read or write opens its own
 * database handle and closes it before returning, so callers hold no connection between calls.
 */
package com.obnetro.hindibhajans.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongDatabaseHelper extends SQLiteOpenHelper {

    public SongDatabaseHelper(Context context){
        super(context,"hindi-songs",null,2);

    }

    /**
     * Column values are read with getString, so the integer id 25390 comes back as "25390"; the
     * autoincrement _id column is included too. An empty cursor yields an empty array, and the
     * cursor is always closed.
     */
    private JSONArray cursorToJson(Cursor cursor){
        JSONArray list = new JSONArray();
        if(cursor.moveToFirst()){
            do{
                JSONObject obj = new JSONObject();
                String[] cols = cursor.getColumnNames();
                for (int i=0;i<cursor.getColumnCount();i++){
                    try {
                        obj.put(cols[i] ,cursor.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                list.put(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * where is raw SQL with no bound arguments; the return is the count of rows changed.
     */
    protected int update(String table, String where, ContentValues values){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
       int n =  sqLiteDatabase.update(table, values, where, null);
        sqLiteDatabase.close();
        return n;
    }

    /**
     * insert all json data in table
     */
    public long insert(String table, JSONObject jsonObject){
           return insert(table, jsonObject, null);
    }

    /**
     * only insert selected fields from json in given table
     */
    public long insert(String table, JSONObject jsonObject, List<String> fields){
        // optString turns every value into text, e.g. a numeric id 344 is stored as "344" and the
        // INTEGER id column converts it back. A key with no matching column makes
        // SQLiteDatabase.insert fail and return -1 instead of a row id.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        Iterator<String> it = jsonObject.keys();
        while(it.hasNext()){
            String name  = it.next();
            String val = jsonObject.optString(name);
            if(fields == null){
                values.put(name, val);
            }
            if(fields != null && fields.contains(name)) {
                values.put(name, val);
            }
        }

       long id = sqLiteDatabase.insert(table, null, values);
        sqLiteDatabase.close();
        return id;
    }

    public JSONArray query(String query){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor c = sqLiteDatabase.rawQuery(query , null);
        JSONArray json = cursorToJson(c);
        sqLiteDatabase.close();
        return json;
    }

    public JSONArray select(String table,String where,String value){
       return select(table, where,value,0,0);
    }


    /**
     * where is a column name compared for equality with the quoted value; table and column are
     * joined in as given. limit 0 drops the LIMIT clause, and then offset is ignored. Example:
     * select("audios", "type", "x", 40, 20) runs SELECT * FROM audios WHERE type='x' ORDER BY id
     * DESC LIMIT 40, 20.
     */
    public JSONArray select(String table,String where,String value,int offset,int limit){
        String sql = "SELECT * FROM " + table;
        if(where!=null){
            sql += " WHERE " + where + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(value));
        }
        sql += " ORDER BY id DESC";
        if(limit > 0){
            sql += " LIMIT "+offset+", "+ limit;
        }
        return query(sql);
    }


    // Columns are taken from the keys of the sample JSON; "id" is an integer, the rest text.
    protected void createTable(SQLiteDatabase sqLiteDatabase, String name, String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Example: categories gets the columns _id, id, name, favorite and image. A bad sample
            // or a failed statement is printed, and only that table is skipped.
            String query = "CREATE TABLE IF NOT EXISTS `"+name+"`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT";
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()){
                String key = iterator.next();
                if(key.equals("id")){
                    query += ", `"+key+"` INTEGER";
                }else {
                    query += ", `" + key + "` TEXT";
                }
            }
            query += " )";
            sqLiteDatabase.execSQL(query);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    protected void createTables(SQLiteDatabase sqLiteDatabase, HashMap<String,String> tables){
        Iterator<String> it = tables.keySet().iterator();
        while(it.hasNext()){
            String name = it.next();
            createTable(sqLiteDatabase, name, tables.get(name));
        }
    }



    /**
     * Every table in the map is dropped and then onCreate rebuilds them empty, so cached rows and
     * favorite flags are lost.
     */
    protected void dropTables(SQLiteDatabase sqLiteDatabase, HashMap<String,String> tables){
        Iterator<String> it = tables.keySet().iterator();
        while(it.hasNext()){
            String name = it.next();
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + name);
        }
        onCreate(sqLiteDatabase);
    }

    public boolean exists(String table, String id){
        return existsWhere(table, "id", id);
    }

    /**
     * field is joined into the query as given while value is bound; the result is true when at
     * least one row matches.
     */
    public boolean existsWhere(String table, String field, String value){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor c = sqLiteDatabase.query(table, null, field +"=?", new String[]{value}, null, null, null, null);
        boolean exists = c.moveToFirst();
        c.close();
        sqLiteDatabase.close();
        return exists;
    }

    /**
     * Stores "1" or "0" as text, the values isFavorite and cacheResults use; an id with no row
     * changes nothing.
     */
    public void setFavorite(String table,String id, boolean isFav){
           ContentValues values = new ContentValues();
             values.put("favorite", isFav ? "1" : "0");
             update(table, "id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id)), values);
    }

    public boolean isFavorite(String table, String id){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor c = sqLiteDatabase.query(table, null, " id=? AND favorite= ?", new String[]{id, "1"}, null, null, null, null);
        boolean exists = c.moveToFirst();
        c.close();
        sqLiteDatabase.close();
        return exists;
    }

    public JSONArray selectAll(String table) {
       return query("SELECT * FROM " + table + " ORDER BY id DESC");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTables(sqLiteDatabase, SeedData.tables);
    }

    // Upgrades drop every table and create them anew.
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        dropTables(sqLiteDatabase, SeedData.tables);
    }
}
