package com.belravel.nba.mobile.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lagalaxy.R;

/**
 * Shares a screen's content (its {@link ShareData}) for an activity in each of the share choices,
 * logging each under the screen's analytics names. The system share goes through Android's
 * chooser; a share that comes back done counts as a shared content loyalty action.
 */
public class ShareLauncher implements Shareable {
    private static final int REQUEST_SYSTEM_SHARE = 0x5348;

    /** The content to share: its text and its link. */
    public interface ShareData {
        String getShareText();

        String getShareUrl();
    }

    private final Activity activity;
    private final String analyticsMajor;
    private String analyticsMinor;
    private ShareData shareData;

    public ShareLauncher(Activity activity, String analyticsMajor, String analyticsMinor) {
        this.activity = activity;
        this.analyticsMajor = analyticsMajor;
        this.analyticsMinor = analyticsMinor;
    }

    public void setAnalyticsMinor(String analyticsMinor) {
        this.analyticsMinor = analyticsMinor;
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    @Override
    public void shareOnFacebook() {
        registerEvent(activity.getString(R.string.analytics_event_minor_facebook_submit));
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareDialog.show(activity, new ShareLinkContent.Builder().setContentUrl(Uri.parse(shareData.getShareUrl())).build());
        }
    }

    @Override
    public void shareInEmail() {
        registerEvent(activity.getString(R.string.analytics_event_minor_email_share));
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("plain/text");
        email.putExtra(Intent.EXTRA_TEXT, shareData.getShareText() + " " + shareData.getShareUrl());
        activity.startActivity(Intent.createChooser(email, "Send email via"));
    }

    @Override
    public void shareInTextMessage() {
        registerEvent(activity.getString(R.string.analytics_event_minor_sms_share));
        Intent sms = new Intent(Intent.ACTION_VIEW);
        sms.putExtra("sms_body", shareData.getShareText() + " " + shareData.getShareUrl());
        sms.setType("vnd.android-dir/mms-sms");
        activity.startActivity(sms);
    }

    @Override
    public void systemShare() {
        registerEvent("SYS_SHR");
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_TEXT, shareData.getShareText() + "\n" + shareData.getShareUrl());
        send.setType("text/plain");
        activity.startActivityForResult(Intent.createChooser(send, null), REQUEST_SYSTEM_SHARE);
    }

    /** To be passed the activity's results: a system share that came back done is reported. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SYSTEM_SHARE && resultCode == Activity.RESULT_OK) {
            LoyaltyManager.reportAction(activity, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.SHARE_CONTENT));
        }
    }

    private void registerEvent(String minorTag) {
        AnalyticsManager.registerEvent(analyticsMajor, analyticsMinor, minorTag);
    }
}
