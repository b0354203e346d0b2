/*
 * Shows one news article linked to a game. On creation it fetches the game's box-score document
 * over HTTP and takes the featured media item's id as the article id, and only then lets the base
 * loading fragment load the article from the news path. When data arrives, the header views are
 * filled and the story goes either into a JavaScript-enabled web view, with a font and flag header
 * prepended, or into a plain text view. The web view stays hidden until the page reports through
 * the JavaScript bridge that it has loaded; layout sizes and app details are then pushed into the
 * page and it is shown. Web view scrolling drives the surrounding header, and the share, text-size
 * and ad callbacks report to analytics and loyalty services.
 */
package com.belravel.nba.mobile.media.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.lagalaxy.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageTransforms;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.ui.ImageViewCircleTransformer;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.NewsWebInterface;
import com.belravel.nba.mobile.web.WebActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Listens for web view scroll changes and for the page-load, advertising-id and ad
 * impression/click callbacks that the JavaScript bridge forwards, and serves as the share target
 * for the host screen's share actions.
 */
public class RedesignNewsArticleFragment extends RxLoadingFragment<NewsData> implements ScrollingCallbackWebView.OnScrollChangeListener, NewsWebInterface.WebViewDidLoadCallback, Shareable, NewsWebInterface.ParallaxAdCallbacks, NewsWebInterface.AdvIdCallback
{
    /**
     * Starting value for ARTICLE_TEXT_SIZE, used as the web view's default font size.
     */
    public static final int DEFAULT_ARTICLE_TEXT_SIZE = 16;
    private static final int TWEET_COMPOSER_REQUEST_CODE = 100;
    /**
     * Static, so a size picked with the larger/smaller buttons carries over to later articles for
     * as long as the process lives; the buttons change it in steps of 2.
     */
    public static int ARTICLE_TEXT_SIZE = DEFAULT_ARTICLE_TEXT_SIZE;

    /**
     * Prepended to every story HTML. It declares an AppFont face from the bundled font asset,
     * makes it the body font, and sets two global JavaScript flags before the story markup, so
     * scripts in the story can read them.
     */
    public static final String HEAD_HTML = "<head>" +
            "<style>" +
            "@font-face {" +
            "font-family: 'AppFont';  src: url('file:///android_asset/fonts/Maven%20Pro%20Regular.otf') format('opentype');" +
            "}" +
            "body {" +
            "font-family: 'AppFont'; color: black; " +
            "}" +
            "</style>" +
            "</head>" +
            "<script type=\"text/javascript\"> " +
            "var android_embed_content = true; " +
            "var can_player_deeplink = true;" +
            "</script>";

    public static final String DEBUG_HTML = "<script type=\"text/javascript\">var isAndroidDebug = true;</script>";

    /**
     * Argument key under which getInstance stores the box-score path that onCreate reads back.
     */
    public static final String KEY_GAME_BOX_URL = "gameBoxUrl";

    @BindView(R.id.news_header)
    View header;
    @BindView(R.id.news_all_but_webview)
    View allButWebview;
    @BindView(R.id.news_author_image)
    ImageView mNewsAuthorImage;
    @BindView(R.id.news_author)
    TextView mNewsAuthor;
    @BindView(R.id.news_title)
    TextView mNewsTitle;
    @BindView(R.id.news_subtitle)
    TextView mNewsSubTitle;
    @BindView(R.id.news_date)
    TextView mNewsDate;
    @BindView(R.id.news_time)
    TextView mNewsTime;
    @BindView(R.id.news_estimated_read_time)
    TextView estReadTime;
    @BindView(R.id.news_image)
    ImageView mNewsImage;
    @BindView(R.id.news_content)
    TextView mNewsContent;
    @BindView(R.id.news_content_html)
    WebView mNewsContentHtml;
    @BindView(R.id.news_article_text_larger)
    View textLargerButton;
    @BindView(R.id.news_article_text_smaller)
    View textSmallerButton;
    @BindView(R.id.news_disclaimer)
    TextView mDisclaimer;
    @BindView(R.id.news_web_button)
    View mWebButton;
    @BindView(R.id.news_content_scrollview)
    ScrollView mNewsContentScroll;

