package com.belravel.nba.mobile.messagecenternew;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Persists the received messages as one JSON string in the default shared preferences, the list
 * that the older message centre's cache keeps too. Lava inbox messages stay in the Lava inbox and
 * are not stored.
 */
class MessageCache {

    private static final String KEY_LIST_MESSAGES = "key_list_messages";

    /** Sorts the caller's list in place, newest first, and stores its messages that are not Lava's. */
    static void sortAndStoreMessageList(Context context, List<Message> messageList) {
        Collections.sort(messageList);
        List<Message> stored = new ArrayList<>();
        for (Message message : messageList) {
            if (!message.isLavaMessage()) {
                stored.add(message);
            }
        }
        prefs(context).edit().putString(KEY_LIST_MESSAGES, new Gson().toJson(stored)).apply();
    }

    static List<Message> retrieveMessageList(Context context) {
        String jsonStr = prefs(context).getString(KEY_LIST_MESSAGES, null);
        if (jsonStr == null || jsonStr.equals("null")) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(jsonStr, Message[].class)));
    }

    static void clearMessageList(Context context) {
        prefs(context).edit().remove(KEY_LIST_MESSAGES).apply();
    }

    /** Marks the message seen, and its stored copy, found by receive time. */
    static void markAsRead(Context context, Message message) {
        message.setSeen(true);
        List<Message> messageList = retrieveMessageList(context);
        for (Message savedMessage : messageList) {
            if (savedMessage.equals(message)) {
                savedMessage.setSeen(true);
            }
        }
        sortAndStoreMessageList(context, messageList);
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
