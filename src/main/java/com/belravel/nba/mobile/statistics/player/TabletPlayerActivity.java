/*
 * Shows one player's page. The player id, an optional image URL and optional favorite-player
 * objects are read from the launch intent. The id and loading path go to the LoadingActivity
 * superclass, which returns its result as a Node in loadWithNode, where PlayerData is built.
 * populate then fills the card, bio, media tiles, bar graphs and stat tables from that data, using
 * view references that populateViews looked up earlier. In the favorites-enabled configuration a
 * serialized list of favorite players is read from a private file in onCreate, toggled from the
 * star menu item, and written back in onPause.
 */
package com.belravel.nba.mobile.statistics.player;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.lagalaxy.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.tablet.StatsGroupStatRow;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.gamestats.player.fragment.StatsGroupView;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.personalization.data.FavoritePlayer;
import com.belravel.nba.mobile.social.ShareLauncher;
import com.belravel.nba.mobile.social.hub.TwitterKitData;
import com.belravel.nba.mobile.statistics.player.data.PlayerData;
import com.belravel.nba.mobile.statistics.player.data.PlayerStatSection;
import com.belravel.nba.mobile.statistics.player.data.RecentGameStats;
import com.belravel.nba.mobile.util.config.Config;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Extends LoadingActivity for the load-and-populate cycle and implements the analytics loading
 * tracker and the push-registration listener; of the listener callbacks, only the settings ones do
 * work, and they hide the spinner.
 */
public class TabletPlayerActivity extends LoadingActivity implements AdobeManager.LoadingAdobeTracker, BetterC2DMManager.RegistrationListener {

    //Tablet Player Activity
    public static final String LEAGUE_PLAYER_LIST = "Player activity extra player list";
    /**
     * Key for a single serialized FavoritePlayer; when present, it is the object added to
     * favorites, ahead of any match in the list stored under LEAGUE_PLAYER_LIST.
     */
    public static final String EXTRA_PLAYER = "Player activity extra player";
    /**
     * Key for the player id; getIntent sets only this extra, and onCreate ignores it when its
     * value is empty.
     */
    public static final String EXTRA_ID = "Player activity extra player id";
    /**
     * Key for an image URL that populateViews loads into the card image; when this is set,
     * populate does not load the card image from the player data.
     */
    public static String IMAGE_URL = "tablet player activity imageUrl data";
    public static  final String FAV_PLAYER_FILE_NAME = "fav_players";                //File obtains favorite players.

    /**
     * Id of the shown player. It is returned as the loading id and the analytics minor string, and
     * compared by equals against favorite entries, so it must be set before the favorites checks
     * run.
     */
    private String playerId;
    private String imageUrl;
    private PlayerData data;
    private TwitterKitData twitterKitData;
    /**
     * The six value/heading pairs of the player card, added in order one to six in populateViews
     * and matched by position against data.leaderStats.
     */
    private ArrayList<PlayerCardStat> stats;
    private LinearLayout statsFrame;
    private VerticalBarStatView seasonBarGraph;
    private VerticalBarStatView careerBarGraph;
    private TextView segLeft;
    private TextView segRight;
    private TextView relatedMediaButton;
    private View relatedMediaButtonFrame;

    private ArrayList<FavoritePlayer> selectedFavorites;                       //List of favorite players(with their information).
    private ArrayList<FavoritePlayer> players;                                 //List of players.
    /**
     * Screen width in pixels, taken in onCreate and divided by the column count to size each
     * tablet media tile.
     */
    private int width;

    /**
     * Bound by ButterKnife in populateViews; any of these may be null when the current layout
     * lacks the view, so each use is null-checked.
     */
    @BindView( R.id.player_read_more_label )
    TextView playerReadMoreLabel;
    @BindView( R.id.player_twitter_label )
    TextView playerTwitterLabel;
    @BindView( R.id.player_activity_bio_card )
    CardView playerBioCard;
    @BindView( R.id.player_activity_bio_card_text )
    TextView playerActivityBioCardText;
    @BindView(R.id.player_activity_bio_card_layout)
    RelativeLayout playerActivityBioCardLayout;

    /**
     * Found with findViewById in populateViews; unlike the bound views above, several of these are
     * used in populate without a null check, so the layout has to contain them.
     */
    private TextView playerCardName;
    private TextView playerCardCollege;
    private TextView playerCardBasicInfo;
    private TextView playerCardBirthday;
    private TextView playerCardExperience;
    private TextView playerCardAge;
    private TextView playerCardPosition;
    private TextView playerCardNumber;
    private ShareLauncher mShareLauncher;
    private ImageView playerCardImage;
    private ImageView playerCardHiResImg;
    private static final String OVERLAY_ACK = "d league player page overlay ack";          //indicates whether user dismissed DLeauge overlay screen.

    private boolean isFavorite;                               //indicates whether player is in the list of player's favorite or not.

    private FavoritePlayer player = null;                    //Single player.

    /**
     * Builds a launch intent that carries only the player id. With no image URL, the card image
     * comes from the loaded data. With neither favorite extra, a tap on the star finds nothing to
     * add and leaves the favorite state unchanged.
     */
    public static Intent getIntent(Context context, String player) {
        Intent intent = new Intent(context, TabletPlayerActivity.class);
        intent.putExtra(EXTRA_ID, player);

        return intent;
    }

