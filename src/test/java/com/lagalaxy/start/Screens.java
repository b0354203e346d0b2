package com.lagalaxy.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts screens (and home-screen widgets) under Robolectric as the app starts them, and reads what they show. */
public final class Screens {
    /** The feeds that the tests serve. */
    public static final String FEEDS = "src/test/resources/feeds";
    private static boolean picasso;

    private Screens() {
    }

    /** Creates, starts and resumes the activity for this intent, then lets its loading finish. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return controller(cls, intent).get();
    }

    public static <T extends Activity> ActivityController<T> controller(Class<T> cls, Intent intent) {
        prepare();
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return controller;
    }

    /**
     * Places the provider's home-screen widget, as its manifest entry describes it, and sends the
     * provider the update broadcast; returns the widget's view, 320 by 110 dp, once its loads end.
     */
    public static View widget(Class<? extends AppWidgetProvider> provider) throws Exception {
        prepare();
        Context app = RuntimeEnvironment.getApplication();
        ActivityInfo receiver = app.getPackageManager().getReceiverInfo(new ComponentName(app, provider), PackageManager.GET_META_DATA);
        XmlResourceParser info = app.getResources().getXml(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        while (info.next() != XmlResourceParser.START_TAG) {
        }
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(app));
        int id = manager.createWidget(provider, info.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0));
        settle();
        View view = manager.getViewFor(id);
        float density = app.getResources().getDisplayMetrics().density;
        view.measure(View.MeasureSpec.makeMeasureSpec((int) (320 * density), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (110 * density), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    private static void prepare() {
        if (!picasso) {
            // Robolectric starts no manifest <provider>; Picasso.get() needs this one
            Robolectric.setupContentProvider(PicassoProvider.class);
            picasso = true;
        }
        playableMedia();
    }

    /**
     * Robolectric's MediaPlayer knows no media: here every source is a 3-minute track that
     * prepares at once, and a new player answers its duration (0) before it has a source.
     */
    private static void playableMedia() {
        DataSource none = DataSource.toDataSource("none");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(none.equals(source) ? 0 : 180_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.doSetDataSource(none);
            shadow.setState(ShadowMediaPlayer.State.IDLE);
        });
    }

    /**
     * Runs the main looper until background work (feed loads, image loads) has posted its results:
     * until it has been idle for 300 ms, at most 10 s.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 10_000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            try {
                Thread.sleep(20);
                // the looper clock follows real time, so that delayed work (e.g. Picasso's batched
                // deliveries) comes due
                ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Runs the main looper every 20 ms until done holds, at most millis (the looper clock stands still). */
    public static void settleUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Runs the main looper's tasks one at a time, each at the time it is due, until done holds (at
     * most 10000 tasks): a timer then runs once a task, however far other threads move the shared clock.
     */
    public static void runTasksUntil(BooleanSupplier done) {
        for (int task = 0; task < 10_000 && !done.getAsBoolean(); task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** A feed file of the served folder (the start command's -Dfeeds, else FEEDS), read as a Node tree. */
    public static Node feed(String path) throws IOException {
        return NodeFactory.nodeFromBytes(Files.readAllBytes(feedFile(path).toPath()));
    }

    /** Stores a feed file's text under the key in the default shared preferences (e.g. the messages a cache keeps there). */
    public static void storeFeed(String key, String path) throws IOException {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(key, new String(Files.readAllBytes(feedFile(path).toPath()), StandardCharsets.UTF_8)).commit();
    }

    private static File feedFile(String path) {
        return new File(System.getProperty("feeds", FEEDS), path);
    }

    /** The non-empty texts of the visible views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The first view under root that shows this text, or null. */
    public static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
