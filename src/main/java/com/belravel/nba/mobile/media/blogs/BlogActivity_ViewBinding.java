/*
 * Connects BlogActivity to its layout: the constructor looks up each annotated view in the source
 * view, stores it in the matching activity field, and wires the web and share buttons to
 * webButtonOnClick and onClickShare. Both button views are kept here so unbind can remove their
 * listeners after it nulls the activity's fields. Binding must come before any use of those
 * fields, and unbind may run only once.
 */
package com.belravel.nba.mobile.media.blogs;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lagalaxy.R;

public class BlogActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private BlogActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View webButtonView;

  private View shareButtonView;

  public BlogActivity_ViewBinding(BlogActivity target) {
    // With no source given, it searches the activity's whole window via its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BlogActivity_ViewBinding(final BlogActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing view or one of another type fails with an exception that
    // names the field in its message.
    target.mNewsDate = Utils.findRequiredViewAsType(source, R.id.news_date, "field 'mNewsDate'", TextView.class);
    target.mNewsTime = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'mNewsTime'", TextView.class);
    target.mNewsAuthor = Utils.findRequiredViewAsType(source, R.id.news_author, "field 'mNewsAuthor'", TextView.class);
    target.mNewsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'mNewsTitle'", TextView.class);
    target.mNewsContentHtml = Utils.findRequiredViewAsType(source, R.id.news_content_html, "field 'mNewsContentHtml'", WebView.class);
    target.mNewsContent = Utils.findRequiredViewAsType(source, R.id.news_content, "field 'mNewsContent'", TextView.class);
    target.mDisclaimer = Utils.findRequiredViewAsType(source, R.id.news_disclaimer, "field 'mDisclaimer'", TextView.class);
    target.mNewsImage = Utils.findRequiredViewAsType(source, R.id.news_image, "field 'mNewsImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.news_web_button, "field 'mWebButton' and method 'webButtonOnClick'");
    target.mWebButton = view;
    webButtonView = view;
    // The debouncing listener drops a second click that comes while the first is still being
    // handled, so one tap opens only one WebActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.webButtonOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.news_share_button, "field 'mShareButton' and method 'onClickShare'");
    target.mShareButton = view;
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShare();
      }
    });
  }

  @Override
  public void unbind() {
    BlogActivity target = this.target;
    // A second call to unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewsDate = null;
    target.mNewsTime = null;
    target.mNewsAuthor = null;
    target.mNewsTitle = null;
    target.mNewsContentHtml = null;
    target.mNewsContent = null;
    target.mDisclaimer = null;
    target.mNewsImage = null;
    target.mWebButton = null;
    target.mShareButton = null;

    // Listeners are removed so the detached buttons no longer call back into the activity.
    webButtonView.setOnClickListener(null);
    webButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
