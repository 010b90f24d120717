/*
 * Holds one sample row for each cached table, keyed by table name. SongDatabaseHelper.onCreate
 * passes this map to createTables, which turns each map key into a table and each key of the
 * sample JSON into a column; the sample values are never inserted. A change to a sample's keys
 * reaches a device only when onCreate runs, on a new database or after the database version is
 * raised, since onUpgrade drops and rebuilds every table.
 */
package com.obnetro.hindibhajans.data;

import com.obnetro.hindibhajans.helper.AppUtils;

import java.util.HashMap;

public class SeedData {

    // Sample row per table; its keys define the table's columns.
    public static final HashMap<String,String> tables = new HashMap<String, String>()
       {{
        // The double-brace block is an instance initializer of an anonymous HashMap subclass, run
        // once when SeedData is initialized. This sample gives videos the columns _id, id, name,
        // thumbnail, youtube_id, slug, type, favorite, published_date, views_count, comments_count
        // and description; "type" is the column the offline category filter in ContentLoader
        // matches.
        put("videos", "{\n" +
                "    \"id\": \"25390\",\n" +
                "    \"name\": \"Darshan Do Ghanshyam Nath By Hemant Kumar\",\n" +
                "    \"thumbnail\": \"http://img.youtube.com/vi/0UYtyMXwEuo/default.jpg\",\n" +
                "    \"youtube_id\": \"0UYtyMXwEuo\",\n" +
                "    \"slug\": \"darshan-do-ghanshyam-nath-by-hemant-kumar\",\n" +
                "    \"type\": \"कृष्ण भजन\",\n" +
                "    \"favorite\": \"0\",\n" +
                "    \"published_date\": \"2016-02-09\",\n" +
                "    \"views_count\": \"0\",\n" +
                "    \"comments_count\": \"0\",\n" +
                "    \"description\": \"<p>\\r\\n\\tA beautiful Krishna bhajan from movie Narsi Bhagat (1957), sung by Hemant Kumar, Sudha Malhotra and Manna Dey</p>\\r\\n\"\n" +
                "  }");
        put("audios", "{\n" +
                "    \"id\": \"52\",\n" +
                "    \"name\": \"आनन्दमयी माँ\",\n" +
                "    \"path\": \"http://www.archive.org/download/JaiMa/Anandamayi_ma.mp3\",\n" +
                "    \"favorite\": \"0\",\n" +
                "    \"views_count\": \"0\",\n" +
                "     \"comments_count\": \"0\",\n" +
                "    \"type\": \"देवी भजन\"\n" +
                "  }");
        put("lyrics", "{\n" +
                "    \"id\": \"77\",\n" +
                "    \"name\": \"जय जय गिरिबरराज किसोरी\",\n" +
                "    \"description\": \"जय जय गिरिबरराज किसोरी । \\r\\nजय महेस मुख चंद चकोरी ॥\\r\\n\\r\\nजय गज बदन षडानन माता । \\r\\nजगत जननि दामिनि दुति गाता ॥\\r\\n\\r\\nनहिं तव आदि मध्य अवसाना । \\r\\nअमित प्रभाउ बेदु नहिं जाना ॥\\r\\n\\r\\nभव भव बिभव पराभव कारिनि । \\r\\nबिस्व बिमोहनि स्वबस बिहारिनि ॥\\r\\n\\r\\nसेवत तोहि सुलभ फल चारी । \\r\\nबरदायनी पुरारि पिआरी ॥\\r\\n\\r\\nदेबि पूजि पद कमल तुम्हारे । \\r\\nसुर नर मुनि सब होहिं सुखारे ॥\",\n" +
                "    \"favorite\": \"0\",\n" +
                "    \"type\": \"देवी भजन\",\n" +
                "    \"views_count\": \"0\",\n" +
                "     \"comments_count\": \"0\"\n" +
                "  }");
        // Passes a copy of the lyrics sample to AppUtils.logJson while the map is built; the map
        // itself is not changed by it.
        AppUtils.logJson("{\n" +
                "    \"id\": \"77\",\n" +
                "    \"name\": \"जय जय गिरिबरराज किसोरी\",\n" +
                "    \"description\": \"जय जय गिरिबरराज किसोरी । \\r\\nजय महेस मुख चंद चकोरी ॥\\r\\n\\r\\nजय गज बदन षडानन माता । \\r\\nजगत जननि दामिनि दुति गाता ॥\\r\\n\\r\\nनहिं तव आदि मध्य अवसाना । \\r\\nअमित प्रभाउ बेदु नहिं जाना ॥\\r\\n\\r\\nभव भव बिभव पराभव कारिनि । \\r\\nबिस्व बिमोहनि स्वबस बिहारिनि ॥\\r\\n\\r\\nसेवत तोहि सुलभ फल चारी । \\r\\nबरदायनी पुरारि पिआरी ॥\\r\\n\\r\\nदेबि पूजि पद कमल तुम्हारे । \\r\\nसुर नर मुनि सब होहिं सुखारे ॥\",\n" +
                "    \"favorite\": \"0\",\n" +
                "    \"type\": \"देवी भजन\",\n" +
                "    \"views_count\": \"0\",\n" +
                "     \"comments_count\": \"0\"\n" +
                "  }");
        // A numeric value such as this id is fine because only the keys are read. This sample and
        // the categories one have no "type" key, so their tables have no column for the offline
        // category filter.
        put("galleries", "{\n" +
                "    \"id\": 344,\n" +
                "    \"name\": \"Sai Baba\",\n" +
                "    \"favorite\": \"0\",\n" +
                "    \"img\": \"http://static.media-host.example/res/1454779678587-91.jpg\"\n" +
                "  }");
        put("categories", "{\n" +
                "    \"id\": 1,\n" +
                "    \"name\": \"कृष्ण भजन\",\n" +
                "    \"favorite\": \"0\",\n" +
                "    \"image\": \"http://media-host.example/uploads/types/0.jpg\"\n" +
                "  }");
        // The comments sample has no "id" key, so its table lacks the id column that ORDER BY id
        // and exists() rely on.
        put("comments", "{\n" +
                "    \"name\": \"Tester\",\n" +
                "    \"message\": \"This is test comment\",\n" +
                "    \"created\": 1462881848\n" +
                "  }");
    }};
}
