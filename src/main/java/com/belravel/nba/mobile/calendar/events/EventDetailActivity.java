/*
 * Shows one calendar event's detail screen: the event id arrives in the intent, the loading base
 * class turns the fetched node into EventDetailData through loadWithNode, and populate fills the
 * bound views from that data. The id and the loaded data are kept in the saved-instance bundle, so
 * a recreated screen skips the fetch. Each optional part (date, sub-venue, HTML or plain
 * description, live or expired badge, action buttons, push-tag switch and share button) is shown
 * or hidden from its own fields. The push switch calls BetterC2DMManager with this activity passed
 * along, and the settings callbacks at the end either report the change or flip the switch back.
 */
package com.belravel.nba.mobile.calendar.events;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lagalaxy.R;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.common.integration.IntegrationEventManager;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.social.ShareLauncher;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Set;

public class EventDetailActivity extends LoadingActivity implements BetterC2DMManager.RegistrationListener
{
	/**
	 * Intent extra key holding the event id; createIntent writes it and onCreate reads it.
	 */
	public static final String EXTRA_ID 						= "blog article extra article id";
	public static final String SAVE_INSTANCE_EVENT_DATA		= "Event detail Activity event data";
	public static final String SAVE_INSTANCE_EVENT_ID			= "Event detail Activity event id";

	/**
	 * Raw resource ids indexed by event id minus one; getCannedLoadingId reads from it.
	 */
	public static ArrayList<Integer> canned_articles;
	public static String EVENT_ID = "";

	@BindView(R.id.event_image) public ImageView eventImageView;
	@BindView(R.id.event_share_button) public ImageView eventShareButton;
	@BindView(R.id.event_title) public TextView mEventTitle;
	@BindView(R.id.event_date_day) public TextView eventDay;
	@BindView(R.id.event_date_month) public TextView eventMonth;
	@BindView(R.id.event_date_time) public TextView eventTime;
	@BindView(R.id.scroll_view) ScrollView descriptionScrollView;
	@BindView(R.id.event_description) TextView mEventDescription;
	@BindView(R.id.event_description_html) WebView eventDescriptionHtml;
	@BindView(R.id.event_state) TextView eventState;
	@BindView(R.id.buttons_container) ViewGroup buttonsContainer;
	@BindView(R.id.push_parent_container) View pushContainer;
	@BindView(R.id.push_tag_name) TextView pushTextView;
	@BindView(R.id.push_tag_toggle) SwitchCompat pushToggle;
	@BindView(R.id.event_sub_venue) public TextView mEventSubVenue;

	public interface CustomizeEventDetail {
		Intent getIntent(Context context, String id);
	}
	/**
	 * When set, createIntent returns this hook's intent instead, and the default intent carrying
	 * EXTRA_ID is not built.
	 */
	public static CustomizeEventDetail customizeEventDetail;

	/**
	 * Null until loadWithNode or a restored bundle fills it; loadRequired uses that null to decide
	 * whether to fetch.
	 */
	protected EventDetailData data;
	private String eventId;
	/**
	 * True only while onSettingsUpdateError flips the switch back, so the change listener ignores
	 * that flip instead of sending another update.
	 */
	private boolean revertingPush;

	public static Intent createIntent(Context context, String id) {
		if (EventDetailActivity.customizeEventDetail != null) {
			return EventDetailActivity.customizeEventDetail.getIntent(context, id);
		}

		Intent intent = new Intent(context, EventDetailActivity.class);
		intent.putExtra(EXTRA_ID, id);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The intent id is read first and is then replaced by the saved id when the activity is
		// being recreated.
		eventId = getIntent().getStringExtra(EXTRA_ID);

		if (savedInstanceState != null) {
			data = (EventDetailData) savedInstanceState.getSerializable(SAVE_INSTANCE_EVENT_DATA);
			eventId = savedInstanceState.getString(SAVE_INSTANCE_EVENT_ID);
		}

		// Built only after eventId is known, because getAnalyticsMinorString returns eventId.
		mShareLauncher = new ShareLauncher(this, getAnalyticsMajorString(), getAnalyticsMinorString());

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Data is stored only once it has loaded; the id is always stored, so a restart before
		// loading can still fetch it.
		if (data != null) {
			outState.putSerializable(SAVE_INSTANCE_EVENT_DATA, data);
		}
		outState.putString(SAVE_INSTANCE_EVENT_ID, eventId);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Created in onCreate, given the current data right before each share, and handed every
	 * activity result.
	 */
	private ShareLauncher mShareLauncher;
	private void onClickShare()
	{
		mShareLauncher.setShareData(data);
		mShareLauncher.systemShare();
	}


	@Override
	protected String getLoadingId() {
		return eventId;
	}

	@Override
	protected int getCannedLoadingId() {
		int position = 0;
		try {
			// Event ids are one-based: id "3" reads index 2. A non-numeric id leaves position at
			// 0, the first entry.
			position = Integer.parseInt(eventId) - 1;
		} catch (NumberFormatException e) {
			DLog.v("Caught NFE parsing event id");
		}
		return canned_articles.get(position);
	}

	@Override
	protected void loadWithNode(Node node) {
		this.data = new EventDetailData(node);
	}

	@Override
	protected boolean loadRequired() {
		// A restored or already loaded event skips the fetch.
		return this.data == null;
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.event_detail_activity);
		ButterKnife.bind(this);
	}

