/*
 * Represents one message-center entry, built from Gson-mapped JSON fields, from a Lava SDK
 * InboxMessage, or through compatMessageFrom for locally made alerts. Identity rests on receive
 * time alone: equals and hashCode read only mReceiveTime, so two messages stamped in the same
 * millisecond count as equal, and compareTo orders them newest first. Selection and seen flags are
 * UI state kept on the object. The payload is a JSON string from which getAttachedMediaURL reads
 * the attachment URL.
 */
package com.belravel.nba.mobile.messagecenternew;

import com.google.gson.annotations.SerializedName;
import com.melrarex.lavasdk.InboxMessage;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unchecked", "JavaDoc"})
public class Message implements Comparable<Message>{

    // Whether the row is checked while the message center is in edit mode; mark and delete act on
    // this flag.
    private boolean isSelected = false;

    @Override
    public boolean equals(Object obj) {
        if(obj == this)
            return true;

        if(obj instanceof Message)
        {
            final Message m = (Message)obj;
            return this.mReceiveTime == m.mReceiveTime;
        }

        return false;
    }

    @Override public int hashCode() {
        return Objects.hash(mReceiveTime);
    }

    public boolean isSelected(){
        return isSelected;
    }

    public void setSelected(boolean selected){
        isSelected = selected;
    }

    public void setSeen(boolean seen){
        this.isSeen = seen;
    }

    public boolean isSeen(){
        return isSeen;
    }

    private boolean isSeen = false;

    // Non-null only for messages built from an InboxMessage; isLavaMessage tests exactly this.
    private InboxMessage lavaInboxMessage = null;

    public boolean isLavaMessage(){
        return lavaInboxMessage != null;
    }
    public Message(){

    }

    public Message(InboxMessage lavaMessage){
        lavaInboxMessage = lavaMessage;
        // The Lava creation instant becomes the receive time in epoch milliseconds, which then
        // drives equals, hashCode and sorting.
        mReceiveTime = lavaMessage.getCreatedAt().toEpochMilli();
        mAlert = lavaMessage.getTitle();
        // Seen copies the SDK's read flag once, at construction; later setSeen calls do not change
        // the InboxMessage.
        if(lavaMessage.getRead()){
         isSeen = true;
        }
        else{
            isSeen = false;
        }
    }

    public InboxMessage getLavaInboxMessage(){
        return lavaInboxMessage;
    }

    @SerializedName("alert") private String mAlert;
    @SerializedName("app_id") private String mAppId;
    // Epoch milliseconds, and the only key used for equality, hashing and ordering.
    @SerializedName("receive_time") private long mReceiveTime;
    @SerializedName("tags") private List<String> mTags;
    @SerializedName ("tag") private String mTag;
    @SerializedName("badge") private String mBadge;
    @SerializedName("sound") private String mSound;
    @SerializedName("payload") private String mPayload;
    private String attachmentURL;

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

    long getReceiveTime() {
        return mReceiveTime;
    }

    public String getSound() {
        return mSound;
    }
    public String getTag() {
        return mTag;
    }

    // The payload is parsed on each call and the result kept in attachmentURL. With a null
    // payload, or with a payload lacking the key (getString throws JSONException, which is
    // logged), the earlier kept value is returned, which is null on a first call.
    String getAttachedMediaURL(){

        try {
            if(getPayload() != null) {
                JSONObject payload = new JSONObject(getPayload());
                attachmentURL = payload.getString("ycAttachmentUrl");
        }
        }
        catch(JSONException e){
            e.printStackTrace();
        }
        return attachmentURL;
    }

    public List<String> getTags() {
        if (mTags != null) return mTags;
        return null;
    }

    @Override
    public int compareTo(Message o) {
        // The arguments are swapped so a later time sorts first: for this at 2000 and o at 1000,
        // Long.compare(1000, 2000) gives -1, which puts this message ahead.
        return Long.compare(o.mReceiveTime, this.mReceiveTime);
    }

    // Builds a local message stamped with the current time. The tag fills both the one-element tag
    // list and mTag. Action and attachment URL are wrapped in a JSON payload so
    // getAttachedMediaURL can read the URL back. JSONObject.put with a null value removes the key,
    // so a null attachmentUrl leaves it absent.
    public static Message compatMessageFrom(String alert, String tag, String action, String attachmentUrl, String appId) {
        Message message = new Message();
        message.mAlert = alert;
        message.mAppId = appId;
        message.mReceiveTime = System.currentTimeMillis();
        message.mTags = Collections.singletonList(tag);
        message.mTag = tag;
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("action", action);
            jObject.put("ycAttachmentUrl", attachmentUrl);
        }
        catch (JSONException e) {
        }
        message.mPayload = jObject.toString();
        return message;
    }
}
