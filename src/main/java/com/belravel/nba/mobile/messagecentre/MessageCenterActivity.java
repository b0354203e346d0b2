/*
 * Screen that lists cached messages together with the current user's Lava inbox, and lets the user
 * delete messages by swiping or clear them all from the menu. init loads and re-sorts the cache,
 * fills the adapter and then requests the inbox. The SDK answers through onInboxMessage, which
 * adds only ids not seen before and posts view changes to the UI thread. Swiped Lava messages are
 * deleted through the SDK and others from the cached list. The activity is also the ResultListener
 * handed to each wrapped Message, so read updates arrive in onResult.
 */
package com.belravel.nba.mobile.messagecentre;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lagalaxy.R;
import com.melrarex.lavasdk.InboxListener;
import com.melrarex.lavasdk.InboxMessage;
import com.melrarex.lavasdk.Lava;
import com.melrarex.lavasdk.ResultListener;
import com.belravel.common.android.ui.menu.YinzMenuActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public class MessageCenterActivity extends YinzMenuActivity implements InboxListener, ResultListener {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.no_message)
    TextView mTextView;

    private MessageCenterAdapter mMessageCenterAdapter;
    private List<Message> messageList = new ArrayList<>();
    /**
     * Ids of inbox messages already added to the adapter, kept in insertion order. The set is
     * cleared only when a clear-all delete fails, so the next load adds those messages back.
     */
    private HashSet<String> lavaMessageIdSet = new LinkedHashSet<>();
    private boolean updateList = false;
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        ButterKnife.bind(this);

        init();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull indicator stops at once, and loading continues behind the spinner that
                // loadLavaPush or its callbacks hide.
                mSwipeRefreshLayout.setRefreshing(false);
                loadLavaPush();
            }
        });

    }

    private void loadLavaPush() {
        // Without a Lava user there is no inbox to request, so only the spinner is hidden.
        if(Lava.instance.getUser() != null) {
            Lava.instance.getInboxMessages(this);
        } else {
            postHideSpinner();
        }
    }

    protected void init() {

        List<Message> list = MessageCache.retrieveMessageList(this);
        if (list != null) {
            messageList.addAll(list);
        }

        // Writes the cached list back sorted, and leaves messageList itself sorted newest first.
        MessageCache.sortAndStoreMessageList(this, messageList);

        mMessageCenterAdapter = new MessageCenterAdapter();
        mMessageCenterAdapter.addMessages(messageList);
        postHideSpinner();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mMessageCenterAdapter);

        // The empty-state text replaces the list when there is nothing to show. The same check
        // runs after deletes, and inbox loads switch the list back on.
        if (mMessageCenterAdapter.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.GONE);
        }

        // Inbox messages arrive later through onInboxMessage and are appended after the cached
        // ones.
        loadLavaPush();

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(helperCallBack());
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.messages, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        // Lava ids are collected from the adapter before clearMessages empties it. In the other
        // order, no SDK delete would be sent.
        if (itemId == R.id.clear_all) {
            MessageCache.clearMessageList(this);
            deleteAllThirdPartyMessages();
            mMessageCenterAdapter.clearMessages();
            mRecyclerView.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static Intent buildIntent(Context context) {
        return new Intent(context, MessageCenterActivity.class);
    }

    public ItemTouchHelper.Callback helperCallBack() {
        // There are no drag directions and both horizontal swipe directions, so rows cannot be
        // reordered and a swipe either way deletes.
        return new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int swipeDir) {
                deleteNotification(viewHolder.getAdapterPosition());
            }
        };
    }

    private void deleteNotification(int position) {
        // The row is removed from the adapter right away, without waiting for the SDK delete to
        // finish.
        Message message = mMessageCenterAdapter.getItemAt(position);
        if(message.isLavaMessage()) {
            List<String> messageIdList = new ArrayList<>();
            messageIdList.add(message.getLavaInboxMessage().getMessageId());

            Lava.instance.deleteInboxMessages(messageIdList, new ResultListener() {
                @Override
                public void onResult(boolean b, String s) {
                    Log.e("Message Center", "Failed deleting message");
                }
            });
        } else {
            deleteMessageFromCache(message);
        }

        mMessageCenterAdapter.deleteMessage(position);
        if(mMessageCenterAdapter.getItemCount() == 0){
            mRecyclerView.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    private void deleteMessageFromCache(Message message) {
        // remove uses Message.equals, so the first cached message with the same receive time is
        // taken out. The cache is rewritten only when such a message was found.
        if(!messageList.remove(message)) {
            Log.e("Message Center", "Failed deleting message");
        } else {
            MessageCache.sortAndStoreMessageList(this, messageList);
        }
    }

    private void deleteAllThirdPartyMessages() {
        List<String> messageIdList = new ArrayList<>();

        for(Message message: mMessageCenterAdapter.getAllItems()) {
            if(message.isLavaMessage()) {
                messageIdList.add(message.getLavaInboxMessage().getMessageId());
            }
        }

        // The SDK call is skipped when no inbox messages are shown.
        if(messageIdList.size() > 0) {
            Lava.instance.deleteInboxMessages(messageIdList, new ResultListener() {
                @Override
                public void onResult(boolean success, String message) {
                    if (success) {
                        Log.d("MESSAGE_CENTER", "Deleted Lava message");
                    } else {
                        Log.e("MESSAGE_CENTER", "Failed deleting Lava messages: " + message);
                        // On failure the id set is cleared and the inbox is reloaded on the UI
                        // thread, so messages that were not deleted reappear.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lavaMessageIdSet.clear();
                                loadLavaPush();
                            }
                        });
                    }
                }
            });
        }

    }

    @Override
    public Object getAnalyticsExtraDataObject() {
        // The extra analytics data is the same constant as the major string.
        return getAnalyticsMajorString();
    }

    @Override
    public void onInboxMessage(boolean success, String errorMessage, List<InboxMessage> inboxMessages) {
        if(success) {
            ArrayList<Message> lavaInboxMessageList = new ArrayList<>();

            for (InboxMessage inboxMessage: inboxMessages) {
                // Each refresh hands back the whole inbox: only messages not shown yet are added.
                if (lavaMessageIdSet.add(inboxMessage.getMessageId())) {
                    Message message = new Message(inboxMessage, this);
                    lavaInboxMessageList.add(message);
                }
            }

            // Adapter and view changes are posted with runOnUiThread. When nothing new arrived,
            // only the spinner is hidden.
            if(lavaInboxMessageList.size() > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mMessageCenterAdapter.addMessages(lavaInboxMessageList);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mTextView.setVisibility(View.GONE);
                        postHideSpinner();
                    }
                });
            } else {
                postHideSpinner();
                Log.d("MESSAGE_CENTER", "onInboxMessage() called with: success = [" + success + "], error message if any = [" + errorMessage + "]");
            }
        } else {
            Log.e("MESSAGE_CENTER", "Failed loading inbox messages: " + errorMessage);
            postHideSpinner();
        }
    }

    @Override
    public void onResult(boolean success, String message) {
        // Called by the SDK after a wrapped Message asks to be marked read. It only hides the
        // spinner and logs.
        postHideSpinner();
        Log.d("MESSAGE_CENTER", "onInboxMessageUpdate() called with: success = [" + success + "], message if any = [" + message + "]");
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_messagecenter;
    }

    @Override
    public String getAnalyticsMajorString() {
        return "MESSAGE_CENTER";
    }
}
