/*
 * Shows one blog article, either a game blog or a story, whose id and type come from intent extras
 * or from saved state. The base loading activity drives it: loadRequired asks for a fetch while no
 * NewsData is held, loadWithNode parses the fetched XML, populateViews inflates and binds the
 * layout, and populate fills the date, author, headline, story, disclaimer and image. The type
 * picks the loading path, the analytics resource and which titlebar and in-layout buttons show.
 * ShareLauncher gets the article data for sharing and receives every activity result.
 */
package com.belravel.nba.mobile.media.blogs;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lagalaxy.R;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.landscape.LandscapeEligibleLoadingActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageTransforms;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.media.news.NewsData;
import com.belravel.nba.mobile.social.ShareLauncher;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.Locale;

public class BlogActivity extends LandscapeEligibleLoadingActivity{
		
	private static final int TWEET_COMPOSER_REQUEST_CODE=100;

	/**
	 * Size in sp for story and disclaimer text; the headline gets DEFAULT_ARTICLE_TEXT_SIZE plus
	 * this value, so a value of 2 makes it 18sp. It is static, so a change applies to every
	 * instance.
	 */
	public static int ARTICLE_TEXT_SIZE = -1;
	public static final int DEFAULT_ARTICLE_TEXT_SIZE = 16;
		
	/**
	 * Intent extra keys; EXTRA_TYPE must hold exactly "GAME" for a game blog, and any other string
	 * gives STORY.
	 */
	public static final String EXTRA_ID = "blog article extra article id";
	public static final String EXTRA_TYPE = "blog article extra type";
	/**
	 * Bundle keys for saved state; in onCreate their values replace the intent extras.
	 */
	public static final String SAVE_INSTANCE_BLOG_DATA = "Blog Activity blog article mNewsData";
	public static final String SAVE_INSTANCE_BLOG_ID = "Blog Activity blog article id";
	public static final String SAVE_INSTANCE_BLOG_TYPE = "Blog Activity blog type";
	
	@BindView(R.id.news_date) TextView mNewsDate;
	@BindView(R.id.news_time) TextView mNewsTime;
	@BindView(R.id.news_author) TextView mNewsAuthor;
	@BindView(R.id.news_title) TextView mNewsTitle;
	@BindView(R.id.news_content_html) WebView mNewsContentHtml;
	@BindView(R.id.news_content) TextView mNewsContent;
	@BindView(R.id.news_disclaimer) TextView mDisclaimer;
    @BindView(R.id.news_image) ImageView mNewsImage;
    @BindView(R.id.news_web_button) View mWebButton;
	@BindView(R.id.news_share_button) View mShareButton;

	/**
	 * Titlebar share icon, created only for STORY articles in populateTitlebar.
	 */
	View shareButton;
	
	private NewsData mNewsData;
	
	private ShareLauncher mShareLauncher;
	
	private String articleId;
	
	private BlogType type;
	
	/**
	 * Loading ids for canned mode, indexed by article id minus one in getCannedLoadingId; it has
	 * to be filled before that method runs.
	 */
	public static ArrayList<Integer> canned_articles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// These fields are set before super.onCreate, so overridden methods such as getLoadingId
		// or populateTitlebar already see them if the base class calls them from there.
		articleId = getIntent().getStringExtra(EXTRA_ID);
		type = BlogType.fromString(getIntent().getStringExtra(EXTRA_TYPE));
		
		// After a restore, the saved values win over the extras, and a restored mNewsData makes
		// loadRequired return false, so the article is not fetched again.
		if(savedInstanceState != null)
		{
			mNewsData = (NewsData) savedInstanceState.getSerializable(SAVE_INSTANCE_BLOG_DATA);
			articleId = savedInstanceState.getString(SAVE_INSTANCE_BLOG_ID);
			type = BlogType.fromString(savedInstanceState.getString(SAVE_INSTANCE_BLOG_TYPE));
		}
		
