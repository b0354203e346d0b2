/*
 * Looks up each of the fragment's views by id in the given root view and stores them in the
 * fragment's fields. Four of those views also get click listeners that call fragment methods. A
 * missing required view throws, and the message quotes the field or method description passed in.
 * unbind reverses all of this and may run only once per binding.
 */
package com.belravel.nba.mobile.media.news;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lagalaxy.R;

/**
 * Binds RedesignNewsArticleFragment's annotated views and click handlers in its view, and clears
 * them again in unbind.
 */
public class RedesignNewsArticleFragment_ViewBinding implements Unbinder {
  private RedesignNewsArticleFragment target;

  private View[] clickViews;

  /**
   * source must be the inflated fragment layout that contains every id below. A layout change that
   * drops one of them fails here, not later with a null field.
   */
  public RedesignNewsArticleFragment_ViewBinding(final RedesignNewsArticleFragment target, View source) {
    this.target = target;
    target.header = Utils.findRequiredView(source, R.id.news_header, "field 'header'");
    target.allButWebview = Utils.findRequiredView(source, R.id.news_all_but_webview, "field 'allButWebview'");
    target.mNewsAuthorImage = Utils.findRequiredViewAsType(source, R.id.news_author_image, "field 'mNewsAuthorImage'", ImageView.class);
    target.mNewsAuthor = Utils.findRequiredViewAsType(source, R.id.news_author, "field 'mNewsAuthor'", TextView.class);
    target.mNewsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'mNewsTitle'", TextView.class);
    target.mNewsSubTitle = Utils.findRequiredViewAsType(source, R.id.news_subtitle, "field 'mNewsSubTitle'", TextView.class);
    target.mNewsDate = Utils.findRequiredViewAsType(source, R.id.news_date, "field 'mNewsDate'", TextView.class);
    target.mNewsTime = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'mNewsTime'", TextView.class);
    target.estReadTime = Utils.findRequiredViewAsType(source, R.id.news_estimated_read_time, "field 'estReadTime'", TextView.class);
    target.mNewsImage = Utils.findRequiredViewAsType(source, R.id.news_image, "field 'mNewsImage'", ImageView.class);
    target.mNewsContent = Utils.findRequiredViewAsType(source, R.id.news_content, "field 'mNewsContent'", TextView.class);
    target.mNewsContentHtml = Utils.findRequiredViewAsType(source, R.id.news_content_html, "field 'mNewsContentHtml'", WebView.class);
    target.mDisclaimer = Utils.findRequiredViewAsType(source, R.id.news_disclaimer, "field 'mDisclaimer'", TextView.class);
    target.mNewsContentScroll = Utils.findRequiredViewAsType(source, R.id.news_content_scrollview, "field 'mNewsContentScroll'", ScrollView.class);
    // Slots 0 to 3 hold text larger, text smaller, web button and share. unbind walks the whole
    // array, so every slot must be filled before it runs.
    clickViews = new View[4];
    clickViews[0] = Utils.findRequiredView(source, R.id.news_article_text_larger, "field 'textLargerButton' and method 'makeTextLarger'");
    target.textLargerButton = clickViews[0];
    // DebouncingOnClickListener ignores a click that arrives in quick succession after another, so
    // a fast double tap calls the fragment method once.
    clickViews[0].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.makeTextLarger();
      }
    });
    clickViews[1] = Utils.findRequiredView(source, R.id.news_article_text_smaller, "field 'textSmallerButton' and method 'makeTextSmaller'");
    target.textSmallerButton = clickViews[1];
    clickViews[1].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.makeTextSmaller();
      }
    });
    clickViews[2] = Utils.findRequiredView(source, R.id.news_web_button, "field 'mWebButton' and method 'webButtonOnClick'");
    target.mWebButton = clickViews[2];
    clickViews[2].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.webButtonOnClick();
      }
    });
    // The share button has no field on the fragment, only a click handler, so clickViews is the
    // only reference kept to it.
    clickViews[3] = Utils.findRequiredView(source, R.id.news_header_share, "method 'onClickShare'");
    clickViews[3].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShare();
      }
    });
  }

  @Override
  public void unbind() {
    RedesignNewsArticleFragment target = this.target;
    // target is cleared before anything else, so a second call to unbind fails this check instead
    // of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that reads any of these fields sees null, so it must not touch
    // them once the view is destroyed.
    target.header = null;
    target.allButWebview = null;
    target.mNewsAuthorImage = null;
    target.mNewsAuthor = null;
    target.mNewsTitle = null;
    target.mNewsSubTitle = null;
    target.mNewsDate = null;
    target.mNewsTime = null;
    target.estReadTime = null;
    target.mNewsImage = null;
    target.mNewsContent = null;
    target.mNewsContentHtml = null;
    target.mDisclaimer = null;
    target.mNewsContentScroll = null;
    target.textLargerButton = null;
    target.textSmallerButton = null;
    target.mWebButton = null;

    // The anonymous listeners capture target, so removing them drops each view's reference back to
    // the fragment.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
