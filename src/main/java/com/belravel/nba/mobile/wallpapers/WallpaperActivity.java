/*
 * Shows the list of wallpapers and saves a chosen one as a JPEG file in a subfolder of the public
 * Pictures directory. loadWithNode builds WallpaperData, and populate hands its list to the
 * adapter and registers this activity as the row click listener. A row click asks for confirmation
 * and fetches the image through WallpaperCache. On success, saveWallpaper reads the cached bytes
 * and writes them on a new thread. Storage write permission is requested in onCreate, and the
 * activity finishes if it is refused. A spinner covers both the fetch and the save.
 */
package com.belravel.nba.mobile.wallpapers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lagalaxy.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.MediaFileScanner;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.WallpaperCache;
import com.belravel.common.android.xml.Node;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.TreeMap;

public class WallpaperActivity extends LoadingActivity implements View.OnClickListener {

    private static final int REQUEST_TAKE_USER_PHOTO = 1;
    private static final int REQUEST_PICK_USER_PHOTO = 2;
    private static final int REQUEST_SELECT_KEEPSAKE = 3;

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult to recognise
     * the answer.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 22;

    @BindView(R.id.wallpaper_recycler_view)
    RecyclerView mRecyclerView;
    private WallpaperRecyclerViewAdapter mWallpaperRecyclerViewAdapter;
    @BindView(R.id.no_wallpapers)
    TextView mNoWallpapers;

    private WallpaperData data;

    private TextView description;
    private ImageView previewThumb;
    private Bitmap previewPhoto;
    private TextView previewText;
    private Button buttonSelect;
    private Bitmap userPhoto;
    private byte[] resultPhotoBytes;
    private Bitmap resultPhoto;
    private Button buttonSubmit;

    private enum State {
        NEED_PREVIEW,
        S0_NEED_PHOTO,
        S1_WAIT_SUBMIT,
        S2_SUBMITTING,
        S3_WAIT_SAVE,
        S4_SAVING
    }

    private Downloadable selectedKeepsake;
    private String userPhotoTemporaryPath;
    /**
     * Set to NEED_PREVIEW in onCreate and to S4_SAVING when a save starts.
     */
    private State state;
    private Map<String, Bitmap> previewMap = new TreeMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field already holds a value during anything the
        // base onCreate calls.
        this.state = State.NEED_PREVIEW;
        super.onCreate(savedInstanceState);

        // Request write access to external storage if it has not been granted yet.
        if (ContextCompat
                .checkSelfPermission(this,
                                     Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous; the answer arrives later in onRequestPermissionsResult
            // with this request code.
            ActivityCompat.requestPermissions(this,
                                              new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                              MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                else {
                    // A cancelled request gives an empty grantResults, which also reaches this
                    // branch, so cancelling closes the activity just as a denial does.
                    this.finish(); // storage permission is required
                }
            }
        }
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.wallpaper_activity);
        // Must follow setContentView, because the bindings are looked up in the inflated layout.
        ButterKnife.bind(this);

        mWallpaperRecyclerViewAdapter = new WallpaperRecyclerViewAdapter();
        // Stable ids make the adapter call getItemId, which parses each item's id as a long.
        mWallpaperRecyclerViewAdapter.setHasStableIds(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mWallpaperRecyclerViewAdapter);
        mRecyclerView.setHasFixedSize(true);

        // Keeps up to three off-screen rows before they are recycled, which is when their cleanup
        // runs.
        mRecyclerView.setItemViewCacheSize(3);
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();

