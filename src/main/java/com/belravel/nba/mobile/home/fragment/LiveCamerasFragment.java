/*
 * Shows a two-column grid of live camera angles loaded as an XML node tree, and opens a player for
 * the angle the user taps. Its overrides supply a load path (from arguments or a string resource),
 * a true geo-parameter flag and a segmentation-token header. When the node arrives,
 * onDataAvailable wraps it in CameraData for the grid and CustomCameraData for the multi-angle
 * player, then installs a new adapter. On each resume a venue overlay is shown or hidden, and the
 * fragment registers with any parent fragment or activity that provides inline ads, unregistering
 * on pause.
 */
package com.belravel.nba.mobile.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lagalaxy.R;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.live.cameras.FencedCameraSelectionActivity;
import com.belravel.nba.mobile.live.cameras.data.CameraAngle;
import com.belravel.nba.mobile.live.cameras.data.CameraData;
import com.belravel.nba.mobile.live.cameras.data.CustomCameraAngle;
import com.belravel.nba.mobile.live.cameras.data.CustomCameraData;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.video.CustomVideoPlayerActivity;
import com.belravel.nba.mobile.video.VideoPlayerActivity;
import com.belravel.nba.mobile.web.RtmpWebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LiveCamerasFragment extends RxLoadingFragment<Node> implements InlineAdConsumer {

    private static final String TAG = LiveCamerasFragment.class.getSimpleName();
    public static final String EXTRA_TITLE = "Camera selection extra title";
    public static final String EXTRA_REPLAY_ID = "Camera selection extra replay id";
    public static final String EXTRA_REPLAY_PATH = "Camera selection extra replay path";
    public static final String EXTRA_REPLAY_TITLE = "Camera selection extra replay title";
    public static final String EXTRA_GAME_ID = "Camera selection activity extra game id";

    @BindView(R.id.camera_selection_fragment_list)
    RecyclerView recycler;

    @BindView(R.id.header_text_view)
    TextView headerText;

    @BindView(R.id.camera_selection_fragment_text)
    TextView cameraText;

    @BindView(R.id.header_view)
    View headerView;
    @BindView(R.id.yinz_menu_activity_overlay)
    protected View overlayView;
    @BindView(R.id.yinz_menu_activity_overlay_label)
    protected TextView overlayLabel;
    @BindView(R.id.yinz_menu_activity_overlay_header)
    protected TextView overlayHeader;
    @BindView(R.id.yinz_menu_activity_overlay_background)
    protected ImageView overlayLogo;
    @BindView(R.id.yinz_menu_activity_overlay_sponsor)
    protected ImageView overlaySponsor;



    /**
     * Argument key for an optional load path; when it is absent getLoadingPathObservable falls
     * back to the default cameras path resource.
     */
    private final static String KEY_PATH = "key_path";
    private final static String HIDE_ACTIVITY = "Hide fenced activity";

    /**
     * Both are built from the same loaded node in onDataAvailable and stay null until then; data
     * feeds the grid and the overlay text, customCameraData the multi-angle player list.
     */
    private CameraData data;
    private CustomCameraData customCameraData;

    public static LiveCamerasFragment newInstance() {
        return newInstance(null, null, null);
    }

    public static LiveCamerasFragment newInstance(String path) {
        return newInstance(path, null, null);
    }

    /**
     * Only non-empty values are stored, and the Bundle is attached only if at least one was, so
     * newInstance() leaves getArguments() null. For example, newInstance("cams/feed", "", null)
     * stores just KEY_PATH.
     */
    public static LiveCamerasFragment newInstance(String path, String gameId, String replayTitle) {
        LiveCamerasFragment result = new LiveCamerasFragment();
        Bundle arguments = new Bundle();
        boolean needsArguments = false;
        if (!TextUtils.isEmpty(path)) {
            arguments.putString(KEY_PATH, path);
            needsArguments = true;
        }
        if (!TextUtils.isEmpty(gameId)) {
            arguments.putString(EXTRA_GAME_ID, gameId);
            needsArguments = true;
        }
        if (!TextUtils.isEmpty(replayTitle)) {
            arguments.putString(EXTRA_REPLAY_TITLE, replayTitle);
            needsArguments = true;
        }
        if(needsArguments){
            result.setArguments(arguments);
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.camera_selection_fragment, container, false);
        ButterKnife.bind(this, rootView);


        // DESCRIPTION_TEXT is a static value read when the view is created; if it is empty the
        // description view keeps the visibility set in its layout.
        if (!TextUtils.isEmpty(FencedCameraSelectionActivity.DESCRIPTION_TEXT)){
            cameraText.setVisibility(View.VISIBLE);
            cameraText.setText(FencedCameraSelectionActivity.DESCRIPTION_TEXT);
        }

        recycler.setLayoutManager(new GridLayoutManager(getContext(), 2));

        // Starts hidden; onResume decides whether the venue overlay is shown each time the
        // fragment returns to the foreground.
        overlayView.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers with both a parent fragment and the hosting activity when each provides inline
        // ads; onPause undoes both registrations.
        if(getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider)
            ((InlineAdsProvider)getParentFragment()).registerInlineAdsConsumer(this);

        if(getLifecycleActivity() != null && getLifecycleActivity() instanceof InlineAdsProvider)
            ((InlineAdsProvider)getLifecycleActivity()).registerInlineAdsConsumer(this);

        // The overlay is re-evaluated on every resume, so entering or leaving the venue takes
        // effect when the user comes back to this screen.
        if (GeoFencedVenueActivity.userIsInVenue()) {
            overlayView.setVisibility(View.GONE);
        } else {
            overlayView.setVisibility(View.VISIBLE);
            // Before the first load completes data is null and the fixed message is shown; the
            // label is set only here, so it reflects whatever data was loaded at the last resume.
            if (data != null) {
                overlayLabel.setText(data.unavailable_text);
            }else{
                overlayLabel.setText("This feature is only available inside the venue.");
            }
            // Swallow clicks so the cameras beneath the overlay can't be selected
            overlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the two registrations made in onResume.
        if(getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider)
            ((InlineAdsProvider)getParentFragment()).unregisterInlineAdsConsumer(this);

        if(getLifecycleActivity() != null && getLifecycleActivity() instanceof InlineAdsProvider)
            ((InlineAdsProvider)getLifecycleActivity()).unregisterInlineAdsConsumer(this);
    }

    @Override
    protected void onDataAvailable(Node data) {
        // The field is assigned through this.data because the parameter shadows it; both wrappers
        // read the same node.
        this.data = new CameraData(data);
        customCameraData = new CustomCameraData(data);
        // The header is shown only when a HeaderText child exists with non-empty text; otherwise
        // headerView keeps its layout visibility.
        if(data.hasChildWithName("HeaderText")){
            String headerMS = data.getTextForChild("HeaderText");
            if (!TextUtils.isEmpty(headerMS)) {
                headerView.setVisibility(View.VISIBLE);
                headerText.setText(headerMS);
            }
        }

        // A new adapter is created for each load, replacing any previous one, and keeps the
        // CameraData reference it was given.
        CamerasRecyclerAdapter adapter = new CamerasRecyclerAdapter(this.data);
        recycler.setAdapter(adapter);
    }

    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

    @NonNull
    @Override
    protected Observable<String> getLoadingPathObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {

                Bundle arguments = getArguments();
                // getArguments() is null when newInstance received no non-empty values, hence the
                // null check before reading KEY_PATH.
                if (arguments != null && arguments.containsKey(KEY_PATH)) {
                    String path = arguments.getString(KEY_PATH);
                    DLog.v(TAG, "using path:" + path);
                    return path;
                }

                return getString(R.string.LOADING_PATH_CAMERAS);
            }
        });
    }

    @NonNull
    @Override
    protected Observable<Boolean> getShouldAddGeoParametersObservable() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return true;
            }
        });
    }

    @NonNull
    @Override
    protected Observable<Map<String, String>> getAdditionalHeadersObservable() {

        // Maps the account segmentation token into a one-entry header map;
        // subscribeOn(Schedulers.io()) makes the token lookup run on the I/O scheduler rather than
        // the subscribing thread.
        return BelravelAccountManager.getSegmentationTokenStringObservable()
                .map(new Func1<String, Map<String,String>>() {
                    @Override
                    public Map<String,String> call(String token) {
                        HashMap<String, String> result = new HashMap<>(1);
                        result.put("X-BelraVel-Segmentation-Token", token);
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io());
    }


    @Override
    public void setAdData(AdsData.InlineAds inlineAds) {

    }

    @Override
    public boolean shouldAutoUpdate() {
        return false;
    }

    /**
     * Adapter over a CameraData snapshot; positions index directly into it through get and size.
     */
    class CamerasRecyclerAdapter extends RecyclerView.Adapter<CamerasRecyclerAdapter.Holder> {
        CameraData data = null;

        public CamerasRecyclerAdapter(CameraData data) {
            this.data = data;
        }

        @NonNull
        @Override
        public CamerasRecyclerAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_selection_fragment_item, parent, false);
            return new Holder(rootView);
        }

        @Override
        public void onBindViewHolder(@NonNull CamerasRecyclerAdapter.Holder holder, int position) {
            holder.bind(data.get(position));
        }

        @Override
        public int getItemCount() {
            // A null CameraData yields an empty grid rather than a crash.
            return data != null ? data.size() : 0;
        }

        class Holder extends RecyclerView.ViewHolder {

            @BindView(R.id.camera_selection_item_label)
            TextView label;

            @BindView(R.id.camera_selection_item_thumb)
            ImageView thumb;

            public Holder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The position is read when the cell is tapped, not when it was bound, so a
                // recycled holder opens the angle it currently shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CameraAngle cameraAngle = data.get(getAdapterPosition());
                        handleItemCick(cameraAngle);
                    }
                });
            }

            public void bind(CameraAngle cameraAngle) {
                label.setText(cameraAngle.title);
                // Picasso loads the thumbnail asynchronously into the ImageView, so the image may
                // appear after the label.
                Picasso.get().load(cameraAngle.thumbUrl).into(thumb);
            }
        }
    }

    /**
     * Chooses a target activity from the angle's URL and the app configuration, fills in the URL
     * plus analytics extras, and starts it.
     */
    private void handleItemCick(CameraAngle cameraAngle) {

        Intent intent;

        if(cameraAngle.url.startsWith("rtmp://")) {
            intent = new Intent(getContext(), RtmpWebActivity.class);
            intent.putExtra("Web activity extra url", cameraAngle.url);
            intent.putExtra("Web activity extra analytics major res",
                    getResources().getString(R.string.analytics_res_major_video_live_play));
            intent.putExtra("Web activity extra analytics minor res", cameraAngle.id);
        }else {

            // In these configurations the player receives every custom angle so the user can
            // switch between them, plus the index of the tapped one.
            if (Config.isAllBlacksApp() || Config.isNRLApp() ) {
                Class videoPlayerActivityClass = CustomVideoPlayerActivity.class;

                intent = new Intent(getLifecycleActivity(), videoPlayerActivityClass);

                // Copied into an ArrayList because putParcelableArrayListExtra accepts only that
                // type.
                ArrayList<CustomCameraAngle> videodata = new ArrayList<>(customCameraData.size());
                for (CustomCameraAngle data : customCameraData) videodata.add(data);

                // Index of the first case-insensitive id match, defaulting to 0 when none matches;
                // for example ids ["cam1", "CAM2", "cam3"] with tapped id "cam2" give 1.
                int selectedVideo = 0;
                for (int i = 0; i < videodata.size(); i++)
                    if (videodata.get(i).id.equalsIgnoreCase(cameraAngle.id)) {
                        selectedVideo = i;
                        break;
                    }

                intent.putExtra("Video player activity extra url", cameraAngle.url);
                intent.putParcelableArrayListExtra("List of video url and title", videodata);
                intent.putExtra("Selected camera angle", selectedVideo);
                intent.putExtra("Video player activity extra analytics major res", getResources().getString(R.string.analytics_res_major_video_live_play));
                intent.putExtra("Video player activity extra analytics minor res", cameraAngle.id);
                intent.putExtra("Video player activity extra analytics video title", cameraAngle.title);
                intent.putExtra("Video player activity extra boolean is live", true);
            } else {

                // The default player gets only the tapped angle's URL and analytics extras, with
                // the live flag set.
                Class videoPlayerActivityClass = VideoPlayerActivity.class;
                intent = new Intent(getLifecycleActivity(), videoPlayerActivityClass);
                intent.putExtra("Video player activity extra url", cameraAngle.url);
                intent.putExtra("Video player activity extra analytics major res", getResources().getString(R.string.analytics_res_major_video_live_play));
                intent.putExtra("Video player activity extra analytics minor res", cameraAngle.id);
                intent.putExtra("Video player activity extra analytics video title", cameraAngle.title);
                intent.putExtra("Video player activity extra boolean is live", true);
            }
        }
        super.startActivity(intent);
    }
}
