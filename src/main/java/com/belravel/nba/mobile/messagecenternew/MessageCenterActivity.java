/*
 * Shows the message-center list, which mixes messages from the local MessageCache with inbox
 * messages fetched from the Lava SDK, and lets the user mark or delete them. init puts cached
 * messages in the adapter, then asks Lava for its inbox, and onInboxMessage appends the results on
 * the UI thread. The title bar toggles edit mode. The mark and delete buttons open one shared
 * bottom sheet whose buttons are shown or hidden per action. Only non-Lava messages are written
 * back to the cache, while Lava messages are deleted through the SDK, and a left swipe asks for
 * confirmation before one message is removed.
 */
package com.belravel.nba.mobile.messagecenternew;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lagalaxy.R;
import com.melrarex.lavasdk.InboxListener;
import com.melrarex.lavasdk.InboxMessage;
import com.melrarex.lavasdk.Lava;
import com.melrarex.lavasdk.ResultListener;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.RxBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import rx.Subscription;

public class MessageCenterActivity extends YinzMenuActivity implements View.OnClickListener, InboxListener {

  @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
  @BindView(R.id.no_message) TextView mTextView;
  @BindView(R.id.extra_options_bar) RelativeLayout mExtraEditOptionsView;
  @BindView(R.id.mark_button) TextView mMarkButton;
  @BindView(R.id.delete_button) TextView mDeleteButton;
  private TextView doneButton;
  private TextView editButton;
  /**
   * Backs the adapter and holds cached and Lava messages together; each change below is followed
   * by setMessageList so the adapter sees it.
   */
  private List<Message> messageList;
  private BottomSheetDialog    mBottomSheetDialog;
  private View                 sheetView;
  private TextView             mCancelButton;
  private TextView             mMarkOneButton;
  private TextView             mMarkAllButton;
  private TextView             mDeleteOneButton;
  private TextView             mDeleteAllButton;
  private Subscription sub;
  private MessageCenterAdapter mMessageCenterAdapter;
  /**
   * Static, so this edit-mode flag is shared by all instances; it is set by the edit and done
   * buttons and reset on each resume.
   */
  public static boolean showEditButton = false;
  /**
   * One Paint is reused on every swipe frame for both the red background and the trash icon.
   */
  private Paint     p =  new Paint();
  public Context mContext;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_message_center_new);
    // Kept so the anonymous swipe callback can build its AlertDialog.
    mContext = this;
    // Binding must happen before the mark and delete buttons are used on the next lines.
    ButterKnife.bind(this);

    mMarkButton.setOnClickListener(this);
    mDeleteButton.setOnClickListener(this);
    mBottomSheetDialog = new BottomSheetDialog(this);
    sheetView = getLayoutInflater().inflate(R.layout.fragment_bottom_sheet, null);
    mBottomSheetDialog.setContentView(sheetView);
    ((View) sheetView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

    mMarkOneButton = sheetView.findViewById(R.id.mark_one_button);
    mMarkAllButton = sheetView.findViewById(R.id.mark_all_button);
    mDeleteOneButton = sheetView.findViewById(R.id.delete_one_button);
    mDeleteAllButton = sheetView.findViewById(R.id.delete_all_button);
    mCancelButton = sheetView.findViewById(com.belrelia.app.R.id.cancel_button);

    mMarkOneButton.setOnClickListener(this);
    mMarkAllButton.setOnClickListener(this);
    mDeleteOneButton.setOnClickListener(this);
    mDeleteAllButton.setOnClickListener(this);
    mCancelButton.setOnClickListener(this);



    // init attaches the adapter that the onClick cases call into, so it must run before any button
    // can be used.
    init();
  }

  /**
   * Pulls inbox messages from the Lava SDK; without a Lava user the spinner is hidden instead.
   */
  private void loadLavaPush() {
    // Without a Lava user no inbox request is made and onInboxMessage will not run, so the spinner
    // is hidden here instead.
    if (Lava.instance.getUser() != null) {
      Lava.instance.getInboxMessages(this);
    } else {
      postHideSpinner();
    }
  }

  @Override protected void init() {
    messageList = MessageCache.retrieveMessageList(this);
    mMessageCenterAdapter = new MessageCenterAdapter();
    mMessageCenterAdapter.setMessageList(messageList);

    postHideSpinner();
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setAdapter(mMessageCenterAdapter);
    // With an empty cache the list is hidden and the empty text shown; onInboxMessage reverses
    // this if Lava returns messages.
    if(messageList.size() == 0){
      mRecyclerView.setVisibility(View.GONE);
      mTextView.setVisibility(View.VISIBLE);
    }
    loadLavaPush();

    // The callback allows no drag and only a left swipe.
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(helperCallBack());

    itemTouchHelper.attachToRecyclerView(mRecyclerView);
  }

  @Override protected void populateTitlebar() {
    // Inflate the custom title bar layout
    View titleBarView = inflate.inflate(R.layout.message_center_titlebar, titlebar, false);
    // Find edit button and done button
    editButton = titleBarView.findViewById(R.id.edit_button);
    doneButton = titleBarView.findViewById(R.id.done_button);
    // Hide all the other views
    titlebar.hideAllLeftViews();
    // Add the custom title bar
    titlebar.addView(titleBarView);
    editButton.setOnClickListener(this);
    doneButton.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.edit_button:
        // Entering edit mode clears any earlier selection so old checks do not carry over.
        showEditButton = true;
        mMessageCenterAdapter.deSelectAllMessages();
        editButton.setVisibility(View.GONE);
        doneButton.setVisibility(View.VISIBLE);
        mExtraEditOptionsView.setVisibility(View.VISIBLE);
        mMarkButton.setVisibility(View.VISIBLE);
        mDeleteButton.setVisibility(View.VISIBLE);
        break;
      case R.id.done_button:
        showEditButton = false;
        mMessageCenterAdapter.deSelectAllMessages();
        editButton.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.GONE);
        mExtraEditOptionsView.setVisibility(View.GONE);
        mMarkButton.setVisibility(View.GONE);
        mDeleteButton.setVisibility(View.GONE);
        break;
      case R.id.mark_button:
        // One sheet serves both actions: on each open the mark pair or the delete pair is made
        // visible and its labels are set.
        mBottomSheetDialog.show();
        mMarkOneButton.setVisibility(View.VISIBLE);
        mMarkAllButton.setVisibility(View.VISIBLE);
        mDeleteOneButton.setVisibility(View.GONE);
        mDeleteAllButton.setVisibility(View.GONE);
        mMarkOneButton.setText("Mark as Read");
        mMarkAllButton.setText("Mark All");
        mCancelButton.setText("Cancel");
        break;
      case R.id.delete_button:
        mBottomSheetDialog.show();
        mMarkOneButton.setVisibility(View.GONE);
        mMarkAllButton.setVisibility(View.GONE);
        mDeleteOneButton.setVisibility(View.VISIBLE);
        mDeleteAllButton.setVisibility(View.VISIBLE);
        mDeleteOneButton.setText("Delete");
        mDeleteAllButton.setText("Delete All");
        mCancelButton.setText("Cancel");
        break;
      case R.id.mark_one_button:
        markSelectedAsRead();
        mBottomSheetDialog.dismiss();
        break;
      case R.id.mark_all_button:
        // Selects every message in the adapter; seen flags are not changed here.
        mMessageCenterAdapter.selectAllMessages();
        mBottomSheetDialog.dismiss();
        break;
      case R.id.delete_one_button:
        // An explicit Iterator is used because removing from messageList inside a for-each loop
        // would throw ConcurrentModificationException.
        for(Iterator<Message> iter = messageList.iterator(); iter.hasNext();) {
          Message message = iter.next();
          if (message.isSelected()) {
            iter.remove();
          }
        }
        storeLocalMessages();
        mMessageCenterAdapter.setMessageList(messageList);
        mBottomSheetDialog.dismiss();
        break;
      case R.id.delete_all_button:
        deleteAll();
        mBottomSheetDialog.dismiss();
        break;
      // This id comes from a different R class than the other sheet buttons, matching the lookup
      // in onCreate.
      case com.belrelia.app.R.id.cancel_button:
        mBottomSheetDialog.dismiss();
        break;
    }
  }

  public static Intent buildIntent(Context context) {
    return new Intent(context, MessageCenterActivity.class);
  }

  public ItemTouchHelper.Callback helperCallBack(){
    ItemTouchHelper.Callback callback = new ItemTouchHelper.SimpleCallback(0,
        ItemTouchHelper.LEFT) {
      @Override
      public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
      }

      @Override
      public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The swipe itself removes nothing. OK deletes at the holder's current position, and
        // Cancel rebinds the row so it slides back into place.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Delete message?");
        builder.setPositiveButton(com.belrelia.app.R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
              deleteNotification(viewHolder.getAdapterPosition());
          }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            mMessageCenterAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
          }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
      }

      @Override
      public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        Bitmap icon;
        // The swipe distance is limited
        dX = dX/3;
        if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE){

          // Dimensions
          View itemView = viewHolder.itemView;
          float  height = itemView.getBottom()-itemView.getTop();
          // Icon size and margins come from the row height: for a 150px row, width is 50, giving a
          // 50x50 icon inset 50px from the right edge, the top and the bottom.
          float width = height / 3;


          // Only when swipe left
          if(dX < 0){

            // Set color
            p.setColor(Color.parseColor("#D32F2F"));

            // Create cleaning background
            RectF background = new RectF(itemView.getRight()+dX,
                itemView.getTop(),
                itemView.getRight(),
                itemView.getBottom());

            // Draw cleaning background
            canvas.drawRect(background, p);

            // Get bitmap
            icon = BitmapFactory.decodeResource(MessageCenterActivity.this.getResources(), R.drawable.icon_trash);
            // Create icon
            RectF iconRect = new RectF(itemView.getRight()-2*width,
                itemView.getTop()+width,
                itemView.getRight()-width,
                itemView.getBottom()-width);

            // Draw the icon
            canvas.drawBitmap(icon,
                null,
                iconRect,
                p);
          }
        }
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
      }
    };
    return callback;
  }

  /**
   * pos comes from getAdapterPosition. The message is removed and the adapter notified before the
   * list is reset. A Lava message is then deleted through the SDK with an empty result callback,
   * and any other message by rewriting the cache without it.
   */
  private void deleteNotification(int pos) {
    Message message = messageList.get(pos);
    if (message !=null) {
      message = messageList.remove(pos);
      mMessageCenterAdapter.notifyItemRemoved(pos);
      mMessageCenterAdapter.setMessageList(messageList);
      if (message.isLavaMessage()) {
        List<String> listOfMessages = new ArrayList<>();
        listOfMessages.add(message.getLavaInboxMessage().getMessageId());
        Lava.instance.deleteInboxMessages(listOfMessages, (success, errorMessage) -> {

        });
      } else {
        // Only non-Lava messages are stored in the local cache
        storeLocalMessages();
      }
    }
  }

  private void deleteAll()
  {
      // Lava deletes are sent first, while messageList still holds those messages; clearing the
      // list first would leave no ids to send.
      deleteAllThirdPartyMessages();
      messageList.clear();
      MessageCache.clearMessageList(this);
      mMessageCenterAdapter.setMessageList(messageList);
      mRecyclerView.setVisibility(View.GONE);
      mTextView.setVisibility(View.VISIBLE);


  }

  /**
   * Marks the selected messages as seen and deselects them. The adapter is then refreshed and the
   * non-Lava messages are stored.
   */
  void markSelectedAsRead()
  {
    // Only selected messages change, and they are also deselected, so the next action starts with
    // an empty selection.
    for(Message message: messageList){
      if(message.isSelected())
      {
        message.setSeen(true);
        message.setSelected(false);
      }

    }
    mMessageCenterAdapter.setMessageList(messageList);
    storeLocalMessages();
  }

  /** Stores the list's non-Lava messages in the local cache; Lava's inbox keeps its own. */
  private void storeLocalMessages() {
    // collect builds a new list, so the cache helper's sorting does not reorder messageList
    // itself.
    MessageCache.sortAndStoreMessageList(this,
        messageList.stream().filter(mesg -> !mesg.isLavaMessage()).collect(Collectors.toList()));
  }

  /**
   * Collects the ids of all Lava messages in the current list and sends them in one batched
   * delete; with none, no SDK call is made. The callback only logs, whatever the result.
   */
  private void deleteAllThirdPartyMessages() {
    List<String> listOfMessages = new ArrayList<>();
    for (Message message: messageList) {
      if (message.isLavaMessage()) {
        listOfMessages.add(message.getLavaInboxMessage().getMessageId());
      }
    }
    if(listOfMessages.size()>0) {
      Lava.instance.deleteInboxMessages(listOfMessages, new ResultListener() {
        @Override
        public void onResult(boolean b, String s) {
          Log.d("MESSAGE_CENTER", "Deleted Lava message");
        }
      });
    }
  }

  @Override protected void onResume() {
    super.onResume();
    showEditButton = false;
    // The subscription is registered on each resume and dropped in onPause, so cache changes
    // refresh the list only while the screen is in front. The refresh reloads cached messages and
    // keeps the Lava messages already shown.
    sub = RxBus.getInstance().register(MessageCacheChangedEvent.class, broadCastEvent -> {
      if (mMessageCenterAdapter != null) {
        // Cached messages come first and the Lava messages already shown are appended after them;
        // messageList then points to this new list, so later marks and deletes act on it.
        List<Message> refreshed = MessageCache.retrieveMessageList(this);
        for (Message message : messageList) {
          if (message.isLavaMessage()) {
            refreshed.add(message);
          }
        }
        messageList = refreshed;
        mMessageCenterAdapter.setMessageList(messageList);
      }
    });
  }

  @Override protected void onPause() {
    super.onPause();
    // sub is set only in onResume, so the null check covers a pause with no subscription yet.
    if (sub != null) {
      sub.unsubscribe();
    }
  }

  @Override
  public void onInboxMessage(boolean success, String errorMessage, List<InboxMessage> inboxMessages) {
    // The Message wrappers are built on the calling thread, and only the list and view changes are
    // posted with runOnUiThread.
    if (success) {
      final ArrayList<Message> lavaMessages = new ArrayList<>();
      for (InboxMessage inboxMessage : inboxMessages
      ) {
        lavaMessages.add(new Message(inboxMessage));
      }
      if (lavaMessages.size() > 0) {
          runOnUiThread(new Runnable() {
            @Override public void run() {
              // Lava messages are appended unsorted after the cached ones.
              messageList.addAll(lavaMessages);
              mMessageCenterAdapter.setMessageList(messageList);
              mRecyclerView.setVisibility(View.VISIBLE);
              mTextView.setVisibility(View.GONE);
              postHideSpinner();
            }
          });
      } else {
        postHideSpinner();
        Log.d("MESSAGE_CENTER", "onInboxMessage() called with: success = [" + success + "], error message if any = [" + errorMessage + "]");
      }
    }
  }

}
