/*
 * Shows message-center entries in a RecyclerView, one row per message, with a tag label, an icon,
 * alert text, a relative time and an optional image. A selection checkbox appears when the
 * activity's static edit flag is on. setMessageList copies the list and redraws. onBindViewHolder
 * styles each row by read state and fills the same data into both a collapsed and an expanded
 * layout. Tapping a row marks the message read through MessageCache, redraws every row, and then
 * passes the payload's "action" string to YCUrlResolver, using the context captured in
 * onAttachedToRecyclerView.
 */
package com.belravel.nba.mobile.messagecenternew;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.lagalaxy.R;
import com.squareup.picasso.Picasso;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class MessageCenterAdapter extends RecyclerView.Adapter<MessageCenterAdapter.MessageViewHolder> {

    /**
     * Private copy made by setMessageList, and null until then, which getItemCount treats as
     * empty. The Message objects are shared with the caller's list, so selection flags set here
     * are visible outside the adapter.
     */
    private List<Message> mMessageList;
    private List<Message> mSeenMessageList = new ArrayList<>();
    /**
     * Scratch fields written by setTag and setNotificationIcon, which both reset them at the start
     * of every call.
     */
    private String mTag;
    private String mediaUrl;
    private int mIcon;
    /**
     * Captured when the adapter is attached and used later by row clicks to resolve the payload
     * action, so clicks depend on attachment having happened.
     */
    private Context mContext;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view itself. The parent is
        // passed only so the layout's own layout params are applied.
        View view = layoutInflater.inflate(R.layout.item_message_new, parent, false);
        MessageViewHolder messageViewHolder = new MessageViewHolder(view);
        return messageViewHolder;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        final Message message = mMessageList.get(position);
        // Abbreviated relative span from the receive time to now. A minimum resolution of 0 lets
        // spans under a minute be shown in seconds.
        String time = DateUtils.getRelativeTimeSpanString(message.getReceiveTime(),
                System.currentTimeMillis(),
                0,
                DateUtils.FORMAT_ABBREV_RELATIVE)
                .toString();
        String attachedMediaUrl = message.getAttachedMediaURL();

        // Seen rows get a grey background and normal text, and unseen rows get a white background
        // and bold text.
        if (message.isSeen()) {
            holder.itemView.setBackgroundColor(Color.parseColor("#F1F1F1"));

            mSeenMessageList.add(message);

            holder.mAlertDescTextView.setTypeface(null, Typeface.NORMAL);
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));

            holder.mAlertDescTextView.setTypeface(null, Typeface.BOLD);
        }

        // setTag can return null, which the TextView shows as empty text.
        holder.mAlertTagTextView.setText(setTag(message.getTags()));
        holder.mAlertDescTextView.setText(message.getAlert());
        holder.mTimeTextView.setText(time);

        holder.mExpandedAlertTagTextView.setText(setTag(message.getTags()));
        // setNotificationIcon returns 0 when no tag is usable, and setImageResource(0) leaves the
        // view with no image.
        holder.mNotificationIcon.setImageResource(setNotificationIcon(message.getTags()));
        holder.mExpandedAlertDescTextView.setText(message.getAlert());
        holder.mExpandedTimeTextView.setText(time);

        // Both the collapsed and the expanded image views load the same picture, and only when a
        // URL is present.
        if(!TextUtils.isEmpty(attachedMediaUrl)) {
            Picasso.get().load(attachedMediaUrl).into(holder.mAlertImage);
            Picasso.get().load(attachedMediaUrl).into(holder.mExpandedAlertImage);
        }

        // A media URL is what makes a row expandable: the expand arrow and the collapsed image
        // show while the expanded image stays hidden. Without a URL the row is fixed to the
        // collapsed text layout, with no arrows and no images.
        if (!TextUtils.isEmpty(attachedMediaUrl)) {
            holder.mExpandItem.setVisibility(View.VISIBLE);

            holder.mAlertImage.setVisibility(View.VISIBLE);
            holder.mExpandedAlertImage.setVisibility(View.GONE);

        } else {
            holder.mExpandItem.setVisibility(View.GONE);
            holder.mCollapseItem.setVisibility(View.GONE);

            holder.mAlertImage.setVisibility(View.GONE);
            holder.mExpandedAlertImage.setVisibility(View.GONE);

            holder.mNotification.setVisibility(View.VISIBLE);
            holder.mExpandedNotification.setVisibility(View.GONE);
        }

        // Checkboxes show only while the activity's static edit flag is set. In the other branch
        // the box ends up hidden.
        if (MessageCenterActivity.showEditButton) {
            holder.mSelectBox.setVisibility(View.VISIBLE);

            // The new listener is installed before setChecked below, so the programmatic check
            // writes this row's own state back to this message. In the other order, a recycled
            // holder's old listener would copy the new state onto the message it was previously
            // bound to.
            holder.mSelectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        message.setSelected(true);
                    } else {
                        message.setSelected(false);
                    }
                }
            });

            if (message.isSelected()) {
                holder.mSelectBox.setChecked(true);
                holder.mSelectBox.setTag(mMessageList.get(position));
            } else {
                holder.mSelectBox.setChecked(false);
            }

        } else {
            holder.mSelectBox.setVisibility(View.VISIBLE);
            holder.mSelectBox.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mMessageList == null ? 0 : mMessageList.size();
    }

    /**
     * Holds the collapsed and expanded views of one row and handles taps anywhere on the row.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout mNotificationAlertLayout;
        private LinearLayout mExpandedNotification;
        private LinearLayout mNotification;

        private AppCompatCheckBox mSelectBox;

        private ImageView mNotificationIcon;
        private TextView mAlertTagTextView;
        private TextView mTimeTextView;
        private TextView mAlertDescTextView;
        private ImageView mAlertImage;
        private ImageView mExpandItem;

        private TextView mExpandedAlertTagTextView;
        private TextView mExpandedTimeTextView;
        private TextView mExpandedAlertDescTextView;
        private ImageView mExpandedAlertImage;

        private ImageView mCollapseItem;

        private View mDivider;

        MessageViewHolder(View itemView) {
            super(itemView);

            // The whole row is the click target, and taps are routed to onClick below.
            itemView.setOnClickListener(this);

            mNotificationAlertLayout = itemView.findViewById(R.id.notification_alert);
            mExpandedNotification = itemView.findViewById(R.id.expanded_notification_alert);
            mNotification = itemView.findViewById(R.id.collapsed_notification_alert);
            mSelectBox = itemView.findViewById(R.id.select_item);

            mNotificationIcon = itemView.findViewById(R.id.notification_icon);
            mAlertTagTextView = itemView.findViewById(R.id.collapsed_notification_alert_tag);
            mTimeTextView = itemView.findViewById(R.id.collapsed_notification_alert_time);
            mAlertDescTextView = itemView.findViewById(R.id.collapsed_notification_alert_desc);
            mAlertImage = itemView.findViewById(R.id.collapsed_notification_image);
            mExpandItem = itemView.findViewById(R.id.expand_item);

            mExpandedAlertTagTextView = itemView.findViewById(R.id.expanded_notification_alert_tag);
            mExpandedTimeTextView = itemView.findViewById(R.id.expanded_notification_alert_time);
            mExpandedAlertDescTextView = itemView.findViewById(R.id.expanded_notification_alert_desc);
            mExpandedAlertImage = itemView.findViewById(R.id.expanded_notification_image);

            mCollapseItem = itemView.findViewById(R.id.collapse_item);

            mDivider = itemView.findViewById(R.id.divider_line);
        }

        @Override
        public void onClick(View view) {
            // The position is NO_POSITION (-1) while the row is being removed or rebound.
            // Returning early keeps the list from being indexed with -1.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Message message = mMessageList.get(position);

            // Marks the message read both on the object and in the cache before redrawing every
            // row, so the tapped row switches to the seen style.
            MessageCache.markAsRead(view.getContext(), message);
            notifyDataSetChanged();

            String payload;

            JSONObject payloadObject;
            String action = null;

            // A null payload skips resolution. A payload without an "action" key makes getString
            // throw, the exception is printed, and no navigation happens.
            try {
                if(message.getPayload() != null) {
                    payload = message.getPayload();
                    payloadObject = new JSONObject(payload);
                    action = payloadObject.getString("action");
                    // Resolves with the context captured at attach time, not the clicked view's
                    // context.
                    YCUrlResolver.get().resolveUrl(action, mContext);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    void setMessageList(List<Message> messageList) {
        // Copies the list so that later changes to the caller's list do not change the rows shown.
        mMessageList = new ArrayList<>(messageList);

        notifyDataSetChanged();
    }

    void selectAllMessages() {
        // Flags every message and redraws so all checkboxes show checked. setMessageList must have
        // run first.
        for (Message message : mMessageList) {
            message.setSelected(true);
        }

        notifyDataSetChanged();
    }

    void deSelectAllMessages() {
        for (Message message : mMessageList) {
            message.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Maps the tags to a display label. The last non-null tag wins because the loop never stops
     * early, for example ["END_GAME", "TEAM_NEWS"] gives "Team News". A null, empty or all-null
     * list returns null.
     */
    private String setTag(List<String> tags) {
        // Reset first because mTag is a field. Without the reset, a row whose tags are all null
        // would show the previous row's label.
        mTag = null;
        if (tags != null && !tags.isEmpty()) {
            for ( String tag : tags) {
                if (tag != null) {
                    if (tag.equals("END_GAME")) {
                        mTag = "Game End";
                    } else if (tag.contains("NEWS")) {
                        mTag = "Team News";
                    } else if (tag.contains("OFFERS")) {
                        mTag = "Promotional Offer";
                    } else {
                        mTag = tag;
                    }
                }
            }
        }

        return mTag;
    }

    /**
     * Picks an icon from the tags. The last non-null tag wins, and inside one tag the checks run
     * top to bottom: "LIVE_TICKETS" gets the tickets icon, because TICKETS is tested before LIVE.
     * Any other tag gets the news icon. A null, empty or all-null list returns 0.
     */
    private int setNotificationIcon(List<String> tags) {
        // Reset for the same reason as in setTag, so an all-null tag list gives 0 rather than the
        // previous row's icon.
        mIcon = 0;
        if (tags != null && !tags.isEmpty()) {
            for (String tag : tags) {
                if (tag != null) {
                    if (tag.equals("START_GAME") || tag.equals("END_QUARTER") || tag.equals("END_GAME") ) {
                        mIcon = R.drawable.icon_basketball;
                    } else if (tag.contains("TICKETS")) {
                        mIcon = R.drawable.icon_tickets;
                    } else if (tag.contains("PROMOTIONS") || tag.contains("SSO_EXCLUSIVES")) {
                        mIcon = R.drawable.icon_promotions;
                    } else if (tag.contains("LIVE")) {
                        mIcon = R.drawable.icon_live;
                    } else if (tag.contains("WINGSTOP")) {
                        mIcon = R.drawable.icon_compose;
                    } else {
                        mIcon = R.drawable.icon_news;
                    }
                }
            }
        }

        return mIcon;
    }

}
