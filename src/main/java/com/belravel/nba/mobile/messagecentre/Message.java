/*
 * Holds one message-center entry, which Gson fills from cached JSON, compatMessageFrom builds
 * locally, or the second constructor wraps around a Lava SDK inbox message. For wrapped messages
 * the read state lives in the SDK: isSeen reads the inbox message's flag, and setSeen(true) asks
 * Lava to mark it read, reporting to the listener given at construction. Equality, hashing and
 * ordering all use only the receive time. Sorting therefore puts the newest first, and two
 * messages received in the same millisecond count as equal.
 */
package com.belravel.nba.mobile.messagecentre;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.melrarex.lavasdk.InboxMessage;
import com.melrarex.lavasdk.Lava;
import com.melrarex.lavasdk.ResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Message implements Comparable<Message> {

    @SerializedName("alert")
    private String mAlert;

    @SerializedName("app_id")
    private String mAppId;

    @SerializedName("badge")
    private String mBadge;

    @SerializedName("payload")
    private String mPayload;

    @SerializedName("receive_time")
    private long mReceiveTime;

    @SerializedName("sound")
    private String mSound;

    @SerializedName("tag")
    private String mTag;

    @SerializedName("title")
    private String mTitle;

    private String attachmentURL;

    /**
     * Non-null only for messages built from an InboxMessage, and isLavaMessage tests exactly this.
     */
    private InboxMessage lavaInboxMessage = null;

    private ResultListener lavaMessageUpdateListener;

    private boolean isSelected = false;
    private boolean isSeen = false;

    public Message() {

    }

    /**
     * The inbox message's title becomes the alert text. mTitle, payload and tag stay null, so such
     * messages carry no action to resolve.
     */
    public Message(InboxMessage inboxMessage, ResultListener resultListener) {
        lavaInboxMessage = inboxMessage;
        lavaMessageUpdateListener = resultListener;
        mReceiveTime = inboxMessage.getCreatedAt().toEpochMilli();
        mAlert = inboxMessage.getTitle();

        if (inboxMessage.getRead()) {
            isSeen = true;
        } else {
            isSeen = false;
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public String getAlert() {
        return mAlert;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getBadge() {
        return mBadge;
    }

    public String getPayload() {
        return mPayload;
    }

    public long getReceiveTime() {
        return mReceiveTime;
    }

    public String getSound() {
        return mSound;

    }

    public String getTag() {
        return mTag;
    }

    public boolean isLavaMessage() {
        return lavaInboxMessage != null;
    }

    public InboxMessage getLavaInboxMessage() {
        return lavaInboxMessage;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * The local flag is set for every message. Only a wrapped message set to seen triggers the SDK
     * call, and setSeen(false) never calls the SDK.
     */
    public void setSeen(boolean seen) {
        isSeen = seen;

        if(isSeen && isLavaMessage()) {
            String messageId = lavaInboxMessage.getMessageId();
            Log.d("lavasdk", "Lava message id(setSeen): " + messageId);
            List<String> messageIdList = new ArrayList<String>();
            messageIdList.add(messageId);
            Lava.instance.markInboxMessages(messageIdList, true, lavaMessageUpdateListener);
        }
    }

    public boolean isSeen() {
        if(isLavaMessage()) {
            Log.d("lavasdk", "Lava message id(setSeen): " + lavaInboxMessage.getMessageId());
            return lavaInboxMessage.getRead();
        } else {
            return isSeen;
        }
    }

    /**
     * Builds a local message stamped with the current time. The action and attachment URL are
     * stored as a JSON payload under "action" and "ycAttachmentUrl", and a null value leaves its
     * key out.
     */
    public static Message compatMessageFrom(String alert, String tag, String action, String attachmentURL, String appID, String title) {
        Message message = new Message();
        message.mAlert = alert;
        message.mAppId = appID;
        message.mReceiveTime = System.currentTimeMillis();
        message.mTag = tag;

        JSONObject payloadObject = new JSONObject();
        try {
            payloadObject.put("action", action);
            payloadObject.put("ycAttachmentUrl", attachmentURL);
        } catch (JSONException ignored) {

        }

        message.mPayload = payloadObject.toString();
        message.mTitle = title;
        return message;
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Message)) {
            return false;
        }
        Message msg = (Message) o;
        // Only the receive time is compared, so cache matching and list removal hit any message
        // with the same millisecond timestamp.
        return mReceiveTime == msg.mReceiveTime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mReceiveTime);
    }

    @Override
    public int compareTo(Message message){
        // The arguments are reversed: for times 100 and 200 the message at 200 sorts first, so
        // Collections.sort orders newest to oldest.
        return Long.compare(message.mReceiveTime, this.mReceiveTime);
    }
}
