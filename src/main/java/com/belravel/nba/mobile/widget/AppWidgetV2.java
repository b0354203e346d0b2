/*
 * Runs a home-screen app widget that shows one or two items fetched from the app's backend. On
 * each update it fetches home data, reads which two items the widget should show, and fills one or
 * two container slots with a media, game, draft or loading layout. The row count decides how many
 * slots there are; it is saved in SharedPreferences whenever the widget is resized. Each slot is
 * filled by its own RxJava chain, which does network and image work on io threads and pushes the
 * built RemoteViews through AppWidgetManager. Game states steer refreshing: a live game starts
 * WidgetV2UpdateService, a pre-game state sets an alarm that broadcasts ACTION_START_AUTOUPDATE,
 * and a finished game stops the service.
 */
package com.belravel.nba.mobile.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.RemoteViews;

import com.lagalaxy.R;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.draft.results.data.HomeDraftData;
import com.belravel.nba.mobile.draft.results.data.Pick;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreBoxData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreBoxPeriod;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.home.data.HomeData;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DraftResolver;
import com.belravel.nfl.mobile.widget.NFLAppWidget;

import java.util.HashSet;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Keeps per-instance state (row count, last item pair, subscriptions, live slots) that the update
 * chains read and write from their callbacks.
 */
public class AppWidgetV2 extends AppWidgetProvider {
    public static final String TAG = "YC_WIDGET";

    /**
     * Action for the broadcast that the pre-game alarm fires; onReceive answers it by starting the
     * update service.
     */
    public static final String ACTION_START_AUTOUPDATE = "com.belravel.appwidget.autoupdate";
    public static final String ACTION_UPDATE = "com.belravel.appwidget.setData";
    /**
     * Preferences file and key that hold the row count, written in onAppWidgetOptionsChanged and
     * read on every dispatch.
     */
    private static final String PREFS_FILE_NAME = "belravel app widget preferences file name";
    private static final String PREF_ROWS = "belravel app widget preference rows";

    /**
     * Endpoint paths read from string resources on first dispatch; being static, they are filled
     * once per process. Each is appended to BASE_URL, and the media and schedule paths are also
     * suffixed with the item's id.
     */
    private static String ENDPOINT_HOME, ENDPOINT_MEDIA, ENDPOINT_SCHEDULE;

    /**
     * PendingIntent request codes. REQUEST_MEDIA1 and REQUEST_MEDIA2 also tell addMediaView which
     * slot it is drawing. The values overlap: REQUEST_MEDIA1 equals REQUEST_MEDIA (1) and
     * REQUEST_MEDIA2 equals REQUEST_SCHEDULE (2).
     */
    public static final int REQUEST_HOME = 0, REQUEST_MEDIA = 1, REQUEST_MEDIA1 = 1, REQUEST_MEDIA2 = 2, REQUEST_SCHEDULE = 2, REQUEST_DRAFT = 3;

    static int count;

    /**
     * 1 selects the single-slot layout, any other value the two-slot layout; reloaded from
     * preferences at the start of each dispatch.
     */
    private int ROWS = 1;

    /**
     * Parsed lazily from a string resource; it is joined to endpoint paths by string
     * concatenation, which uses Uri.toString().
     */
    private Uri BASE_URL = null;

    /**
     * Each field holds only the most recent chain of its kind; a later update overwrites it, so
     * cleanUp unsubscribes the latest chain of each kind.
     */
    private Subscription widgetSubscription, mediaSubscription, scheduleSubscription, draftSubscription;

    /**
     * Items last reported by the home data. Both start as LOADING, so a first response without
     * widget data draws loading layouts; later responses lacking widget data keep the previous
     * pair.
     */
    private Pair<WidgetView, WidgetView> views = new Pair<>(new WidgetView(WidgetViewType.LOADING, ""), new WidgetView(WidgetViewType.LOADING, ""));

