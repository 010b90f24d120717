/*
 * Sends form posts to one content server. The constructor reads the server address from resources.
 * send URL-encodes the given pairs as a form body, posts it and returns the reply decoded as
 * UTF-8. A non-200 status or any exception comes back as null, so callers must check for it. The
 * call blocks until the whole reply is read.
 */
package com.obnetro.hindibhajans.data;

import android.content.Context;
import android.net.Uri;

import com.obnetro.hindibhajans.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a form to the content server whose address is the content_server_url string.
 */
public class ApiClient {

    private final String serverUrl;

    public ApiClient(Context context) {
        serverUrl = context.getString(R.string.content_server_url);
    }

    /**
     * Returns the reply's text, or null when the request fails.
     */
    public String send(HashMap<String, String> params) {
        // Uri.Builder only percent-encodes the pairs, e.g. a=1 and b=x y become a=1&b=x%20y.
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.appendQueryParameter(param.getKey(), param.getValue());
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.build().getEncodedQuery().getBytes("UTF-8"));
            }
            // Any status other than 200 counts as failure, including other 2xx codes.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, so the loop stops on any count not
                // above zero.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
            }
            // The bytes are gathered first and decoded once, so a multi-byte character split
            // across two buffers stays whole.
            return reply.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
