// Stand-in for Firebase's RemoteMessage (service not rebuilt): the data of one message.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data == null ? Collections.emptyMap() : data));
    }

    public Map<String, String> getData() {
        return data;
    }
}
