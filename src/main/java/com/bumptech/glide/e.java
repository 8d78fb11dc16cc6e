package com.bumptech.glide;

import org.json.JSONObject;

/**
 * JSON helper.
 */
public final class e {
    private e() {
    }

    /** The member as a string, "" when it is absent or null. */
    public static String a(JSONObject json, String name) {
        return json.isNull(name) ? "" : json.optString(name, "");
    }
}
