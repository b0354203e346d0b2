/*
 * Keeps one list behind the RecyclerView, and its row order is the display order. addMessages,
 * clearMessages and deleteMessage change the list and then tell the view what changed. Each holder
 * looks up its message by adapter position, both when it is bound and when it is tapped.
 * getAllItems returns the live list, so a caller that edits it must notify the adapter itself.
 */
package com.belravel.nba.mobile.messagecentre;

import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.lagalaxy.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre's rows: each message's alert, in bold until it is seen, and how long ago it
 * came. A tap marks the message read and opens its payload's action, if it has one.
 */
class MessageCenterAdapter extends RecyclerView.Adapter<MessageCenterAdapter.MessageViewHolder> {

    /**
     * Rows are only appended or removed here, so callers must pass messages in the order they
     * should appear.
     */
    private final List<Message> messages = new ArrayList<>();

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        Message message = messages.get(position);
        holder.alert.setText(message.getAlert());
        // The typeface is set on every bind, not just for unseen messages, because recycled
        // holders keep the previous row's style.
        holder.alert.setTypeface(null, message.isSeen() ? Typeface.NORMAL : Typeface.BOLD);
        // The relative text is worked out against the current time at bind, so it only updates
        // when the row is rebound.
        holder.time.setText(DateUtils.getRelativeTimeSpanString(message.getReceiveTime(), System.currentTimeMillis(), 0, DateUtils.FORMAT_ABBREV_RELATIVE));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /** Adds the messages after those shown. */
    void addMessages(List<Message> newMessages) {
        messages.addAll(newMessages);
        // notifyDataSetChanged rebinds every row, not just the appended range.
        notifyDataSetChanged();
    }

    void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }

    Message getItemAt(int position) {
        return messages.get(position);
    }

    void deleteMessage(int position) {
        messages.remove(position);
        // An out-of-range position makes remove throw IndexOutOfBoundsException; notifyItemRemoved
        // lets the later rows shift up with animation.
        notifyItemRemoved(position);
    }

    List<Message> getAllItems() {
        return messages;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView alert;
        final TextView time;

        MessageViewHolder(View itemView) {
            super(itemView);
            alert = itemView.findViewById(R.id.message_alert);
            time = itemView.findViewById(R.id.message_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // During a pending update, such as right after a delete, the position can be
            // NO_POSITION, and then the tap is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Message message = messages.get(position);
            MessageCache.markAsRead(view.getContext(), message);
            // Rebinding makes onBindViewHolder read isSeen again and pick the typeface to match.
            notifyItemChanged(position);
            try {
                if (message.getPayload() != null) {
                    // The payload must be a JSON object with a string "action". If it does not
                    // parse or has no action, a JSONException is only logged, so the tap just
                    // marks the message read.
                    YCUrlResolver.get().resolveUrl(new JSONObject(message.getPayload()).getString("action"), view.getContext());
                }
            } catch (JSONException e) {
                DLog.v("Message without an action: " + message.getPayload());
            }
        }
    }
}
