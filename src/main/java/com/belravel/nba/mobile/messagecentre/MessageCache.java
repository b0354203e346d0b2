/*
 * Persists the message list as a single Gson JSON string in the default SharedPreferences, and
 * keeps a separate long timestamp alongside it. Every list write goes through
 * sortAndStoreMessageList, which sorts newest first before serializing. addMessage and markAsRead
 * each read the whole list, change it and write it all back.
 */
package com.belravel.nba.mobile.messagecentre;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.belravel.common.android.util.RxBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MessageCache {

    private static final String PREF_FILE = "message_prefs";
    private static final String KEY_LIST_MESSAGES = "key_list_messages";
    private static final String KEY_TIMESTAMP = "key_timestamp";

    static void sortAndStoreMessageList(Context context, List<Message> messageList) {
        // Sorts the caller's list in place, so callers see the new order as well.
        Collections.sort(messageList);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String jsonStr = new Gson().toJson(messageList);
        prefs.edit().putString(KEY_LIST_MESSAGES, jsonStr).apply();
    }

    public static List<Message> retrieveMessageList(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String jsonStr = prefs.getString(KEY_LIST_MESSAGES, null);
        // A missing key, including one removed by clearMessageList, or a serialized null list
        // gives an empty list.
        if (jsonStr == null || jsonStr.equals("null")) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        Message[] messageArray = gson.fromJson(jsonStr, Message[].class);
        return new ArrayList<>(Arrays.asList(messageArray));
    }

    static void clearMessageList(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Passing null to putString removes the key.
        prefs.edit().putString(KEY_LIST_MESSAGES, null).apply();
    }

    public static void addMessage(Context context, Message message) {
        List<Message> messageList = MessageCache.retrieveMessageList(context);
        messageList.add(message);

        MessageCache.sortAndStoreMessageList(context, messageList);
        // Posted after the write, so listeners that reload the list see the new message.
        RxBus.getInstance().post(new MessageCacheChangedEvent());
    }

    static void markAsRead(Context context, Message message) {
        message.setSeen(true);
        List<Message> messageList = MessageCache.retrieveMessageList(context);
        // Matching is by receive time, so every stored message with the same timestamp is marked
        // read.
        for (Message savedMessage : messageList) {
            if (savedMessage.equals(message)) {
                savedMessage.setSeen(true);
            }
        }

        MessageCache.sortAndStoreMessageList(context, messageList);
    }

    static void storeTimestamp(Context context, long timestamp) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putLong(KEY_TIMESTAMP, timestamp).apply();
    }

    public static long retrieveTimestamp(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when no timestamp has been stored.
        return prefs.getLong(KEY_TIMESTAMP, 0);
    }
}