    /**
     * Extras are read before super.onCreate so that playerId, imageUrl, player and players are
     * already set if the superclass calls back into getLoadingId, populateViews or populate during
     * its own onCreate. The favorites file is read only in the favorites-enabled configuration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if( intent != null ){
            Bundle extras = intent.getExtras();
            if( extras != null ) {

                //check if player id is not empty.
                if(!TextUtils.isEmpty(extras.getString(TabletPlayerActivity.EXTRA_ID)))
                    playerId = extras.getString(TabletPlayerActivity.EXTRA_ID);

                //retrieve player image url from extras in player activity intent.
                if( extras.containsKey( IMAGE_URL ) ){
                    imageUrl = extras.getString( IMAGE_URL );
                }

                //retrieving league player list
                if (extras.containsKey(LEAGUE_PLAYER_LIST))
                {
                    // Unchecked cast of the serialized list; a stored value of another type throws
                    // ClassCastException here.
                    players = (ArrayList<FavoritePlayer>) extras.getSerializable(LEAGUE_PLAYER_LIST);
                }
                if (extras.containsKey(EXTRA_PLAYER))
                {
                    player = (FavoritePlayer) extras.getSerializable(EXTRA_PLAYER);
                }
            }
        }

        super.onCreate( savedInstanceState );

        // Created after super.onCreate; the analytics strings it receives come from playerId and
        // the major resource, both available at this point.
        mShareLauncher = new ShareLauncher( this, getAnalyticsMajorString(), getAnalyticsMinorString() );

        //  Get screen size.
        Display display = getWindowManager().getDefaultDisplay();
        // Display.getSize fills the Point, and only x is kept. For example, a display 1200 pixels
        // wide gives 1200, which is later split across grid columns.
        Point size = new Point();
        display.getSize(size);
        width = size.x;

        //initially set favorite status to false.
        if (Config.isNBADLeagueApp())
        {
            // Starts as not favorite with an empty list. A missing or unreadable file therefore
            // leaves an empty list rather than null, and both the loop below and the menu handler
            // work on that list.
            isFavorite = false;

            //create new empty favorite arraylist
            selectedFavorites = new ArrayList<>();

            // Try-with-resources closes both streams even when reading fails. On the first run
            // there is no file yet, so openFileInput throws and the catch keeps the empty list.
            try (
                //get the favorite players file
                FileInputStream fis = openFileInput(FAV_PLAYER_FILE_NAME);

                //read the content of the favorite players file
                ObjectInputStream ois = new ObjectInputStream(fis))
            {
                //save those contents in the selectedfavorites ArrayList
                selectedFavorites = (ArrayList<FavoritePlayer>)ois.readObject();
            } catch (IOException | ClassNotFoundException e)
            {
                e.printStackTrace();
            }

            //iterate through the saved selected favorites to check if this player is a favorite
            for (FavoritePlayer favPlayer : selectedFavorites)
            {
                // The first entry whose playerID equals playerId marks the player as favorite;
                // playerId is the receiver of equals, so it must not be null here.
                if(playerId.equals(favPlayer.playerID))
                {
                    isFavorite = true;
                    break;
                }
            }
        }
    }

    /**
     * Adds the star item only once; the findItem check stops a second copy being inflated on later
     * prepares. The filled star is shown when isFavorite is set; otherwise the icon from the menu
     * resource stays. The icon is tinted on every prepare.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        if (Config.isNBADLeagueApp())
        {
            // Inflate menu resource file.
            if (menu.findItem(R.id.action_favorite) == null)
                getMenuInflater().inflate(R.menu.favorite_activity, menu);

            MenuItem item = menu.findItem(R.id.action_favorite);

            if ( item != null ) {
                if (isFavorite) {
                    item.setIcon(R.drawable.icon_star_full);
                }
                YinzMenuActivity.tintMenuIcon(this, item);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Toggles the favorite state of the current player from the star item. Removal searches
     * selectedFavorites by id. Adding prefers the single player extra and falls back to the
     * matching entry in the league list. Each change notifies the push manager and analytics; the
     * list reaches disk only later, in onPause. Every other item returns false without calling
     * super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (Config.isNBADLeagueApp())
        {
            if (item.getItemId() == R.id.action_favorite)
            {
                //current player is a favorite. Means a user wants to remove this player from their favorite list.
                if (isFavorite)
                {
                    //iterate through the saved selected favorites to remove this player
                    for (FavoritePlayer favPlayer : selectedFavorites)
                    {
                        if (playerId.equals(favPlayer.playerID))
                        {
                            //remove this player from the favorite list.
                            selectedFavorites.remove(favPlayer);

                            BetterC2DMManager.removeFavoritePlayer(favPlayer,this);

                            //Current favorite player has removed. So set the favorite status to false.
                            AnalyticsManager.registerPlayerUnFavorite(getAnalyticsMajorString(), getAnalyticsMinorString(), playerId);
                            isFavorite = false;
                            // The loop has to stop right after the removal: continuing a for-each
                            // over an ArrayList just modified would throw
                            // ConcurrentModificationException on the next step.
                            break;
                        }
                    }
                }

                //current player is not a favorite. Means a user wants to add this player to their favorite list.
                else
                {
                    //add current player to list of favorite players.
                    if ( player != null ) {
                        // No duplicate check is made. Adding is reached only when isFavorite is
                        // false, which after onCreate means no entry with this id was found.
                        selectedFavorites.add(player);
                        BetterC2DMManager.addFavoritePlayer(player, this);
                        AnalyticsManager.registerPlayerFavorite(getAnalyticsMajorString(), getAnalyticsMinorString(), playerId);
                        isFavorite = true;
                    }
                    else if ( players != null ) {
                        // Fallback when no single player extra was given: the first list entry
                        // with a matching id is added. If none matches, isFavorite stays false and
                        // the star stays empty.
                        for ( FavoritePlayer favPlayer : players) {
                            if (playerId.equals(favPlayer.playerID))
                            {
                                //add this player to the favorite list.
                                selectedFavorites.add(favPlayer);

                                BetterC2DMManager.addFavoritePlayer(favPlayer,this);

                                AnalyticsManager.registerPlayerFavorite(getAnalyticsMajorString(), getAnalyticsMinorString(), playerId);
                                isFavorite = true;
                                break;
                            }
                        }
                    }
                }

                //setting the Favorite Star icons.
                item.setIcon(isFavorite ? R.drawable.icon_star_full : R.drawable.icon_star_empty);
                // Update the color of the menu item icon.
                YinzMenuActivity.tintMenuIcon(this, item);

                // The item is consumed. The icon follows the final isFavorite, so an add that
                // found no player still shows the empty star.
                return true;
            }
        }

        return false;
    }

    /**
     * Writes the whole favorites list to the private file on each pause, replacing its previous
     * content, so menu changes persist across launches. super.onPause runs after the save, and a
     * write error is only printed.
     */
    @Override
    protected void onPause() {
        if (Config.isNBADLeagueApp())
        {
            try
            {
                FileOutputStream fileOutputStream = openFileOutput(FAV_PLAYER_FILE_NAME, Context.MODE_PRIVATE);                          //file is created on a private mode so that only this app has access to it.
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);                   //content of the file is serialized.
                // The list is written as a single object; onCreate reads it back with readObject
                // and casts it to ArrayList<FavoritePlayer>, so the stored type must stay the
                // same.
                objectOutputStream.writeObject(selectedFavorites);
                objectOutputStream.close();
                fileOutputStream.close();

            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        super.onPause();
    }

    @Override
    protected void populateViews() {
        // setContentView must come before ButterKnife.bind, because binding looks up views in the
        // inflated layout.
        setContentView( R.layout.tablet_player_activity );
        ButterKnife.bind( this );

        //GONE by default, will become visible when displaying player bio
        //see populate() for details

        if ( playerBioCard != null)
            playerBioCard.setVisibility( View.GONE );

        relatedMediaButton = (TextView) findViewById( R.id.player_activity_related_media_button);
        if ( relatedMediaButton != null ) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_news);
            if (drawable != null) {
                //  Wrap the drawable and set the tint.
                Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
                // The tint goes on a mutated wrapper so the color change does not spread to other
                // users of the same drawable resource.
                DrawableCompat.setTint(wrapped, getResources().getColor(R.color.related_media_text_tint));

                relatedMediaButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                relatedMediaButton.setCompoundDrawablePadding( dpToPx( 5 ) );
            }
        }