    /** The widget slots, as "widget id/container id", whose game was last drawn live. */
    private final HashSet<String> liveSlots = new HashSet<>();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        dispatchUpdates(context, appWidgetManager, appWidgetIds);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Picks NFLAppWidget when Config.isNFLApp() is true, otherwise this class. It is used both to
     * look up installed widget ids and to address alarm intents, so both match the provider that
     * is active.
     */
    public static Class<?> getWidgetClass() {
        if (Config.isNFLApp()) {
            return NFLAppWidget.class;
        } else {
            return AppWidgetV2.class;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            //force an update
            if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
                DLog.v(TAG,"Got widget setData broadcast");
                AppWidgetManager instance = AppWidgetManager.getInstance(context);
                int[] ids = instance.getAppWidgetIds(new ComponentName(context, getWidgetClass()));
                dispatchUpdates(context, instance, ids);
            } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
                cleanUp(context);
            } else if (action.equals(ACTION_START_AUTOUPDATE)) {
                DLog.v(TAG,"Got widget autoupdate broadcast");
                // Reached when the pre-game alarm set in addScheduleView fires, so refreshing
                // resumes around game start.
                startAutoupdating(context);
            }
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        cleanUp(context);
        super.onDeleted(context, appWidgetIds);

    }

    @Override
    public void onDisabled(Context context) {
        cleanUp(context);
        super.onDisabled(context);
    }

    /**
     * Shared teardown: unsubscribes any running chains, cancels a pending pre-game alarm and stops
     * the update service.
     */
    private void cleanUp(Context context) {
        if (widgetSubscription != null && !widgetSubscription.isUnsubscribed()) widgetSubscription.unsubscribe();
        if (mediaSubscription != null && !mediaSubscription.isUnsubscribed()) mediaSubscription.unsubscribe();
        if (scheduleSubscription != null && !scheduleSubscription.isUnsubscribed()) scheduleSubscription.unsubscribe();
        if (draftSubscription != null && !draftSubscription.isUnsubscribed()) draftSubscription.unsubscribe();

        Intent intent = new Intent(context, getWidgetClass());
        intent.setAction(ACTION_START_AUTOUPDATE);

		/* cancel the pending autoupdate alarm, if one is set */
        PendingIntent test = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (test != null) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }

        stopAutoupdating(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManger, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManger, appWidgetId, newOptions);
        // The threshold is 110 dp. For example, a minimum height of 100 gives one row and 180
        // gives two.
        if (appWidgetManger.getAppWidgetOptions(appWidgetId).getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT) < 110) {
            ROWS = 1;
        } else {
            ROWS = 2;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREF_ROWS, ROWS);
        // commit writes synchronously, so the dispatchUpdates call just below reads the new row
        // count back from preferences.
        editor.commit();
        //try to force an update whenever options change, so we can change layout if needed
        dispatchUpdates(context, appWidgetManger, new int[]{appWidgetId});
    }

    /**
     * Cached on first dispatch and reused for later reads.
     */
    private SharedPreferences prefs;

    /**
     * Loads configuration lazily, then starts one home fetch per widget id. Reading ROWS from
     * preferences here means the stored row count survives across provider instances; it defaults
     * to 1 if never stored.
     */
    private void dispatchUpdates(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_FILE_NAME, 0);
        }

        ROWS = prefs.getInt(PREF_ROWS, 1);

        if (BASE_URL == null){
            BASE_URL = Uri.parse(context.getString(R.string.base_url));
        }

        if (TextUtils.isEmpty(ENDPOINT_HOME)){
            ENDPOINT_HOME = context.getString(R.string.LOADING_PATH_HOME);
        }

        if (TextUtils.isEmpty(ENDPOINT_MEDIA)){
            ENDPOINT_MEDIA = context.getString(R.string.LOADING_PATH_MEDIA_ITEM);
        }

        if (TextUtils.isEmpty(ENDPOINT_SCHEDULE)){
            ENDPOINT_SCHEDULE = context.getString(R.string.LOADING_PATH_GAMESTATS_BOXSCORE);
        }

        //could update all widgets on a phone at once, so just loop through them
        for (int i = 0; i < appWidgetIds.length; i++) {
            // Each id gets its own home fetch and its own set of slot chains.
            update(context, appWidgetManager, appWidgetIds[i]);
        }

    }

    /**
     * Fetches home data on an io thread and, in onNext, builds the top-level layout and hands each
     * slot to addViewTo. There is no observeOn here, so onNext runs on the io thread, and each
     * slot then starts its own chain.
     */
    private void update(final Context context, final AppWidgetManager appWidgetManager, final int id) {
        widgetSubscription = Observable.fromCallable(new Callable<Connection>() {
            @Override
            public Connection call() throws Exception {
                return ConnectionFactory.getConnection(BASE_URL + ENDPOINT_HOME, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false);
            }
        })
                .map(new Func1<Connection, HomeData>() {
                    @Override
                    public HomeData call(Connection connection) {
                        if (connection.successfulResponse()) {
                            Node node = NodeFactory.nodeFromBytes(connection.data);
                            return new HomeData(node);
                        } else {
                            // Code 103 reschedules the service with a 30000 ms period (30 * 1000)
                            // before throwing; any failure ends in onError, which only logs, so
                            // the widget keeps its previous content.
                            if (connection.code == 103) {
                                DLog.v(TAG,"Received error 103.  Rescheduling widget setData in 30s");
                                startAutoupdating(context, 30 * 1000L);
                                throw new RuntimeException("Error connecting to HOME endpoint because network connection is not available.  Code: " + connection.code + ", " + connection.exception);
                            } else throw new RuntimeException("Error connecting to HOME endpoint.  Code: " + connection.code + ", " + connection.exception);
                        }
                    }
                })
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber<HomeData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DLog.e(TAG+" - Error retrieving home data", e);
                    }

                    @Override
                    public void onNext(HomeData homeData) {

                        HomeWidgetData data = homeData.widgetData;

                        // Both items must be present before the pair is replaced; otherwise the
                        // previous pair is drawn again.
                        if (data != null && data.first != null && data.second != null){
                            views = new Pair<>(data.first, data.second);
                            DLog.v(TAG,"Updated view types: " + views.first.type + ", " + views.second.type);
                        }
                        else{
                            DLog.v(TAG,"Unable to setData view types because widget data or its members was null");
                        }

                        String packageName = context.getPackageName();

                        RemoteViews widget;

                        // Containers are cleared before adding so the pushed layout holds only the
                        // new children. In the two-row case both slots share one RemoteViews, and
                        // each slot's chain pushes the whole object when it finishes.
                        if (ROWS == 1) {
                            DLog.v(TAG,"Draw single item widget");
                            widget = new RemoteViews(packageName, R.layout.widget_single);
                            widget.removeAllViews(R.id.widget_container);
                            // REQUEST_MEDIA1 and REQUEST_MEDIA2 serve here only as slot markers;
                            // they matter only when the item is media.
                            addViewTo(widget, R.id.widget_container, appWidgetManager, context, views.first, homeData, packageName, id, REQUEST_MEDIA1);
                        } else {
                            DLog.v(TAG,"Draw double item widget");
                            widget = new RemoteViews(packageName, R.layout.widget_double);
                            widget.removeAllViews(R.id.widget_top_item);
                            widget.removeAllViews(R.id.widget_bottom_item);
                            addViewTo(widget, R.id.widget_top_item, appWidgetManager, context, views.first, homeData, packageName, id, REQUEST_MEDIA1);
                            addViewTo(widget, R.id.widget_bottom_item, appWidgetManager, context, views.second, homeData, packageName, id, REQUEST_MEDIA2);
                        }

                        //don't stop auto updating if either one of the items needs to autoupdate
                        if (views.first.type != WidgetViewType.SCHEDULE
                                && views.second.type != WidgetViewType.SCHEDULE
                                && views.first.type != WidgetViewType.SCOREBOARD
                                && views.second.type != WidgetViewType.SCOREBOARD) {
                            stopAutoupdating(context);
                        }
                    }
                });
    }

    /**
     * Routes a slot by item type. SCHEDULE and SCOREBOARD share the game layout, DRAFT reuses the
     * home data already fetched, and any other type, LOADING included, gets the loading layout.
     */
    private void addViewTo(RemoteViews rv, int container_id, AppWidgetManager appWidgetManager, Context context, WidgetView widgetView, HomeData data, String packageName, int id, int requestCode){
        switch (widgetView.type) {
            case MEDIA:
                addMediaView(rv, container_id, appWidgetManager, context, widgetView, packageName, id, requestCode);
                break;
            case SCHEDULE:
            case SCOREBOARD:
                addScheduleView(rv, container_id, appWidgetManager, context, widgetView, packageName, id);
                break;
            case DRAFT:
                addDraftView(rv, container_id, appWidgetManager, context, widgetView, data, packageName, id);
                break;
            default:
                addLoadingView(rv, container_id, appWidgetManager, context, packageName, id);
                break;
        }
    }

    /**
     * Builds the loading layout synchronously and pushes the shared RemoteViews at once. A tap
     * opens the app's launch activity, and any exception is logged rather than thrown.
     */
    private void addLoadingView(RemoteViews rv, int container_id, AppWidgetManager appWidgetManager, Context context, String packageName, int id) {
        try {
            RemoteViews top_layout = new RemoteViews(packageName, R.layout.widget_loading_v2);
            top_layout.setOnClickPendingIntent(R.id.widget_loading_root, PendingIntent.getActivity(context, 0, context.getPackageManager().getLaunchIntentForPackage(packageName),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            rv.addView(container_id, top_layout);
            appWidgetManager.updateAppWidget(id, rv);
        } catch (Exception e) {
            DLog.e(TAG+" - Error adding loading view", e);
        }
    }


    /**
     * Fetches the media item by view.id, then loads its thumbnail, then draws the card on the main
     * thread. Picasso's blocking get() must run off the main thread, which is why the thumbnail
     * map runs on io.
     */
    private void addMediaView(final RemoteViews top_layout, final int container_id, final AppWidgetManager appWidgetManager, final Context context, final WidgetView view, final String packageName, final int id, final int mediaItemNumber) {
        mediaSubscription = Observable.fromCallable(new Callable<Connection>() {
            @Override
            public Connection call() throws Exception {
                return ConnectionFactory.getConnection(BASE_URL + ENDPOINT_MEDIA + view.id, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false);
            }
        })
                .map(new Func1<Connection, MediaData>() {
                    @Override
                    public MediaData call(Connection connection) {
                        if (connection.successfulResponse()) {
                            Node node = NodeFactory.nodeFromBytes(connection.data);
                            return new MediaData(node);
                        } else {
                            throw new RuntimeException("Error connecting to MEDIA endpoint.  Code: " + connection.code + ", " + connection.exception);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Func1<MediaData, Pair<MediaData, Bitmap>>() {
                    @Override
                    public Pair<MediaData, Bitmap> call(MediaData mediaData) {
                        try {
                            // If the media data is empty, get(0).get(0) throws here and is caught,
                            // so the app icon is used; onNext then sees the empty data and falls
                            // back to the loading layout.
                            return new Pair<>(mediaData, Picasso.get().load(mediaData.get(0).get(0).thumbUrl).get());
                        } catch (Exception e) {
                            DLog.e("YC_WIDGET -- error loading media image bitmap", e);
                            return new Pair<>(mediaData, BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<MediaData, Bitmap>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DLog.e(TAG+" - Error loading widget media layout", e);
                        addLoadingView(top_layout, container_id, appWidgetManager, context, packageName, id);
                    }

                    @Override
                    public void onNext(Pair<MediaData, Bitmap> dataBitmapPair) {
                        // Checks the first group and its first item before indexing them, since
                        // only that item is drawn.
                        if (dataBitmapPair != null && !dataBitmapPair.first.isEmpty() && !dataBitmapPair.first.get(0).isEmpty()) {

                            MediaItem item = dataBitmapPair.first.get(0).get(0);

                            RemoteViews mi = new RemoteViews(packageName, R.layout.widget_media_item);
                            mi.setTextViewText(R.id.widget_media_title, item.title);
                            mi.setTextViewText(R.id.widget_media_time, item.time_formatted);
                            mi.setTextViewText(R.id.widget_media_type, MediaItem.Type.toReadableType(item.type));
                            mi.setImageViewBitmap(R.id.widget_media_thumbnail, dataBitmapPair.second);

                            // The back stack is home first, then media, so pressing back from the
                            // player returns to the home screen.
                            Intent home = new Intent(context, NBAHomeActivity.class);
                            if (mediaItemNumber == REQUEST_MEDIA1) {
                                Intent media = MediaActivity.getIntentToPlayMediaItem(context, item, item.getResourceMajor());
                                // Both slots use request code REQUEST_MEDIA. The different actions
                                // keep their PendingIntents from matching each other, so
                                // FLAG_UPDATE_CURRENT cannot overwrite one slot's item with the
                                // other's.
                                media.setAction("MEDIA_ITEM_1");

                                mi.setOnClickPendingIntent(R.id.widget_media_root, PendingIntent.getActivities(context, REQUEST_MEDIA, new Intent[]{home, media}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                            } else {
                                Intent media = MediaActivity.getIntentToPlayMediaItem(context, item, item.getResourceMajor());
                                media.setAction("MEDIA_ITEM_2");
                                mi.setOnClickPendingIntent(R.id.widget_media_root, PendingIntent.getActivities(context, REQUEST_MEDIA, new Intent[]{home, media}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                            }

                            // Appends to the shared RemoteViews; the push carries whatever the
                            // other slot has already added.
                            top_layout.addView(container_id, mi);
                            appWidgetManager.updateAppWidget(id, top_layout);
                        } else {
                            DLog.v("YC_WIDGET","Media data has no media groups, so defaulting to loading layout");
                            addLoadingView(top_layout, container_id, appWidgetManager, context, packageName, id);
                        }
                    }
                });
    }

    /**
     * Fetches the box score for view.id, loads the home and away logos in turn on io, then draws
     * the game on the main thread and adjusts refreshing to the game's state.
     */
    private void addScheduleView(final RemoteViews top_layout, final int container_id, final AppWidgetManager appWidgetManager, final Context context, final WidgetView view, final String packageName, final int id) {
        scheduleSubscription = Observable.fromCallable(new Callable<Connection>() {
            @Override
            public Connection call() throws Exception {
                return ConnectionFactory.getConnection(BASE_URL + ENDPOINT_SCHEDULE + view.id, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false);
            }
        })
                .map(new Func1<Connection, BoxScoreData>() {
                    @Override
                    public BoxScoreData call(Connection connection) {
                        if (connection.successfulResponse()) {
                            Node node = NodeFactory.nodeFromBytes(connection.data);
                            return new BoxScoreData(node);
                        } else {
                            throw new RuntimeException("Error connecting to SCHEDULE endpoint.  Code: " + connection.code + ", " + connection.exception);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Func1<BoxScoreData, ScheduleItem>() {
                    @Override
                    public ScheduleItem call(BoxScoreData data) {
                        ScheduleItem item = new ScheduleItem(data);
                        try {
                            // A failed logo load is only logged, so the field stays null and the
                            // card is drawn without that logo.
                            item.homeLogo = Picasso.get().load(LogoFactory.logoUrl(data.homeTeam.triCode, LogoFactory.BackgroundType.LIGHT)).get();
                        } catch (Exception e) {
                            DLog.e("YC_WIDGET -- error loading home logo bitmap", e);
                        }

                        return item;
                    }
                })
                .map(new Func1<ScheduleItem, ScheduleItem>() {
                    @Override
                    public ScheduleItem call(ScheduleItem homeData) {
                        try {
                            homeData.awayLogo = Picasso.get().load(LogoFactory.logoUrl(homeData.boxData.awayTeam.triCode, LogoFactory.BackgroundType.LIGHT)).get();
                        } catch (Exception e) {
                            DLog.e("YC_WIDGET -- error loading away team logo bitmap", e);
                        }

                        return homeData;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ScheduleItem>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DLog.e(TAG+" - Error loading widget schedule layout", e);
                        addLoadingView(top_layout, container_id, appWidgetManager, context, packageName, id);
                    }

                    @Override
                    public void onNext(ScheduleItem scheduleItem) {

                        // Only a null item is handled here; failed fetches or parses arrive in
                        // onError instead.
                        if (scheduleItem == null) {
                            DLog.v("YC_WIDGET","Box score data is null so returning loading view");
                            addLoadingView(top_layout, container_id, appWidgetManager, context, packageName, id);
                            return;
                        }

                        RemoteViews sg;
                        BoxScoreData box = scheduleItem.boxData;
                        // PREVIEW shows the start date and team records, FINAL shows a per-period
                        // score grid, and any other state shows the live game state and running
                        // scores.
                        if (box.box_state == BoxScoreData.BoxState.PREVIEW) {
                            sg = new RemoteViews(packageName, R.layout.widget_pregame);
                            sg.setTextViewText(R.id.widget_game_state, box.date_time_formatted_dow);
                            sg.setTextViewText(R.id.widget_game_away_text, box.awayTeam.record);
                            sg.setTextViewText(R.id.widget_game_home_text, box.homeTeam.record);
                        } else if (box.box_state == BoxScoreData.BoxState.FINAL) {
                            sg = new RemoteViews(packageName, R.layout.widget_postgame);
                            BoxScoreBoxData boxData = box.boxData;
                            sg.setTextViewText(R.id.widget_postgame_away_score_one, boxData.getScore(BoxScoreBoxPeriod.Column.ONE, BoxScoreBoxData.Team.AWAY));
                            sg.setTextViewText(R.id.widget_postgame_home_score_one, boxData.getScore(BoxScoreBoxPeriod.Column.ONE, BoxScoreBoxData.Team.HOME));
                            sg.setTextViewText(R.id.widget_postgame_away_score_two, boxData.getScore(BoxScoreBoxPeriod.Column.TWO, BoxScoreBoxData.Team.AWAY));
                            sg.setTextViewText(R.id.widget_postgame_home_score_two, boxData.getScore(BoxScoreBoxPeriod.Column.TWO, BoxScoreBoxData.Team.HOME));
                            // Periods three, four and OT are optional. Any column missing from
                            // periods has both its cells set to GONE, so a game with no overtime
                            // hides the OT cells and the total sits after period four.
                            if (boxData.periods.containsKey(BoxScoreBoxPeriod.Column.THREE)) {
                                sg.setTextViewText(R.id.widget_postgame_away_score_three, boxData.getScore(BoxScoreBoxPeriod.Column.THREE, BoxScoreBoxData.Team.AWAY));
                                sg.setTextViewText(R.id.widget_postgame_home_score_three, boxData.getScore(BoxScoreBoxPeriod.Column.THREE, BoxScoreBoxData.Team.HOME));
                            } else {
                                sg.setViewVisibility(R.id.widget_postgame_away_score_three, View.GONE);
                                sg.setViewVisibility(R.id.widget_postgame_home_score_three, View.GONE);
                            }
                            if (boxData.periods.containsKey(BoxScoreBoxPeriod.Column.FOUR)) {
                                sg.setTextViewText(R.id.widget_postgame_away_score_four, boxData.getScore(BoxScoreBoxPeriod.Column.FOUR, BoxScoreBoxData.Team.AWAY));
                                sg.setTextViewText(R.id.widget_postgame_home_score_four, boxData.getScore(BoxScoreBoxPeriod.Column.FOUR, BoxScoreBoxData.Team.HOME));
                            } else {
                                sg.setViewVisibility(R.id.widget_postgame_away_score_four, View.GONE);
                                sg.setViewVisibility(R.id.widget_postgame_home_score_four, View.GONE);
                            }
                            if (boxData.periods.containsKey(BoxScoreBoxPeriod.Column.OT)) {
                                sg.setTextViewText(R.id.widget_postgame_away_score_ot, boxData.getScore(BoxScoreBoxPeriod.Column.OT, BoxScoreBoxData.Team.AWAY));
                                sg.setTextViewText(R.id.widget_postgame_home_score_ot, boxData.getScore(BoxScoreBoxPeriod.Column.OT, BoxScoreBoxData.Team.HOME));
                            } else {
                                sg.setViewVisibility(R.id.widget_postgame_away_score_ot, View.GONE);
                                sg.setViewVisibility(R.id.widget_postgame_home_score_ot, View.GONE);
                            }
                            sg.setTextViewText(R.id.widget_postgame_away_score_total, boxData.getScore(BoxScoreBoxPeriod.Column.TOTAL, BoxScoreBoxData.Team.AWAY));
                            sg.setTextViewText(R.id.widget_postgame_home_score_total, boxData.getScore(BoxScoreBoxPeriod.Column.TOTAL, BoxScoreBoxData.Team.HOME));
                        } else {
                            sg = new RemoteViews(packageName, R.layout.widget_ingame);
                            sg.setTextViewText(R.id.widget_game_state, box.game_state);
                            sg.setTextViewText(R.id.widget_game_away_text, box.awayTeam.score);
                            sg.setTextViewText(R.id.widget_game_home_text, box.homeTeam.score);
                        }

                        sg.setImageViewBitmap(R.id.widget_game_home_logo, scheduleItem.homeLogo);
                        sg.setImageViewBitmap(R.id.widget_game_away_logo, scheduleItem.awayLogo);

                        /* load the home screen of the app */
                        Intent game = context.getPackageManager().getLaunchIntentForPackage(packageName);
                        HomeActivity.LAUNCH_BOX_ID = box.gameId;
                        NBAHomeActivity.LAUNCH_BOX_ID = box.gameId;

                        // REQUEST_SCHEDULE is 2, the same value as REQUEST_MEDIA2.
                        sg.setOnClickPendingIntent(R.id.widget_game_root, PendingIntent.getActivity(context, REQUEST_SCHEDULE, game, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

                        top_layout.addView(container_id, sg);
                        appWidgetManager.updateAppWidget(id, top_layout);

                        // FINAL stops periodic refresh once no other slot shows a live game. PREVIEW
                        // arms a one-shot alarm for game start. Any other state is treated as live
                        // and starts the update service.
                        String slot = id + "/" + container_id;
                        liveSlots.remove(slot);
                        if (box.box_state == BoxScoreData.BoxState.FINAL) {
                            // Finished games stop the service only when no other tracked slot is
                            // still live. For example, if the top slot is live and the bottom one
                            // is final, the service keeps running.
                            if (liveSlots.isEmpty()) {
                                stopAutoupdating(context);
                            }
                        } else if (box.box_state == BoxScoreData.BoxState.PREVIEW) {
                            //the game is in the preview state so set an alarm for it to begin
                            Intent intent = new Intent(context, getWidgetClass());
                            intent.setAction(ACTION_START_AUTOUPDATE);

                            /* only schedule the alarm if one isn't already pending */
                            PendingIntent test = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
                            if (test == null) {
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                                // RTC fires at the wall-clock start time without waking the
                                // device; the broadcast returns to onReceive as
                                // ACTION_START_AUTOUPDATE.
                                alarmManager.set(AlarmManager.RTC, box.mGameDateTime.getTime(), pendingIntent);
                            }
                        } else {
                            // Every state other than PREVIEW or FINAL counts as live and keeps the
                            // service running.
                            liveSlots.add(slot);
                            startAutoupdating(context);
                        }
                    }
                });
    }

    /**
     * Draws draft picks from the home data already fetched, so no network request is made apart
     * from the logo downloads.
     */
    private void addDraftView(final RemoteViews top_layout, final int container_id, final AppWidgetManager appWidgetManager, final Context context, final WidgetView view, final HomeData data, final String packageName, final int id){
        draftSubscription = Observable.just(data)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Func1<HomeData, Pair<HomeData, Bitmap>>() {
                    @Override
                    public Pair<HomeData, Bitmap> call(HomeData homeData) {
                        try {
                            return new Pair<>(homeData, Picasso.get().load(LogoFactory.logoUrl(homeData.draftData.get(0).tricode, LogoFactory.BackgroundType.DARK)).get());
                        } catch (Exception e) {
                            DLog.e("YC_WIDGET -- error loading draft logo bitmap", e);
                        }
                        return new Pair<>(homeData, BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon));
                    }
                })
                .map(new Func1<Pair<HomeData, Bitmap>, Pair<HomeData, Bitmap[]>>() {
                    @Override
                    public Pair<HomeData, Bitmap[]> call(Pair<HomeData, Bitmap> pair) {
                        // Pick logos are loaded here on io, one per drawn pick; a failed load leaves null.
                        HomeDraftData draft = pair.first == null ? null : pair.first.draftData;
                        // At most two picks are drawn, so one logo slot is allocated per drawn
                        // pick. For example, five picks give 2 slots, one pick gives 1, and null
                        // draft data gives 0.
                        Bitmap[] logos = new Bitmap[draft == null ? 0 : Math.min(2, draft.size())];
                        for (int i = 0; i < logos.length; i++) {
                            try {
                                logos[i] = Picasso.get().load(Uri.parse(LogoFactory.logoUrl(draft.get(i).tricode, LogoFactory.BackgroundType.LIGHT))).get();
                            } catch (Exception e) {
                                DLog.e("YC_WIDGET -- error loading draft pick logo bitmap", e);
                            }
                        }
                        return new Pair<>(pair.first, logos);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<HomeData, Bitmap[]>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DLog.e(TAG+" - Error loading widget draft layout", e);
                        addLoadingView(top_layout, container_id, appWidgetManager, context, packageName, id);
                    }

                    @Override
                    public void onNext(Pair<HomeData, Bitmap[]> homeDataBitmapPair) {
                        if (homeDataBitmapPair != null && homeDataBitmapPair.first != null && homeDataBitmapPair.first.draftData != null) {

                            HomeDraftData data = homeDataBitmapPair.first.draftData;

                            final RemoteViews itemRV = new RemoteViews(packageName, R.layout.widget_draft);
                            itemRV.setTextViewText(R.id.widget_draft_title, data.title);

                            // Uses the same min(2, size) bound as the logo array, so index i
                            // always refers to a logo slot that exists. A null entry means the
                            // download failed, and the logo view is left as it is.
                            for (int i = 0; i < Math.min(2, data.size()); i++)
                            {
                                final Pick pick = data.get(i);
                                final RemoteViews pickRV = new RemoteViews(packageName, R.layout.widget_draft_item);

                                if (homeDataBitmapPair.second[i] != null) {
                                    pickRV.setImageViewBitmap(R.id.widget_draft_item_logo, homeDataBitmapPair.second[i]);
                                }

                                pickRV.setTextViewText(R.id.widget_draft_item_round, pick.round);

                                pickRV.setTextViewText(R.id.widget_draft_item_pick, pick.overall);
                                pickRV.setTextViewText(R.id.widget_draft_item_pick_title, pick.title);
                                pickRV.setTextViewText(R.id.widget_draft_item_pick_description, pick.description);

                                itemRV.addView(R.id.widget_draft_item_container, pickRV);
                            }

                            // The tap target is a URL built from the resolver's first feature; it
                            // is set as both the action and the data of the launch intent, which
                            // also carries the widget id.
                            DraftResolver dr = new DraftResolver();

                            YCUrl launchUrl = new YCUrl("yc://feature/" + dr.getFeatures()[0]);
                            Intent draft = context.getPackageManager().getLaunchIntentForPackage(packageName);
                            draft.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
                            draft.setAction(launchUrl.toStringUrl());
                            draft.setData(Uri.parse(launchUrl.toStringUrl()));

                            // REQUEST_DRAFT (3) keeps this PendingIntent apart from the game and
                            // media ones.
                            itemRV.setOnClickPendingIntent(R.id.widget_draft_root, PendingIntent.getActivity(context, REQUEST_DRAFT, draft, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

                            top_layout.addView(container_id, itemRV);
                            appWidgetManager.updateAppWidget(id, top_layout);
                        } else {
                            DLog.v("YC_WIDGET","Home data has no draft data, so defaulting to loading layout");
                            addLoadingView(top_layout, container_id, appWidgetManager, context, packageName, id);
                        }
                    }
                });
    }

    /**
     * Starts the update service with millis as its period extra; the 30-second retry after network
     * error 103 goes through here.
     */
    private void startAutoupdating(Context context, long millis) {
        Intent service = new Intent(context, WidgetV2UpdateService.class);
        service.putExtra("WidgetV2UpdateService setData period", millis);
        context.startService(service);
    }

    /**
     * Starts the service without a period extra.
     */
    private void startAutoupdating(Context context) {
        Intent service = new Intent(context, WidgetV2UpdateService.class);
        context.startService(service);
    }

    /**
     * Stops the update service; callers decide when no slot needs refreshing.
     */
    private void stopAutoupdating(Context context) {
        Intent service = new Intent(context, WidgetV2UpdateService.class);
        context.stopService(service);
    }


    /**
     * Carries the box score and both team logos between the schedule chain's map steps; a logo
     * stays null if its download failed.
     */
    private class ScheduleItem {
        public BoxScoreData boxData;
        public Bitmap homeLogo, awayLogo;

        public ScheduleItem(BoxScoreData data) {
            boxData = data;
        }
    }


}