	@Override
	protected void populate() {

		mEventTitle.setText(data.title);

		// With an ARTICLE_TEXT_SIZE of 16, for example, the title is set to 20 dip.
		mEventTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Config.ARTICLE_TEXT_SIZE + 4); // Headline is larger than the body text

		// Month, day and time come from the same date in three formats; a missing or unparseable
		// date hides all three rather than showing partial values.
		if (data.date != null) {
			try {
			eventMonth.setText(DateFormatter.formatDate(data.date, DateFormatter.DATE_FORMATTER_MONTH_ONLY));
			eventDay.setText(DateFormatter.formatDate(data.date, DateFormatter.DATE_FORMATTER_DAY_ONLY));
			eventTime.setText(DateFormatter.formatDate(data.date, DateFormatter.DATE_FORMATTER_WEEK_TIME_ONLY));
			} catch (ParseException e) {
				DLog.e("Invalid date format in Event Detail page.", e);
				eventMonth.setVisibility(View.GONE);
				eventDay.setVisibility(View.GONE);
				eventTime.setVisibility(View.GONE);
			}
		} else {
			eventMonth.setVisibility(View.GONE);
			eventDay.setVisibility(View.GONE);
			eventTime.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(data.subVenue)) {
			mEventSubVenue.setVisibility(View.VISIBLE);
			mEventSubVenue.setText(data.subVenue);
		} else {
			mEventSubVenue.setVisibility(View.GONE);
		}

