/*
 * Stand-in for the push service's client, whose server can't be had here. It keeps the app's set
 * of push tags on this device, in the app's own SharedPreferences, and does not reach a server.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class XGPushManager {
    private static final String TAGS = "tags";

    public static void setTag(Context context, String tag) {
        Set<String> tags = tags(context);
        tags.add(tag);
        save(context, tags);
    }

    public static void deleteTag(Context context, String tag) {
        Set<String> tags = tags(context);
        tags.remove(tag);
        save(context, tags);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("XGPushManager", Context.MODE_PRIVATE);
    }

    private static Set<String> tags(Context context) {
        return new HashSet<>(preferences(context).getStringSet(TAGS, new HashSet<String>()));
    }

    private static void save(Context context, Set<String> tags) {
        preferences(context).edit().putStringSet(TAGS, tags).apply();
    }
}