        relatedMediaButtonFrame = findViewById( R.id.player_activity_related_media_button_frame );


        // The social label's icon is tinted the same way, with a fixed hex color; populate hides
        // this label afterwards.
        final Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_twitter);
        if ( playerTwitterLabel != null && drawable != null ) {
            //  Convert the drawable to a Mutate Compat Drawable
            Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTint(wrapped, Color.parseColor("#4099FF"));
            playerTwitterLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            playerTwitterLabel.setCompoundDrawablePadding(dpToPx(2));
        }

        if ( playerReadMoreLabel != null ) {
            // A resource id of 0 means no drawable on that side, so only the end (right) drawable
            // is set.
            playerReadMoreLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_add, 0);
            playerReadMoreLabel.setCompoundDrawablePadding(dpToPx(2));
            ((ViewGroup)playerReadMoreLabel.getParent()).invalidate();
        }

        playerCardName = (TextView) findViewById( R.id.player_activity_player_card_name );
        playerCardBasicInfo = (TextView) findViewById( R.id.player_activity_player_basic_info );
        playerCardCollege = (TextView) findViewById( R.id.player_activity_player_card_college );
        playerCardBirthday = (TextView) findViewById( R.id.player_activity_player_card_birthday );
        playerCardExperience = (TextView) findViewById( R.id.player_activity_player_card_experience );
        playerCardAge = (TextView) findViewById( R.id.player_activity_player_card_age );
        playerCardImage = (ImageView) findViewById( R.id.player_activity_player_card_image );
        playerCardHiResImg = (ImageView) findViewById( R.id.hi_res_player_card_image );


        playerCardPosition = (TextView) findViewById(R.id.player_activity_player_card_position);
        playerCardNumber = (TextView) findViewById(R.id.player_activity_player_card_number);

        // Slot order matters: populate writes leaderStats entry i into stats.get(i), so slot one
        // takes the first leader stat.
        stats = new ArrayList<PlayerCardStat>();
        stats.add(new PlayerCardStat((TextView) findViewById(R.id.player_activity_player_card_stat_one), (TextView) findViewById(R.id.player_activity_player_card_heading_one)));
        stats.add(new PlayerCardStat((TextView) findViewById(R.id.player_activity_player_card_stat_two), (TextView) findViewById(R.id.player_activity_player_card_heading_two)));
        stats.add(new PlayerCardStat((TextView) findViewById(R.id.player_activity_player_card_stat_three), (TextView) findViewById(R.id.player_activity_player_card_heading_three)));
        stats.add(new PlayerCardStat((TextView) findViewById(R.id.player_activity_player_card_stat_four), (TextView) findViewById(R.id.player_activity_player_card_heading_four)));
        stats.add(new PlayerCardStat((TextView) findViewById(R.id.player_activity_player_card_stat_five), (TextView) findViewById(R.id.player_activity_player_card_heading_five)));
        stats.add(new PlayerCardStat((TextView) findViewById(R.id.player_activity_player_card_stat_six), (TextView) findViewById(R.id.player_activity_player_card_heading_six)));

        seasonBarGraph = (VerticalBarStatView) findViewById(R.id.season_bar_stat_view);
        careerBarGraph = (VerticalBarStatView) findViewById(R.id.career_bar_stat_view);
        segLeft = (TextView) findViewById(R.id.button_seg_left);
        segRight = (TextView) findViewById(R.id.button_seg_right);

        statsFrame = (LinearLayout) findViewById( R.id.player_activity_stats_frame );

        // Both segment buttons route clicks to this activity's onClick. The left (season) segment
        // starts selected, matching the state that onClick sets for it.
        if (segRight != null)
            segRight.setOnClickListener(this);
        if (segLeft != null) {
            segLeft.setOnClickListener(this);
            //default to season graph being selected
            segLeft.setSelected(true);
        }

        // Loading the passed image here lets it show before the player data arrives; populate
        // loads the data's image only when imageUrl is null.
        if(!TextUtils.isEmpty(imageUrl))
            Picasso.get().load(imageUrl).into(playerCardImage);
    }

    /**
     * The loading id is the intent's player id, which is why onCreate reads the extras first.
     */
    @Override
    protected String getLoadingId() {
        return playerId;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_PLAYER;
    }

    /**
     * Builds PlayerData from the loaded node. The social data is built only when a TwitterKit node
     * sits under PlayerCard; otherwise twitterKitData stays null.
     */
    @Override
    protected void loadWithNode( Node node ) {
        data = new PlayerData(node);

        // Both levels are checked with hasChildWithName before getChildWithName calls are chained
        // on them.
        if (node.hasChildWithName("PlayerCard") && node.getChildWithName("PlayerCard").hasChildWithName("TwitterKit")) {
            twitterKitData = new TwitterKitData( node.getChildWithName("PlayerCard").getChildWithName("TwitterKit") );
        }
    }

    /**
     * Returns null; getLoadingPath and getLoadingId supply the other loading inputs.
     */
    @Override
    protected String getLoadingUrl() {
        return null;
    }

    /**
     * Fills the views from data after loading. The overlay, read-more, media frame, bio visibility
     * and name steps run for every variant. The draft variant then fills only the card's info
     * lines. Every other variant also loads images, card stats, bio, media tiles, graphs and stat
     * tables. The analytics extras are reported at the end when enabled.
     */
    @Override
    protected void populate() {
        super.populate();

        //  Show the overlay explaining this feature if it has never been dismissed.
        if(Config.isNBADLeagueApp())
        {
            // The overlay appears only on phones in the favorites-enabled configuration, and only
            // while OVERLAY_ACK is false. A tap stores the flag, so later visits skip it.
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( this );
            boolean overlayAcked = prefs.getBoolean( OVERLAY_ACK, false );

            if( !Config.isTABLET && !overlayAcked ) {

                // Added to the content root with match-parent size so it covers the whole page;
                // being clickable, it takes all touches until dismissed.
                final ViewGroup res = (ViewGroup) superFindViewById( android.R.id.content );
                final ImageView overlayView = new ImageView( this );
                res.addView( overlayView, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
                overlayView.setImageDrawable( ContextCompat.getDrawable( this, R.drawable.my_feed_player_page_overlay ) );
                overlayView.setScaleType( ImageView.ScaleType.CENTER_CROP );
                overlayView.setClickable( true );
                overlayView.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View view ) {
                        prefs.edit().putBoolean( OVERLAY_ACK, true ).apply();
                        res.removeView( overlayView );
                        res.invalidate();
                    }
                });

                res.invalidate();
            }
        }

        // Read more is shown only when a long bio exists, since the bio dialog opened from the bio
        // text shows long_bio.
        if (playerReadMoreLabel != null) {
            if ( TextUtils.isEmpty( data.player_card.long_bio ) ) {
                playerReadMoreLabel.setVisibility( View.GONE );
            } else {
                playerReadMoreLabel.setVisibility( View.VISIBLE );
            }
        }

        // The media frame follows the unfiltered list; the button inside is hidden later if
        // filtering leaves nothing to show.
        if ( data.mediaItems.isEmpty() ) {
            relatedMediaButtonFrame.setVisibility( View.GONE );
        } else {
            relatedMediaButtonFrame.setVisibility( View.VISIBLE );
        }

        if( playerTwitterLabel != null ) {
            playerTwitterLabel.setVisibility(View.GONE);
        }

        if( playerActivityBioCardText != null ) {
            if ( TextUtils.isEmpty( data.player_card.bio ) ) {
                playerActivityBioCardText.setVisibility( View.GONE );
            } else {
                playerActivityBioCardText.setVisibility( View.VISIBLE );
            }
        }

        if (relatedMediaButton != null) {
            relatedMediaButton.setOnClickListener(this);
        }

        playerCardName.setText(data.player_card.name);

        // One builder is reused for every labeled line; stylePlayerCardInfo clears it after each
        // use.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // In this variant, the views named college, birthday, age and experience hold draft, born,
        // height and weight, and the rest of the page is left unfilled.
        if(Config.isAFLApp()) {
            playerCardBasicInfo.setText(data.player_card.position);
            stylePlayerCardInfo(builder, playerCardCollege, R.string.draft, data.player_card.draft);
            stylePlayerCardInfo(builder, playerCardBirthday, R.string.born, data.player_card.birth);
            stylePlayerCardInfo(builder, playerCardAge, R.string.height, data.player_card.height);
            stylePlayerCardInfo(builder, playerCardExperience, R.string.weight, data.player_card.weight);
        } else {

            // When the layout has separate number and position views, the basic line holds only
            // height and weight. Otherwise all four go on one line; for example, position G,
            // number 3, height 6-4 and weight 200 become "G-3 6-4, 200".
            if(playerCardNumber != null && playerCardPosition != null){
                playerCardNumber.setText( "#" + data.player_card.number);
                playerCardPosition.setText( data.player_card.position);
                playerCardBasicInfo.setText( String.format( "%s, %s", data.player_card.height, data.player_card.weight ) );

            } else {
                playerCardBasicInfo.setText( String.format( "%s-%s %s, %s", data.player_card.position,
                        data.player_card.number, data.player_card.height, data.player_card.weight ) );
            }
            if( Config.isAHLApp() ){
                stylePlayerCardInfo(builder, playerCardCollege, R.string.hometown, data.player_card.hometown);

            } else{
                stylePlayerCardInfo(builder, playerCardCollege, R.string.college, data.player_card.college);
            }

            // The hometown or college line is hidden when its value is empty, matching the label
            // chosen above.
            if(TextUtils.isEmpty(Config.isAHLApp() ? data.player_card.hometown : data.player_card.college)) {
                playerCardCollege.setVisibility(View.GONE);
            }

            stylePlayerCardInfo(builder, playerCardBirthday, R.string.born, data.player_card.birthDate);
            stylePlayerCardInfo(builder, playerCardAge, R.string.age, data.player_card.age);

            if( Config.isAHLApp() ){
                playerCardExperience.setVisibility( View.GONE );
            } else {
                stylePlayerCardInfo(builder, playerCardExperience, R.string.experience, data.player_card.exp);
            }

            // Checked in every non-draft variant, so an empty exp hides the line even just after
            // it was filled.
            if(TextUtils.isEmpty(data.player_card.exp)) {
                playerCardExperience.setVisibility(View.GONE);
            }

            // Hi-res mode swaps which image view is visible and loads into a Target. On success
            // and on failure alike, the Target sets the image (the bitmap or a placeholder) and
            // the backdrop.
            if (getAppCustomizations().useHiresPlayerImages() && data.player_card.hasHiResImgUrl())
            {
                playerCardImage.setVisibility(View.GONE);
                playerCardHiResImg.setVisibility(View.VISIBLE);

                // The Target is kept in the view's tag so the view holds a strong reference while
                // the load runs; Picasso keeps only a weak reference to targets.
                playerCardHiResImg.setTag(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
                    {
                        playerCardHiResImg.setImageBitmap(bitmap);
                        playerCardHiResImg.setBackground(getResources().getDrawable(R.drawable.hi_res_player_bg_img));
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable)
                    {
                        playerCardHiResImg.setImageResource(R.drawable.hi_res_player_profile_placeholder);
                        playerCardHiResImg.setBackground(getResources().getDrawable(R.drawable.hi_res_player_bg_img));
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });

                if(!TextUtils.isEmpty(data.player_card.hires_img_url))
                    Picasso.get().load(data.player_card.hires_img_url).into((Target)playerCardHiResImg.getTag());
            }
            else
            {
                playerCardImage.setVisibility(View.VISIBLE);
                playerCardHiResImg.setVisibility(View.GONE);

                // imageUrl being null means populateViews loaded nothing, so the data's image is
                // used instead.
                if (imageUrl == null && !TextUtils.isEmpty(data.player_card.image_url)) {
                    Picasso.get().load(data.player_card.image_url).into(playerCardImage);
                }
            }
            
            if (getAppCustomizations().showPlayerCardStats()) {
                // Leader stat i goes to slot i, and only as many slots are filled as there are
                // leader stats. For example, four stats fill slots one to four and leave five and
                // six as laid out.
                for (int i = 0; i < data.leaderStats.size(); i++) {
                    PlayerCardStat stat = stats.get(i);
                    stat.heading.setText(data.leaderStats.get(i).statAbbreviation);
                    stat.stat.setText(data.leaderStats.get(i).statValueShort);
                }
            } else {
                for(PlayerCardStat stat : stats) {
                    stat.heading.setVisibility(View.GONE);
                    stat.stat.setVisibility(View.GONE);
                }
            }

            // Tablets show long_bio and trim it to the lines that fit; phones show the short bio
            // untrimmed.
            if (Config.isTABLET) {
                String longBio = data.player_card.long_bio;
                if ( longBio != null && playerActivityBioCardText != null && playerActivityBioCardLayout != null ) {
                    if (playerBioCard != null)
                        playerBioCard.setVisibility( View.VISIBLE );
                    playerActivityBioCardText.setText(longBio);

                    //Determine number of lines that will fit in the available space
                    playerActivityBioCardLayout.post(new Runnable() {
                        // Deferred with post so it runs after layout has given the text view its
                        // height. Line height is font bottom minus top; for example, a 300 px view
                        // with 42 px lines gives 300 / 42 = 7.14, which is truncated to 7 max
                        // lines.
                        @Override
                        public void run() {
                            if ( !TextUtils.isEmpty( playerActivityBioCardText.getText() ) ) {
                                TextPaint textPaint = playerActivityBioCardText.getPaint();
                                float textHeight = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;
                                int maxLines = (int) ( playerActivityBioCardText.getHeight() / textHeight );
                                playerActivityBioCardText.setMaxLines( maxLines );
                            }
                        }
                    });
                }
            } else {
                if (!TextUtils.isEmpty(data.player_card.bio) && playerActivityBioCardText != null ) {
                    if ( playerBioCard != null )
                        playerBioCard.setVisibility( View.VISIBLE );
                    playerActivityBioCardText.setText( data.player_card.bio );
                }
            }

            GridLayout mediaItemsTablet = (GridLayout)findViewById( R.id.player_activity_media_items_tablet );
            LinearLayout mediaItemsMobile = (LinearLayout)findViewById( R.id.player_activity_media_items_mobile );
            // Sorts data.mediaItems in place by MediaItem's natural order before the first items
            // are taken; on phones, the first card after this sort gets the most-recent label.
            Collections.sort(data.mediaItems);

            ArrayList<MediaItem> filteredMedia;
            // At most six items are kept. Filtering skips the excluded video type and stops at six
            // kept items. Without filtering, a list longer than six has its first six copied, and
            // a list of six or fewer is used as is.
            if (getAppCustomizations().hideTurnerVideos()) {
                filteredMedia = new ArrayList<MediaItem>();
                for ( MediaItem item : data.mediaItems ) {
                    if(item.type == MediaItem.Type.VIDEO &&
                            item.video_type == MediaItem.VideoType.TURNER){
                        continue;
                    }

                    filteredMedia.add(item);
                    if (filteredMedia.size() == 6) break;
                }
            } else if (data.mediaItems.size() > 6) {
                filteredMedia = new ArrayList<MediaItem>(data.mediaItems.subList(0, 6));
            } else {
                filteredMedia = data.mediaItems;
            }


            // With nothing to show, the related media button and both media containers are hidden.
            if (filteredMedia == null || filteredMedia.size() == 0) {
                relatedMediaButton.setVisibility( View.GONE );
                if( mediaItemsTablet != null ) {
                    mediaItemsTablet.setVisibility( View.GONE );
                }
                if( mediaItemsMobile != null ) {
                    mediaItemsMobile.setVisibility( View.GONE );
                }
            } else if( mediaItemsTablet != null && mediaItemsMobile != null ) {

                //Tablets will show a grid view of media items contingent on screen orientation.
                //Phones will show a linear layout.
                mediaItemsTablet.removeAllViews();
                if (Config.isTABLET)
                {
                    int numCols;
                    int numRows;

                    // Portrait uses two columns and landscape three. Rows are ceil(total /
                    // columns) over data.mediaItems; for example, 7 items in landscape give ceil(7
                    // / 3) = 3 rows, while zero items give a row count of 1.
                    if ( isPortraitOrientation() ) {
                        mediaItemsTablet.setColumnCount( 2 );
                        numCols = 2;
                        numRows = (int) Math.ceil( (double) (data.mediaItems.size()) / 2 );
                    } else {
                        mediaItemsTablet.setColumnCount( 3 );
                        numCols = 3;
                        numRows = (int) Math.ceil( (double) (data.mediaItems.size()) / 3 );
                    }

                    if ( numRows == 0 ) {
                        mediaItemsTablet.setRowCount( 1 );
                    } else {
                        mediaItemsTablet.setRowCount( numRows );
                    }

                    // Each tile is placed by its index, so addMediaItem derives its row and column
                    // from i.
                    for ( int i = 0; i < filteredMedia.size(); i++ ) {
                        addMediaItem( mediaItemsTablet, filteredMedia, numCols, i );
                    }

                    mediaItemsTablet.setVisibility( View.VISIBLE );

                } else {
                    mediaItemsMobile.removeAllViews();
                    // Only the first card inflated shows the most-recent label; the flag is
                    // cleared after each card is added.
                    boolean mostRecent = true;

                    for (final MediaItem item : filteredMedia) {

                        View mediaItem = getLayoutInflater().inflate( R.layout.tablet_player_activity_mobile_media_item, mediaItemsMobile, false );
                        mediaItem.findViewById( R.id.card_most_recent_label ).setVisibility( (mostRecent ? View.VISIBLE : View.GONE) );

                        TextView title = (TextView) mediaItem.findViewById( R.id.media_card_title );
                        if( title != null ) {
                            title.setText(item.title);
                        }

                        TextView date = (TextView) mediaItem.findViewById( R.id.media_card_date );
                        if( date != null ) {
                            date.setText(item.date_string);
                        }

                        ImageView imgView = (ImageView) mediaItem.findViewById( R.id.media_card_image );

                        if( imgView != null && !TextUtils.isEmpty( item.featureImageUrl ) ) {
                            Picasso.get().load( item.featureImageUrl ).into( imgView );
                        }
                        mediaItem.setOnClickListener( new View.OnClickListener() {
                            @Override
                            public void onClick( View view ) {
                                // Videos open with the "VOD" argument; other item types pass null.
                                MediaActivity.playMediaItem(TabletPlayerActivity.this, item, item.type == MediaItem.Type.VIDEO ? "VOD" : null);
                            }
                        });

                        mediaItemsMobile.addView( mediaItem );
                        mostRecent = false;
                    }

                    mediaItemsMobile.setVisibility( View.VISIBLE );
                }
            }

            //Show season and career bar graphs if available.

            if (data.hasGraphs) {
                // Segment labels and graph data are set only when data.hasGraphs is true;
                // otherwise the bar frame keeps the visibility set in the layout.
                segLeft.setText(data.seasonBarGraphData.heading);
                seasonBarGraph.setData(data.seasonBarGraphData, VerticalBarStatView.Type.PLAYER_SEASON);

                segRight.setText(data.careerBarGraphData.heading);
                careerBarGraph.setData(data.careerBarGraphData, VerticalBarStatView.Type.PLAYER_CAREER);

                View barStatsFrame = findViewById( R.id.bar_stats_frame );
                if ( barStatsFrame != null )
                    barStatsFrame.setVisibility( View.VISIBLE );
            }

            // Cleared first so that a repeated populate does not stack duplicate tables.
            statsFrame.removeAllViews();

            // Add recent games stats
            for(RecentGameStats section : data.recent_game_stats) {
                // Sections with no games are skipped so no empty header appears; each kept section
                // adds a header and then its table.
                if (section.size() <= 0) {
                    continue;
                }
                View header = inflate.inflate(R.layout.header_in_page_trans, statsFrame, false);
                TextView text = (TextView) header.findViewById(R.id.header_in_page_text);
                // The header text is the fixed prefix plus the section heading, for example
                // "RECENT GAMES - " followed by the heading.
                text.setText(String.format("RECENT GAMES - %s", section.heading));

                StatsGroupView statsView = new StatsGroupView(this);
                statsView.setData(StatsGroupStatRow.StatType.SEASON, section, section.games, false, false);

                statsFrame.addView(header);
                statsFrame.addView(statsView);
            }

            //Add season stats to layout
            for ( PlayerStatSection section : data.stat_sections ) {
                // Season sections with no seasons are skipped the same way; these tables follow
                // the recent-games tables in the frame.
                if ( section.seasons.size() == 0 ) {
                    continue;
                }

                View header = inflate.inflate(R.layout.header_in_page_trans, statsFrame, false);
                TextView text = (TextView)header.findViewById(R.id.header_in_page_text);
                text.setText( section.heading );

                StatsGroupView statsView = new StatsGroupView( this );
                statsView.setData(StatsGroupStatRow.StatType.SEASON, section, section.seasons, false, false);

                statsFrame.addView( header );
                statsFrame.addView( statsView );
            }

            // Runs last, so it overwrites the basic line and the four labeled lines set above with
            // position, age, born, height and weight. It also forces the experience line visible,
            // even if it was hidden earlier for an empty exp.
            if(Config.isNRLApp())
            {
                playerCardBasicInfo.setText(data.player_card.position);
                stylePlayerCardInfo(builder, playerCardCollege, R.string.age, data.player_card.age);
                stylePlayerCardInfo(builder, playerCardBirthday, R.string.born, data.player_card.birth);
                stylePlayerCardInfo(builder, playerCardAge, R.string.height, data.player_card.height);

                playerCardExperience.setVisibility(View.VISIBLE);
                stylePlayerCardInfo(builder, playerCardExperience, R.string.weight, data.player_card.weight);
            }
        }

        // The analytics extra variables are reported only after the page is filled, and only when
        // analytics are enabled.
        if (AdobeManager.ADOBE_ENABLED) {
            super.loadedAdobeExtraVarsReady();
        }
    }

    /**
     * Inflates one media card for item i and places it in the grid at row i / numCols and column i
     * % numCols; for example, i = 4 with 3 columns lands at row 1, column 1. A tap opens the item.
     * The share button first sets the item's id and data on the share launcher, then starts a
     * system share.
     */
    private void addMediaItem( GridLayout mediaItems, ArrayList<MediaItem> list, int numCols, int i ) {

        final MediaItem item = list.get( i );
        View mediaItem = getLayoutInflater().inflate( R.layout.card_view_media, mediaItems, false );

        TextView title = (TextView) mediaItem.findViewById( R.id.media_card_title );
        title.setText( item.title );

        ImageView imgView = (ImageView) mediaItem.findViewById( R.id.media_card_image );
        if( !TextUtils.isEmpty( item.thumbUrl ) ) {
            Picasso.get().load( item.thumbUrl ).into( imgView );
        }

        TextView date = (TextView) mediaItem.findViewById( R.id.media_card_date );
        date.setText( item.date_string );

        // i / numCols is already integer division, so the floor does not change the value.
        GridLayout.Spec row = GridLayout.spec( (int) Math.floor( i / numCols ), GridLayout.CENTER );
        GridLayout.Spec columnSpec = GridLayout.spec( i % numCols, GridLayout.CENTER );
        GridLayout.LayoutParams itemParams = new GridLayout.LayoutParams( row, columnSpec );
        itemParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Tile width is the screen width over the column count; for example, 1200 / 3 gives 400 px
        // per tile.
        itemParams.width = width / numCols;
        mediaItem.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                MediaActivity.playMediaItem(TabletPlayerActivity.this, item, item.type == MediaItem.Type.VIDEO ? "VOD" : null);
            }
        });

        mediaItem.findViewById( R.id.card_view_media_share_button ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                mShareLauncher.setAnalyticsMinor( item.id );
                mShareLauncher.setShareData( item );
                mShareLauncher.systemShare();
            }
        });

        mediaItems.addView( mediaItem, itemParams );
    }

    /**
     * Appends a bold label from the string resource and then the raw value, for example "Born: "
     * and the date, and sets the result on the view. The shared builder is cleared afterwards so
     * the next line starts empty; callers must not reuse it before clear runs.
     */
    private void stylePlayerCardInfo(SpannableStringBuilder builder, TextView view, int string, String value) {
        String styledText = "<b>" + getResources().getString(string) + ": </b>";
        builder.append(Html.fromHtml(styledText));
        builder.append(value);
        view.setText(builder);

        builder.clear();
    }

    /**
     * Handles the related media button and the two segment buttons, then passes every click on to
     * the superclass. The media path is the player-news loading path string followed by data.id.
     */
    @Override
    public void onClick( View view ) {
        if ( view.equals( relatedMediaButton ) ) {
            Intent intent = new Intent( this, MediaActivity.class );
            intent.putExtra( "Media Activity extra path", getString( R.string.LOADING_PATH_PLAYER_NEWS ) + data.id );
            startActivity( intent );
        } else if (view.equals(segLeft)) {
            segLeft.setSelected(true);
            segRight.setSelected(false);
            // INVISIBLE rather than GONE keeps the hidden graph's space, so the frame does not
            // resize when the user switches segments.
            careerBarGraph.setVisibility( View.INVISIBLE );
            seasonBarGraph.setVisibility( View.VISIBLE );
        } else if (view.equals(segRight)) {
            segLeft.setSelected(false);
            segRight.setSelected(true);
            careerBarGraph.setVisibility( View.VISIBLE );
            seasonBarGraph.setVisibility( View.INVISIBLE );
        }
        super.onClick( view );
    }

    @Optional @OnClick( R.id.player_activity_bio_card_text )
    public void PlayerBioButtonClick(View view)
    {
        FragmentManager fManager = getSupportFragmentManager();
        if(fManager != null)
        {
            FragmentTransaction fTrans = fManager.beginTransaction();
            PlayerBioDialogFragment.newInstance(data.player_card.long_bio).show(fTrans, "Bio");
        }
    }

    /**
     * Converts dp to pixels using the horizontal dpi over the default 160 dpi, then rounds. For
     * example, 5 dp at 320 xdpi gives 5 × 2 = 10 px.
     */
    private int dpToPx( int dp ) {
        float density = getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        return Math.round( (float)dp * density );
    }

    @Override
    public String getAnalyticsMinorString() {
        return playerId;
    }

    /* Adobe Analytics */
    @Override
    protected String getAdobePageDetail() {
        // The analytics page detail is the player's name, so data must be loaded before this is
        // called.
        return data.player_card.name;
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_player;
    }

    /**
     * Registration results need no handling here.
     */
    @Override
    public void onRegistrationSuccess(BetterC2DMManager.C2DMCode registrationAction) {

    }

    @Override
    public void onRegistrationError(BetterC2DMManager.C2DMCode registrationAction) {

    }

    /**
     * Both settings update outcomes only log and hide the spinner.
     */
    @Override
    public void onSettingsUpdateSuccess()
    {
        DLog.v("DLeague", "Update Success");
        postHideSpinner();
    }

    @Override
    public void onSettingsUpdateError()
    {
        DLog.v("DLeague", "Update Failure");
        postHideSpinner();
    }

    /**
     * Forwards the result to the share launcher so a share it started can complete.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent intent ) {
        mShareLauncher.onActivityResult( requestCode, resultCode, intent );
    }

    /**
     * Returns a new empty map on each call, so no extra variables are added.
     */
    @Override
    public HashMap<String, String> getLoadedAdobeExtraVars() {
        HashMap<String, String> vars = new HashMap<String, String>();

        return vars;
    }

    /**
     * Pairs a card stat's value view with its heading view so populate can fill or hide both
     * together.
     */
    private class PlayerCardStat {

        public TextView stat;
        public TextView heading;

        public PlayerCardStat( TextView statTextView, TextView headingTextView ) {
            stat = statTextView;
            heading = headingTextView;
        }
    }
}
