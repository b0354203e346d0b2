package com.lagalaxy.start;

import android.app.Activity;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.belravel.common.android.xml.Node;
import com.lagalaxy.stubs.FeedServer;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.time.Duration;
import java.util.List;

/**
 * Not a unit test (surefire skips it): run by {@link Start}. Serves the feed folder, starts the
 * activity (-Dactivity, else the launcher activity) with the -Dextras, prints the texts it shows
 * and saves a PNG of it (-Dpng, "" for none). -Dpref=key@path first stores that feed file's text
 * under the key in the default shared preferences (e.g. the messages a cache keeps there).
 * -Dwidget=provider places that home-screen widget instead (see {@link Screens#widget}).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenDump {

    @Test
    public void launch() throws Exception {
        FeedServer server = new FeedServer(new File(System.getProperty("feeds", Screens.FEEDS))).start();
        try {
            String widget = System.getProperty("widget", "");
            String name = widget.isEmpty() ? System.getProperty("activity", "") : widget;
            if (name.isEmpty()) {
                Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
                List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
                if (found.isEmpty()) {
                    throw new IllegalStateException("no launcher activity in the manifest; pass -Dactivity=...");
                }
                name = found.get(0).activityInfo.name;
            }
            String pref = System.getProperty("pref", "");
            if (!pref.isEmpty()) {
                String[] keyFile = pref.split("@", 2);
                Screens.storeFeed(keyFile[0], keyFile[1]);
            }
            View root;
            if (widget.isEmpty()) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
                root = Screens.start(cls, intent(System.getProperty("extras", ""))).getWindow().getDecorView();
                if (System.getProperty("activity", "").isEmpty()) {
                    // as launched: past the splash that the launcher screen shows first
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                    Screens.settle();
                }
            } else {
                @SuppressWarnings("unchecked")
                Class<? extends AppWidgetProvider> provider = (Class<? extends AppWidgetProvider>) Class.forName(widget);
                root = Screens.widget(provider);
            }
            System.out.println("== " + name + " (" + root.getWidth() + "x" + root.getHeight() + ")");
            for (String text : Screens.texts(root)) {
                System.out.println(text);
            }
            String png = System.getProperty("png", "target/screen.png");
            if (!png.isEmpty()) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File file = new File(png).getAbsoluteFile();
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("== screenshot: " + file);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Extras as "key=value" pairs joined by ";": a String, or typed as key:int=5, key:long=5,
     * key:bool=true, or key:node=ClassName@path for the data class built from that feed file of
     * the feed folder (e.g. a media item the screen is handed).
     */
    static Intent intent(String extras) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        for (String pair : extras.split(";")) {
            int equals = pair.indexOf('=');
            if (equals < 0) {
                continue;
            }
            String key = pair.substring(0, equals);
            String value = pair.substring(equals + 1);
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":long")) {
                intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            } else if (key.endsWith(":node")) {
                String[] feed = value.split("@", 2);
                Node node = Screens.feed(feed[1]);
                intent.putExtra(key.substring(0, key.length() - 5), (Serializable) Class.forName(feed[0]).getConstructor(Node.class).newInstance(node));
            } else if (key.endsWith(":bool")) {
                intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }
}
