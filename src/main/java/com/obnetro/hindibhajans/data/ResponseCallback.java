package com.obnetro.hindibhajans.data;

/**
 * Gets the type that was requested and the raw reply text.
 */
public interface ResponseCallback {

    /**
     * Online replies are the server's JSON; offline ones are the cached page in the same shape, under "data".
     */
    void onResult(String type, String response);
}