		// Built after the restore step, so it gets the restored article id.
		mShareLauncher = new ShareLauncher(this, getAnalyticsMajorString(), articleId);
		
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		DLog.v("Calling Saving intances state for NewsActivity");
		
		if(mNewsData != null)
		{
			outState.putSerializable(SAVE_INSTANCE_BLOG_DATA, mNewsData);
		}
		
		outState.putString(SAVE_INSTANCE_BLOG_ID, articleId);
		// toString gives the enum name, which fromString maps back to the same constant.
		outState.putString(SAVE_INSTANCE_BLOG_TYPE, type.toString());
		
		super.onSaveInstanceState(outState);
		
	}
	
	@Override
	protected void populateTitlebar() {
		
		super.populateTitlebar();
		
		// Stories share from the titlebar icon and hide refresh; game blogs hide both in-layout
		// buttons and show refresh instead.
		if(type == BlogType.STORY)
		{
			shareButton = titlebar.setRightIconButton(R.drawable.icon_share_android, this, BaseConfig.RESOURCE_VERSION);
		    shareButton.findViewById(R.id.view_button_titlebar_icon).setContentDescription(getString(R.string.acc_titlebar_button_share));
		    refreshButton.setVisibility(View.GONE);
		}
		else if(type == BlogType.GAME)
		{
			// These fields are bound in populateViews, so the binding must already have happened
			// when this branch runs.
			mShareButton.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
			mWebButton.setVisibility(View.GONE);
		}
	
	}
	
	@Override
	protected boolean usesRefreshButton() {
		return true;
	}
	
	@Override
	protected boolean hideTitlebarInLandscape() {
		return true;
	}
	
	@Override
	protected int getLoadingPath() {
		
		// GAME loads from the blog path; STORY and any other type use the news path.
		switch(type)
		{
		case GAME:
			return R.string.LOADING_PATH_BLOG;
		default:
			return R.string.LOADING_PATH_NEWS;
		}
	}

	@Override
	protected String getLoadingId() {
		return articleId;
	}

	@Override
	public boolean shouldAutoupdate() {
		return true;
	}

	@Override
	protected int getCannedLoadingId() {
		int article_offset = 0;
		try{
			// Ids count from 1: "3" reads canned_articles index 2, and a non-numeric id falls back
			// to index 0.
			article_offset = Integer.parseInt(articleId) - 1;
		}catch(NumberFormatException nfe)
		{
			DLog.v("Caught NFE parsing article id");
			article_offset = 0;
		}
		
		return canned_articles.get(article_offset);
	}

	@Override
	protected void loadWithNode(Node xml) {
		// Once set, loadRequired returns false and onSaveInstanceState keeps it.
		mNewsData = new NewsData(xml);
	}

	@Override
	protected boolean loadRequired() {
		DLog.v(mNewsData == null ? "Data is null" : "Data NOT null: articleId: " + articleId);
		return mNewsData == null;
	}

	@Override
	protected void populateViews() {
		
		setContentView(R.layout.blog_activity);
		ButterKnife.bind(this);
		
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void populate() {
				
		mShareLauncher.setShareData(mNewsData);
						
		// Date, time and author stay at the fixed 16sp; the headline and body follow
		// ARTICLE_TEXT_SIZE.
		format.formatTextView(mNewsDate, mNewsData.date, true).setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_ARTICLE_TEXT_SIZE);
				
		format.formatTextView(mNewsTime, mNewsData.time, true).setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_ARTICLE_TEXT_SIZE);
		
		format.formatTextView(mNewsAuthor, mNewsData.author, true).setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_ARTICLE_TEXT_SIZE);
		
		format.formatTextView(mNewsTitle, mNewsData.headline).setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_ARTICLE_TEXT_SIZE + ARTICLE_TEXT_SIZE);
		
		format.formatTextView(this, R.id.news_content, mNewsData.story).setTextSize(TypedValue.COMPLEX_UNIT_SP, ARTICLE_TEXT_SIZE);
				
		// The title is set only when a titlebar exists, for example not when it is hidden in
		// landscape.
		if(titlebar != null){
			setTitle(mNewsData.date_formatted.toUpperCase(Locale.US));
		}
		
		//format the disclaimer
		if(mNewsData.disclaimer != null && !"".equals(mNewsData.disclaimer))
		{
			format.formatTextView(this, R.id.news_disclaimer, mNewsData.disclaimer, true).setTextSize(TypedValue.COMPLEX_UNIT_SP, ARTICLE_TEXT_SIZE);
		}

		//load the text regardless of type
		format.formatTextView(mNewsContent, mNewsData.story, true).setTextSize(TypedValue.COMPLEX_UNIT_SP, ARTICLE_TEXT_SIZE);
		mNewsContent.setText(mNewsData.story);
		mNewsContent.setVisibility(View.VISIBLE);
			
		formatImage();
		
		// Canned mode shows a fixed popup in place of the analytics event.
		if(Config.CANNED)
		{	
			Popup.popup(this, "Posted to Facebook", "Thanks for sharing on Facebook!");
		}
		else{
			//register the analytics event
			String message = getResources().getString(R.string.analytics_event_minor_facebook_submit);
			AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), message);		
			Resources resources = getResources();
			String default_image_url = mNewsData.imageUrl;
			if(default_image_url== null || default_image_url.length() == 0) default_image_url = resources.getString(R.string.facebook_url_default_image);		
		}			
	}
		
	private void formatImage(){
				
		if(!TextUtils.isEmpty(mNewsData.imageUrl))
		{
			// Posted to the view's queue so it runs after layout, when transforms built from
			// mNewsImage can see its size.
			mNewsImage.post(new Runnable() {
				
				@Override
				public void run() {
					
					// Landscape adds a top crop after the full-width transform; portrait uses only
					// the full-width transform.
					if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
					{
						Picasso.get().load(mNewsData.imageUrl).transform(ImageTransforms.fullWidth(mNewsImage)).transform(ImageTransforms.topCrop(mNewsImage)).into(mNewsImage);
					}
					else
					{
						Picasso.get().load(mNewsData.imageUrl).transform(ImageTransforms.fullWidth(mNewsImage)).into(mNewsImage);
					}
				}
			});
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
				
		// Every request code goes to the share launcher, which handles its own results.
		mShareLauncher.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@OnClick(R.id.news_web_button) void webButtonOnClick()
	{
        Intent browserIntent = new Intent(this, WebActivity.class);
        // Opens the full story in WebActivity, passing the headline as title, storyUrl as page and
        // the news id as analytics minor string.
        browserIntent.putExtra("Web activity extra title", mNewsData.headline);
        browserIntent.putExtra("Web activity extra url", mNewsData.storyUrl);
        browserIntent.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_web_news));
        browserIntent.putExtra("Web activity extra analytics minor res", mNewsData.id);
        startActivity(browserIntent);		
	}
	
	@OnClick(R.id.news_share_button) void onClickShare()
	{				
		mShareLauncher.systemShare();
	}
	
	@Override
	protected int getAnalyticsMajorResource(){
		// Same type split as getLoadingPath: GAME reports under the game blog resource, everything
		// else under the blog resource.
		switch(type)
		{
		case GAME:
			return R.string.analytics_res_major_game_blog;
		default:
			return R.string.analytics_res_major_blog;
		}
	}
	
	@Override
	public String getAnalyticsMinorString(){
		return articleId;
	}
	
	public enum BlogType{
		GAME, STORY;
		public static BlogType fromString(String input)
		{
			// Case-sensitive: only "GAME" maps to GAME, so "game" gives STORY; a null input throws
			// NullPointerException.
			return input.equals("GAME") ? GAME : STORY;
		}
	}
	
}