        titlebar.setCenterTitle(R.string.wallpapers_title);
    }

    @Override
    protected void loadWithNode(Node node) {
        // populate reads this field, so it relies on this method having run first.
        data = new WallpaperData(node);
    }

    @Override
    protected void populate() {
        // An empty list shows the no_wallpapers message; a non-empty one hides it.
        if (data.wallpapers.isEmpty()) mNoWallpapers.setVisibility(View.VISIBLE);
        else mNoWallpapers.setVisibility(View.GONE);
        mWallpaperRecyclerViewAdapter.setItems(data.wallpapers);
        mWallpaperRecyclerViewAdapter.notifyDataSetChanged();
        // The adapter passes the listener to holders only when it creates them, so rows created
        // before this call keep the listener they got then.
        mWallpaperRecyclerViewAdapter.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Views without a Downloadable tag skip the save dialog and go only to super.onClick
        // below.
        final Downloadable wallpaper = (Downloadable)v.getTag();
        if (wallpaper != null) {

            Popup.actionPopup(this, getString(R.string.wallpaper_save_title_text),
                              getString(R.string.wallpaper_save_msg_text), new Runnable() {
                        @Override
                        public void run() {
                            WallpaperActivity.this.postShowSpinner();

                            // The wallpaper is passed as the tag and handed back to the listener,
                            // which reads it from there rather than from the captured variable.
                            WallpaperCache.retreiveImage(mainHandler, wallpaper.download_url, new ImageCache.ImageCacheListener() {
                                @Override
                                public void onImageRetreived(String url, Bitmap image, Object tag) {
                                    WallpaperActivity.this.postHideSpinner();

                                    Downloadable wallpaper = (Downloadable)tag;
                                    // Both the returned tag and the image must be present; if
                                    // either is null, an issue popup appears and nothing is saved.
                                    if (wallpaper != null && image != null) {
                                        saveWallpaper(wallpaper);
                                    } else {
                                        Popup.popup(WallpaperActivity.this, WallpaperActivity.this.getString(R.string.wallpaper_save_issue_title), WallpaperActivity.this.getString(R.string.wallpaper_save_issue_msg));
                                    }
                                }
                            }, wallpaper);
                        }
                    },
                    getString(R.string.popup_yes),
                    new Runnable() {
                        // Choosing cancel just closes the popup and does nothing else.
                        @Override
                        public void run() {

                        }
                    }, getString(R.string.cancel));

        }

        // Runs for every click, tagged or not, and right after the popup is shown, without waiting
        // for the user's answer.
        super.onClick(v);

    }

    private void saveWallpaper(final Downloadable wallpaper) {

        state = State.S4_SAVING;
        // The spinner is shown again for the save; saveResultImageSync hides it on each of its
        // exit paths.
        super.showSpinner();

        String analyticsMinorEventName = this.getResources().getString(R.string.analytics_event_minor_keepsake_save);
        AnalyticsManager.registerEvent(this.getAnalyticsMajorString(),
                                       this.getAnalyticsMinorString(),
                                       analyticsMinorEventName);


        // The bytes are read before the worker thread starts; the result is null when nothing is
        // cached for the URL. This local shadows the data field.
        final byte[] data = WallpaperCache.cachedBytesForUrl(wallpaper.download_url);

        // The file write runs on a separate thread; its popups and spinner hiding are issued from
        // that thread.
        Thread saveImageThread = new Thread() {
            @Override
            public void run() {
                saveResultImageSync(data);
            }
        };

        saveImageThread.start();
    }


    /**
     * Runs on the save thread. A null array means no bytes are cached for the URL, so nothing is
     * written and this hides the spinner and returns early.
     */
    private void saveResultImageSync(final byte[] wallpaperImageArray) {
        if (wallpaperImageArray == null) {
            Popup.popup(this, this.getString(R.string.wallpaper_unable_save_title), this.getString(R.string.wallpaper_unable_save_msg));
            super.postHideSpinner();
            return;
        }

        // This local String shadows the state field for the rest of the method.
        String state = Environment.getExternalStorageState();
        DLog.v("...External Storage state: " + state);

        //make sure the media is mounted
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        // Only MEDIA_MOUNTED sets both flags, so the file is written only in that state; read-only
        // media and every other state take the failure popup below.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        }
        else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        }
        else {
            // Something else is wrong. It may be one of many other states, but all we need to know is we can neither read nor write
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }

        if (mExternalStorageAvailable && mExternalStorageWriteable){

            File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File outputDir = new File(picturesDir, getResources().getString(R.string.media_directory_name));
            // The current time in milliseconds names the file, e.g. a value of 1234 gives
            // image1234.jpg, so saves made at different moments get different names.
            final String fileSuffix = String.valueOf(System.currentTimeMillis());
            final File imageFile = new File(outputDir, "image" + fileSuffix + ".jpg");

            try {
                // The result of mkdirs is ignored; if the folder cannot be created, opening the
                // stream throws an IOException, which the catch below handles.
                outputDir.mkdirs();
                DLog.v("...Attempting to save file to : "+ imageFile.getAbsolutePath());
                OutputStream out = new FileOutputStream(imageFile);
                try {
                    out.write(wallpaperImageArray);
                } finally {
                    // Closing in finally releases the file even when write fails; the write error
                    // still reaches the catch.
                    out.close();
                }

                new MediaFileScanner(this, imageFile).scanFile();

                Popup.popupAndPop(this, this.getString(R.string.wallpaper_save_success_title), this.getString(R.string.wallpaper_save_success_msg_p1));

            }
            catch (IOException exception) {
                DLog.v("ExternalStorage Error writing " + imageFile + ": " + exception.getMessage());
                // Any IOException from creating, writing or closing the file ends here. The
                // success popup is skipped, and the spinner is still hidden after the if-else.
                Popup.popup(this, this.getString(R.string.wallpaper_unable_save_title), this.getString(R.string.wallpaper_unable_save_msg));
            }
        } else {
            DLog.v("Device storage media unavailable: state:" + state);
            Popup.popup(this, this.getString(R.string.wallpaper_unable_save_title), this.getString(R.string.wallpaper_unable_save_msg));
        }
        // Reached on every path except the null-array return at the top, which hides the spinner itself.
        super.postHideSpinner();

    }


    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_wallpapers;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_WALLPAPERS;
    }

    @Override
    protected boolean usesRefreshButton() {
        return true;
    }
}