    private NewsData mNewsData;
    /**
     * Handle for the delayed HTML reload scheduled by loadNewsWebView; onDestroyView cancels it so
     * the callback does not fire into a torn-down view.
     */
    private Subscription mLoadNewsSubscription;
    private String gameBoxUrl;
    /**
     * Gate for loadData: set only once the box-score response has produced an article id.
     */
    private boolean isNewsArticleIdFetched;
    private String mArticleId;

    /**
     * Holds the box-score request subscription; it must exist before fetchMediaItemForGame adds to
     * it.
     */
    private CompositeSubscription gameSubscription;

    /**
     * Non-null only between onCreateView and onDestroyView, so onDataAvailable uses it to tell
     * whether the views are bound.
     */
    private Unbinder unbinder;
    private String analyticsMajor;
    /**
     * Static and shared by all instances. It is replaced each time HTML content is loaded and
     * cleared in onDestroyView, which is why the callbacks check it for null first.
     */
    static NewsWebInterface newsWebInterface;
    public static String taboolaAdvertisingId;
    /**
     * Keeps the advertising id that was current when the bridge was last configured.
     */
    private static String advertisingIdTask;

    /**
     * The path is appended to the base_url string resource in fetchMediaItemForGame, so it must be
     * relative to that base.
     */
    public static RedesignNewsArticleFragment getInstance(String gameBoxUrl) {
        RedesignNewsArticleFragment newsArticleFragment = new RedesignNewsArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_GAME_BOX_URL, gameBoxUrl);
        newsArticleFragment.setArguments(bundle);
        return newsArticleFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments gameBoxUrl stays null, and string concatenation then turns the request
        // URL into the base URL followed by "null".
        if (getArguments() != null) {
            gameBoxUrl = getArguments().getString(KEY_GAME_BOX_URL);
        }
        gameSubscription = new CompositeSubscription();
        // Started before super.onCreate; the request runs asynchronously and later calls loadData
        // once the article id is known.
        fetchMediaItemForGame(gameBoxUrl);
        super.onCreate(savedInstanceState);
        // A retained instance keeps mArticleId, mNewsData and the subscriptions across
        // configuration changes instead of fetching again.
        setRetainInstance(true);
        analyticsMajor = getString(R.string.analytics_res_major_news);
    }

    /**
     * We only want to be loading data after the article ID has been fetched
     */
    @Override
    public void loadData() {
        // Calls that arrive before the article id exists are dropped without reaching the base
        // class; fetchMediaItemForGame calls this again after setting the flag.
        if (isNewsArticleIdFetched) {
            super.loadData();
        }
    }

    @Override
    protected void onDataAvailable(NewsData newsData) {
        // Stored before the binding check, so data delivered while no view is bound is still kept
        // on the instance.
        mNewsData = newsData;

        if (unbinder == null) return;

        if (getLifecycleActivity() != null && getLifecycleActivity().getApplicationContext() instanceof ThirdPartyAnalyticsInterface) {
            // Alternating key/value entries: three keys, each followed by its value, hence the
            // capacity of 6.
            ArrayList<String> data = new ArrayList<>(6);

            data.add("article.title");
            data.add(mNewsData.headline);
            data.add("article.author");
            data.add(mNewsData.author);
            data.add("article.id");
            data.add(mNewsData.id);

            ((ThirdPartyAnalyticsInterface)getLifecycleActivity().getApplicationContext()).trackEventWithExtras("match centre:pre match:news", data);
        }

        format.formatTextView(mNewsDate, mNewsData.date, true);
        format.formatTextView(mNewsTime, mNewsData.time, true);
        format.formatTextView(mNewsAuthor, mNewsData.author, true);
        format.formatTextView(mNewsTitle, mNewsData.headline);
        estReadTime.setText(mNewsData.readTime);

        // Load author image
        if (!TextUtils.isEmpty(mNewsData.authorImageUrl) && getContext() != null)
        {
            Picasso.get()
                    .load(mNewsData.authorImageUrl)
                    .transform(new ImageViewCircleTransformer())
                    .into(mNewsAuthorImage);
            mNewsAuthorImage.setVisibility(View.VISIBLE);
        }

        // Only subtitles longer than one character are shown, so a one-character subtitle stays
        // hidden.
        if (mNewsData.subtitles != null && !mNewsData.subtitles.isEmpty() && mNewsData.subtitles.length() > 1) {
            mNewsSubTitle.setVisibility(View.VISIBLE);
            format.formatTextView(mNewsSubTitle, mNewsData.subtitles);
        }

        if (mNewsData.storyHtml != null && !"".equals(mNewsData.storyHtml))
        {
            mNewsContentHtml.setVisibility(View.VISIBLE);

            // Avoids a duplicate html tag. If "<html>" is found at index i, the content after its
            // six characters is kept; if it is absent (-1), the whole string is kept. Example:
            // "<html><body>x" gives index 0, substring(6) is "<body>x", and the result is "<html>"
            // + HEAD_HTML + "<body>x". Only the exact lowercase tag without attributes matches.
            int htmlTagIndex = mNewsData.storyHtml.indexOf("<html>");
            htmlTagIndex = htmlTagIndex < 0 ? 0 : htmlTagIndex + 6;

            // Written back onto mNewsData because loadNewsWebView later reloads from this same
            // field.
            mNewsData.storyHtml = "<html>" + HEAD_HTML
                    + mNewsData.storyHtml.substring(htmlTagIndex);

            // Enable JavaScript
            mNewsContentHtml.getSettings().setJavaScriptEnabled(true);

            // Uses the shared size, so an article opens at whatever size the buttons last set.
            mNewsContentHtml.getSettings().setDefaultFontSize(ARTICLE_TEXT_SIZE);

            // enable DOM storage
            mNewsContentHtml.getSettings().setDomStorageEnabled(true);

            mNewsContentHtml.getSettings().setPluginState(WebSettings.PluginState.ON);

            // Set background as transparent
            mNewsContentHtml.setBackgroundColor(Color.TRANSPARENT);

            // Open links in new activity
            mNewsContentHtml.setWebViewClient(
                    new WebViewClient() {
                        // Every non-null URL is handled here and returns true, so the web view
                        // never navigates away from the article itself. App links go to the URL
                        // resolver, URLs containing ".pdf" are wrapped in the document-viewer
                        // feature link, and everything else opens in WebActivity. A null URL
                        // returns false and is left to the web view.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url)
                        {
                            DLog.v("WebViewActivity callback shouldOverride for url: " + url);
                            if (url != null)
                            {
                                YCUrl resolvelink = new YCUrl(url);
                                // With no activity attached, an app link is not resolved and falls
                                // through to the PDF or WebActivity branches.
                                if (resolvelink.isYCLink() && getLifecycleActivity() != null)
                                {
                                    YCUrlResolver.get().resolveUrl(resolvelink, getLifecycleActivity());
                                    return true;
                                }
                                else if (url.contains(".pdf")) {
                                    //Display a PDF using the document viewer.
                                    YCUrl yUrl = new YCUrl("yc://feature/DOC_VIEWER/?url=" + url);
                                    YCUrlResolver.get().resolveUrl(yUrl, getLifecycleActivity());
                                    return true;
                                }
                                else {
                                    Intent i = new Intent(getLifecycleActivity(), WebActivity.class);
                                    i.putExtra("Web activity extra url", url);
                                    startActivity(i);
                                    return true;
                                }
                            }
                            return false;
                        }
                    }
            );

            // Set up the JS interface exposed as YinzNativeApplication and its callbacks
            newsWebInterface = new NewsWebInterface(mNewsContentHtml);
            // The bridge reports page load and ad events back to this fragment through
            // ycWebViewDidLoad, ycAdImpression and ycAdClick.
            newsWebInterface.setYcWebViewDidLoadCallback(this);
            newsWebInterface.setYcParallaxAdCallbacks(this);

            // Stores the current advertising id statically and hands it to the page both directly
            // and through the id callback registration.
            advertisingIdTask = AnalyticsManager.advertisingId;
            newsWebInterface.ycSetAdvertisingId(AnalyticsManager.advertisingId);

            newsWebInterface.setAdvIdCallback(this, AnalyticsManager.advertisingId);

            // Pages reach native code through the global name YinzNativeApplication. It is
            // registered before loadDataWithBaseURL so the story's scripts can find it when the
            // page loads.
            mNewsContentHtml.addJavascriptInterface(newsWebInterface, "YinzNativeApplication");

            // overlay the vertical scroll bar
            mNewsContentHtml.setVerticalScrollbarOverlay(true);
            mNewsContentHtml.overlayVerticalScrollbar();

            // Load the HTML string into the web view
            mNewsContentHtml.loadDataWithBaseURL(mNewsData.baseUrl, mNewsData.storyHtml, "text/html", "utf-8", null);
            // Hidden until ycWebViewDidLoad shows it, after the page has received its header
            // height and screen size.
            mNewsContentHtml.setVisibility(View.INVISIBLE); // Don't show web view just yet

        }
        else
        {
            // No HTML, just show text content
            mNewsContent.setVisibility(View.VISIBLE);
            mNewsContentScroll.setVisibility(View.VISIBLE);
            format.formatTextView(mNewsContent, mNewsData.story, true).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
            mNewsContent.setText(mNewsData.story);
            format.formatTextView(mNewsContent, mNewsData.story, true).setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ARTICLE_TEXT_SIZE);
        }

        boolean isYinzActivity = getLifecycleActivity() instanceof YinzActivity;
        if (mNewsData.disclaimer != null && !"".equals(mNewsData.disclaimer))
        {
            // The disclaimer uses the current article text size.
            format.formatTextView(mDisclaimer, mNewsData.disclaimer, true).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
        }

        // In portrait, loading the header image also triggers a second, delayed load of the story
        // HTML through loadNewsWebView.
        formatImage();
        // The AFL app hides the web button
        if (Config.isAFLApp())
            mWebButton.setVisibility(View.GONE);
        else
        {
            // The web button appears only when storyUrl is non-empty and the headline is
            // non-empty; storyUrl is dereferenced, so it must not be null here.
            mWebButton.setVisibility(mNewsData.storyUrl.length() > 0 ? View.VISIBLE : View.GONE);
            if (TextUtils.isEmpty(mNewsData.headline)) mWebButton.setVisibility(View.GONE);
        }

        // Reported each time onDataAvailable runs with a bound view.
        LoyaltyManager.reportAction(getLifecycleActivity(), new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.VIEW_ARTICLE, mNewsData.headline, mNewsData.id));
    }

    @Override
    protected Class<NewsData> getClazz() {
        return NewsData.class;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.redesign_news_list_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        ((ScrollingCallbackWebView) mNewsContentHtml).setOnScrollChangeListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mLoadNewsSubscription != null && !mLoadNewsSubscription.isUnsubscribed())
        {
            mLoadNewsSubscription.unsubscribe();
            mLoadNewsSubscription = null;
        }

        unbinder.unbind();
        unbinder = null;
        newsWebInterface = null;
        // Clears the static listener so NewsNavigationFragment no longer calls back into this
        // fragment's bridge after the view is gone.
        NewsNavigationFragment.setNewsNavigationHeightListener(null);

        if(gameSubscription != null && gameSubscription.isUnsubscribed())
        {
            gameSubscription.unsubscribe();
        }
    }

    @OnClick(R.id.news_web_button)
    void webButtonOnClick() {
        // Opens the full story URL in WebActivity, with the headline as the title and the article
        // id as the analytics minor resource.
        Intent i = new Intent(getContext(), WebActivity.class);
        i.putExtra("Web activity extra title", mNewsData.headline);
        i.putExtra("Web activity extra url", mNewsData.storyUrl);
        i.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_web_news));
        i.putExtra("Web activity extra analytics minor res", mNewsData.id);
        startActivity(i);
    }

    @OnClick(R.id.news_header_share)
    void onClickShare() {
        systemShare();
    }

    private void loadNewsWebView() {
        // Waits 500 ms, then reloads the stored HTML on the main thread and hides the web view
        // again until the page reports load. The null check covers a view that was unbound during
        // the delay.
        mLoadNewsSubscription = Observable.just(mNewsData).delay(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NewsData>() {
            @Override
            public void call(NewsData newsData) {
                if (mNewsContentHtml != null) {
                    // Load the HTML string into the web view
                    mNewsContentHtml.loadDataWithBaseURL(mNewsData.baseUrl, mNewsData.storyHtml, "text/html", "utf-8", null);
                    mNewsContentHtml.setVisibility(View.INVISIBLE); // Don't show web view just yet
                }
            }
        });
    }

    /**
     * The request is built inside post, on a later main-thread pass. The activity check skips it
     * if the fragment was detached in the meantime.
     */
    private void formatImage()
    {
        if (!TextUtils.isEmpty(mNewsData.imageUrl)) {
            mNewsImage.post(new Runnable() {
                @Override
                public void run() {
                    if (getLifecycleActivity() == null) {
                        return;
                    }
                    // In landscape the image is top-cropped and has no callback, so the HTML is
                    // not reloaded. In portrait both success and error lead to loadNewsWebView, so
                    // a failed image still reloads the story.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Picasso.get()
                                .load(mNewsData.imageUrl)
                                .transform(ImageTransforms.fullWidth(mNewsImage))
                                .transform(ImageTransforms.topCrop(mNewsImage))
                                .into(mNewsImage);
                    } else {
                        Picasso.get()
                                .load(mNewsData.imageUrl)
                                .transform(ImageTransforms.fullWidth(mNewsImage))
                                .into(mNewsImage, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        // Load web view content now that the image has been set
                                        loadNewsWebView();
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        // Load web view content even though we were unable to load image
                                        loadNewsWebView();
                                    }
                                });
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 100 counts. It records one analytics event and two
        // loyalty actions, tweet and share content.
        if(requestCode == TWEET_COMPOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), getResources().getString(R.string.analytics_event_minor_tweet_submit));
            LoyaltyManager.reportAction(getLifecycleActivity(), new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.TWEET));
            LoyaltyManager.reportAction(getLifecycleActivity(), new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.SHARE_CONTENT));
        }
    }

    @Override
    public void onScrollChange(WebView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Applies the web view's scroll delta to the header container so both move together. For
        // example, scrollY 300 with oldScrollY 250 scrolls the header down by 50 px.
        allButWebview.scrollBy((scrollX - oldScrollX), (scrollY - oldScrollY));
    }

    @Override
    public void ycWebViewDidLoad() {
        // Pass layout and app details to the webpage once it has loaded
        if (newsWebInterface != null && getLifecycleActivity() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getLifecycleActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Sent in dp so the page can leave room at its top for the native header that overlays
            // it.
            newsWebInterface.ycSetArticleHeaderHeight(pxToDp(header.getHeight()));

            // The footer height arrives later from NewsNavigationFragment. The listener checks the
            // bridge again because this view may be destroyed before the height is delivered.
            NewsNavigationFragment.setNewsNavigationHeightListener(new NewsNavigationFragment.NewsNavigationHeightListener() {
                @Override
                public void onNavigationHeightReceived(int height) {
                    if(newsWebInterface != null) {
                        newsWebInterface.ycSetArticleFooterHeight(pxToDp(height));
                    }
                }
            });

            getLifecycleActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newsWebInterface.ycSetWindowOsandFF("Android", (Config.isTabletApp) ? "tablet" : "mobile");
                    newsWebInterface.ycSetAppId(AdService.PARAM_VALUE_APP_ID);
                    // Show the web view now that the page has loaded
                    mNewsContentHtml.setVisibility(View.VISIBLE);
                    DLog.v("METRICS", "width = " + mNewsContentHtml.getWidth() + " and height = " + mNewsContentHtml.getHeight());
                    DLog.v("METRICS", "Header height= = " + header.getHeight());
                    // Sent after the view is made visible, converted to dp like the header height.
                    newsWebInterface.ycSetScreenDimensions(pxToDp(mNewsContentHtml.getWidth()), pxToDp(mNewsContentHtml.getHeight()));
                }
            });
        }
    }

    /**
     * Divides by densityDpi / 160. At 480 dpi the factor is 3, so 300 px becomes 100 dp. Without a
     * context the pixel value is returned unchanged.
     */
    public float pxToDp(int px) {
        if(getContext() != null) {
            Resources resources = getContext().getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            return px / (metrics.densityDpi / 160f);
        }
        return px;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform status_bar_height dimension by name; the result stays 0 if no such
        // resource id exists.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        DLog.v("METRICS", "Status bar height = " + result);
        return result;
    }

    @OnClick(R.id.news_article_text_larger)
    void makeTextLarger() {
        // Example: 16 becomes 18. Only the web view's font changes here; the plain text view keeps
        // its size, and the new value also applies to later articles.
        ARTICLE_TEXT_SIZE += 2;
        mNewsContentHtml.getSettings().setDefaultFontSize(ARTICLE_TEXT_SIZE);
    }

    @OnClick(R.id.news_article_text_smaller)
    void makeTextSmaller() {
        // Example: 16 becomes 14, applied to the web view and kept statically for later articles.
        ARTICLE_TEXT_SIZE -= 2;
        mNewsContentHtml.getSettings().setDefaultFontSize(ARTICLE_TEXT_SIZE);
    }


    @Override
    public void shareOnFacebook() {
        // Analytics are recorded only when the host is a YinzActivity; the share itself goes ahead
        // either way.
        FragmentActivity act = getLifecycleActivity();
        if(act != null && act instanceof YinzActivity) {
            YinzActivity yinzActivity = (YinzActivity) act;
            String minorFacebook = getResources().getString(R.string.analytics_event_minor_facebook_submit);
            AnalyticsManager.registerEvent(yinzActivity.getAnalyticsMajorForResolver(), yinzActivity.getAnalyticsMinorForResolver(), minorFacebook);
        }

        // Shows the share dialog with the article's social URL only when the dialog reports it can
        // show link content.
        if(ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(mNewsData.social.url))
                    .build();
            shareDialog.show(content);
        }
    }

    @Override
    public void shareInEmail() {
        FragmentActivity act = getLifecycleActivity();
        if(act != null && act instanceof YinzActivity) {
            YinzActivity yinzActivity = (YinzActivity) act;
            String minorEmail = getResources().getString(R.string.analytics_event_minor_email_share);
            AnalyticsManager.registerEvent(yinzActivity.getAnalyticsMajorForResolver(), yinzActivity.getAnalyticsMinorForResolver(), minorEmail);
        }

        // The email body joins the social text and URL with a space; the subject comes from a
        // string resource.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("plain/text");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, "");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.news_email_share_subject));
        sendIntent.putExtra(Intent.EXTRA_TEXT, (mNewsData.social.text + " " + mNewsData.social.url));
        startActivity(Intent.createChooser(sendIntent, "Send email via"));
    }

    @Override
    public void shareInTextMessage() {
        FragmentActivity act = getLifecycleActivity();
        if(act != null && act instanceof YinzActivity) {
            YinzActivity yinzActivity = (YinzActivity) act;
            String minorSms = getResources().getString(R.string.analytics_event_minor_sms_share);
            AnalyticsManager.registerEvent(yinzActivity.getAnalyticsMajorForResolver(), yinzActivity.getAnalyticsMinorForResolver(), minorSms);
        }

        // On API 23 and above this uses ACTION_SENDTO with an sms: URI; older versions use
        // ACTION_VIEW with the SMS MIME type. Both send the text and URL separated by a space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent sms = new Intent(Intent.ACTION_SENDTO);
            sms.setData(Uri.parse("sms:"));
            sms.putExtra("sms_body", mNewsData.social.text + " " + mNewsData.social.url);

            startActivity(sms);
        }
        else
        {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.putExtra("address", "");
            sendIntent.putExtra("sms_body", mNewsData.social.text + " " + mNewsData.social.url);
            sendIntent.setType("vnd.android-dir/mms-sms");
            startActivity(sendIntent);
        }
    }

    @Override
    public void systemShare() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        // Separates the text and URL with a newline, unlike the email and SMS shares, which use a
        // space.
        share.putExtra(Intent.EXTRA_TEXT, mNewsData.social.text + '\n' + mNewsData.social.url);
        share.setType("text/plain");
        startActivity(Intent.createChooser(share, null));
    }

    @Override
    public void ycAdImpression(String adId) {
        // Uses mArticleId, the id taken from the box score, as the article identifier for ad
        // analytics.
        AnalyticsManager.registerParallaxAdImpression(analyticsMajor, mArticleId, adId, null);
    }

    @Override
    public void ycAdClick(String adId) {
        AnalyticsManager.registerParallaxAdClick(analyticsMajor, mArticleId, adId, null);
    }

    @Override
    public void ycSetAdvertisingId(String advertisingId)
    {
        // Ignores its parameter and forwards AnalyticsManager's current id, and only when both
        // that id and the bridge exist.
        if (AnalyticsManager.advertisingId != null && newsWebInterface != null)
        {
            newsWebInterface.ycSetAdvertisingId(AnalyticsManager.advertisingId);
        }
    }

    /**
     * Looks up the Play services advertising id on a background thread. Each of the four caught
     * exceptions is logged and leaves the id null. onPostExecute runs on the main thread, stores
     * the result statically and passes it to the page through the shared bridge.
     */
    private static class GetAdvertisingIdTask extends AsyncTask<Context, Void, String> {

        Context context;

        @Override
        protected String doInBackground(Context... context) {
            DLog.v("Taboola", "in GetAdvertisingIdTask doInBackground");
            String id = null;
            this.context = context[0];
            try
            {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.context);
                id = adInfo.getId();
            }
            catch (GooglePlayServicesRepairableException e)
            {
                DLog.v("Taboola", "GooglePlayServicesRepairableException");
                e.printStackTrace();
            }
            catch (GooglePlayServicesNotAvailableException e)
            {
                DLog.v("Taboola", "GooglePlayServicesNotAvailableException");
                e.printStackTrace();
            }
            catch (IOException e)
            {
                DLog.v("Taboola", "IOException");
                e.printStackTrace();
            }
            catch(IllegalStateException e)
            {
                DLog.v("Taboola", "IllegalStateException");
                e.printStackTrace();
            }
            DLog.v("Analytics", "doInBackround returning " + id);
            return id;
        }

        @Override
        protected void onPostExecute(String adId)
        {
            taboolaAdvertisingId = adId;
            DLog.v("Analytics", "GetAdvertisingId setting advertisingId to " + taboolaAdvertisingId);
            newsWebInterface.ycSetAdvertisingId(taboolaAdvertisingId);
        }
    }

    @Override
    protected Observable<String> getLoadingIdObservable() {
        // Captures mArticleId at call time; the loadData gate keeps this from running before the
        // box-score fetch has set it.
        return Observable.just(mArticleId);
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        // A fixed path; together with the id from getLoadingIdObservable it determines which
        // article the base class loads.
        return Observable.just("/Media/News/");
    }

    @Override
    public String getAnalyticsMajorString() {
        return analyticsMajor;
    }

    @Override
    public String getAnalyticsMinorString() {
        return mArticleId;
    }

    /**
     * The request runs on the io scheduler and the result is handled on the main thread. A
     * non-successful response yields null, and the subscriber then does nothing, so loadData is
     * never released. Errors are only logged.
     */
    public void fetchMediaItemForGame(String gameBoxUrl) {
        showSpinner();
        gameSubscription.add(Single.fromCallable(() -> {
            OkHttpClient client = OkConnectionFactory.getCachedClient();
            String fullUrl = getString(R.string.base_url) + gameBoxUrl;
            // try-with-resources closes the response even when parsing the body throws.
            try (Response response = client.newCall(new Request.Builder().url(fullUrl).build()).execute()) {
                if (response.isSuccessful()) {
                    return NodeFactory.nodeFromBytes(response.body().bytes());
                }
            }
            return null;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(gameBoxNode -> {
                    if (gameBoxNode != null) {
                        BoxScoreData bsData = new BoxScoreData(gameBoxNode);
                        // The featured media item's id becomes the article id used for loading,
                        // analytics and ad reporting.
                        mArticleId = bsData.featuredMediaItem.id;
                        isNewsArticleIdFetched = true;
                        loadData();
                    }
                }, throwable -> {
                    DLog.e("Error fetching News article for game: " + gameBoxUrl, throwable);
                    throwable.printStackTrace();
                }));
    }

    @Override
    public boolean shouldAutoUpdate() {
        // Enables the base class's automatic updates for this fragment.
        return true;
    }
}