		// HTML takes precedence over plain text; when both are empty neither branch runs and the
		// layout's own visibility stays.
		if (!TextUtils.isEmpty(data.descriptionHtml)) { // render html description
			descriptionScrollView.setVisibility(View.GONE);
			mEventDescription.setVisibility(View.GONE);

			eventDescriptionHtml.setVisibility(View.VISIBLE);
			// Passing the markup Base64-encoded with the matching "base64" argument keeps
			// characters such as '#' and '%' from being read as URL syntax by the WebView.
			String base64 = Base64.encodeToString(data.descriptionHtml.getBytes(), Base64.DEFAULT);
			eventDescriptionHtml.loadData(base64, "text/html; charset=UTF-8", "base64");
		} else if (!TextUtils.isEmpty(data.info)) { // render plain text description
			eventDescriptionHtml.setVisibility(View.GONE);

			descriptionScrollView.setVisibility(View.VISIBLE);
			mEventDescription.setVisibility(View.VISIBLE);
			mEventDescription.setText(data.info);
			mEventDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Config.ARTICLE_TEXT_SIZE);
		}

		// The badge's one background drawable is tinted in place, so LIVE and EXPIRED share its
		// shape and differ only in colour.
		Drawable bg = eventState.getBackground();
		switch (data.state) {
			case LIVE:
				eventState.setVisibility(View.VISIBLE);
				DrawableCompat.setTint(bg, getColor(R.color.card_h4_live_background));
				eventState.setText(getString(R.string.card_h4_live));

				// In the LIVE state the time label set above is overwritten: an end time of 21:30
				// becomes dropEndsText followed by "9:30 PM".
				String dateStr = data.dropEndsText + new SimpleDateFormat("h:mm a").format(data.endDate);
				eventTime.setText(dateStr);
				break;
			case EXPIRED:
				eventState.setVisibility(View.VISIBLE);
				DrawableCompat.setTint(bg, getColor(R.color.card_h4_expired_background));
				eventState.setText(getString(R.string.card_h4_expired));
				break;
			case FUTURE:
			case UNKNOWN:
				eventState.setVisibility(View.GONE);
				break;
			default:
				break;
		}

		if (data.buttons != null && data.buttons.size() > 0) {
			// Cleared first so that running populate again does not append a second set of
			// buttons.
			buttonsContainer.removeAllViews();
			buttonsContainer.setVisibility(View.VISIBLE);
			for (EventDetailData.Button button : data.buttons) {
				ConstraintLayout buttonView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.drop_button_layout, buttonsContainer, false);
				TextView buttonTitle = buttonView.findViewById(R.id.drop_button);
				ImageView buttonImage = buttonView.findViewById(R.id.button_image);

				if (!TextUtils.isEmpty(button.imageUrl)) {
					buttonImage.setVisibility(View.VISIBLE);
					Glide.with(this).load(button.imageUrl).into(buttonImage);
				} else {
					buttonImage.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(button.Title)) {
					buttonTitle.setVisibility(View.VISIBLE);
					buttonTitle.setText(button.Title);
					buttonTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
				} else {
					buttonTitle.setVisibility(View.GONE);
				}

				// Buttons with no link get no click handler; links the resolver recognises open
				// in-app, and all others open in WebActivity.
				if (button.ycUrl != null) {
					buttonView.setOnClickListener(view -> {
						if (button.ycUrl.isYCLink()) {
							YCUrlResolver.get().resolveUrl(button.ycUrl, this, URLResolver.LaunchType.PUSH_TOP);
						}
						else {
							Intent intent = new Intent(this, WebActivity.class);
							intent.putExtra("Web activity extra url", button.ycUrl.toString());
							startActivity(intent);
						}
					});
				}

				buttonsContainer.addView(buttonView);
			}
		} else {
			buttonsContainer.setVisibility(View.GONE);
		}

		// The switch is offered only when both the label text and the tag are present.
		if (TextUtils.isEmpty(data.pushSwitchCopy) || TextUtils.isEmpty(data.pushTag)) {
			pushContainer.setVisibility(View.GONE);
		} else {
			pushContainer.setVisibility(View.VISIBLE);
			GradientDrawable gd = new GradientDrawable();
			gd.setShape(GradientDrawable.RECTANGLE);
			gd.setCornerRadius(UiUtils.dpToPixels(4));
			gd.setStroke(UiUtils.dpToPixels(1), ContextCompat.getColor(this, R.color.card_border_color));
			gd.setColor(ContextCompat.getColor(this, R.color.cards_BG_color));
			pushContainer.setBackground(gd);

			pushTextView.setText(data.pushSwitchCopy);

			// The switch starts checked when the event's tag is among the registered tags; this
			// happens before the listener is attached, so it sends no update.
			Set<String> tags = BetterC2DMManager.getAllTags();
			if(tags.size()>0) {
				for (String tag : tags) {
					if (tag.equals(data.pushTag)) {
						pushToggle.setChecked(true);
					}
				}
			}

			// Clearing and then reattaching leaves exactly one listener when populate runs again.
			pushToggle.setOnCheckedChangeListener(null);
			pushToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
				if (revertingPush) {
					return;
				}
				pushToggle.setChecked(isChecked);
				// This activity is passed along, and it implements the settings callbacks below,
				// which report the change or undo it.
				BetterC2DMManager.updateSetting(data.pushTag, pushToggle.isChecked(), EventDetailActivity.this, true);
			});
		}

		// Sharing is offered only when the social block exists and is marked shareable; a tap
		// loads the current data into the launcher before opening the share popup.
		if (data.social == null || !data.social.isShareable) {
			eventShareButton.setVisibility(View.GONE);
		}
		else {
			eventShareButton.setVisibility(View.VISIBLE);
			eventShareButton.setOnClickListener((v) -> {
				mShareLauncher.setShareData(data);
				Popup.sharePopup(this, mShareLauncher);
			});
		}

		if (titlebar != null) {
			setTitle(data.title);
		}

		if (!TextUtils.isEmpty(data.imageUrl)) {
			Picasso.get().load(data.imageUrl).into(eventImageView);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		mShareLauncher.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean shouldAutoupdate() {
		return false;
	}

	@Override
	public String getAnalyticsMinorString() {
		return eventId;
	}

	@Override
	public void onRegistrationError(BetterC2DMManager.C2DMCode error) {

	}

	@Override
	public void onRegistrationSuccess(BetterC2DMManager.C2DMCode code) {
	}

	@Override
	public void onSettingsUpdateSuccess() {
		// After a successful tag change, the full tag data is reported as an integration action
		// event.
		IntegrationEventManager.performActionEvent("gcm tag register action type", BetterC2DMManager.getTagData());
	}

	@Override
	public void onSettingsUpdateError() {
		Popup.popup(this, getResources().getString(R.string.push_error_title), getResources().getString(R.string.push_error_message));
		// The flag brackets the setChecked call so that the listener returns early and the revert
		// is not sent as a new update.
		revertingPush = true;
		pushToggle.setChecked(!pushToggle.isChecked()); // revert
		revertingPush = false;
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_event_detail;
	}

	@Override
	protected boolean usesRefreshButton() {
		return false;
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_EVENT_DETAIL;
	}
}
