package com.belravel.common.android.onboarding.modern;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.lagalaxy.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The app's onboarding pages: the Page elements of the onboarding feed (the config base URL plus
 * LOADING_PATH_ONBOARDING), loaded in the background once {@link #init} is called. A page is to be
 * shown until the user has gone through the pages; the ids of the pages seen are kept in
 * preferences, so a page added to the feed later is shown then.
 */
public class ModernOnboardingManager implements OnboardingConfig {
    private static final String PREFERENCES = "onboarding";
    private static final String KEY_SEEN = "seen pages";

    private static ModernOnboardingManager instance;

    private final SharedPreferences preferences;
    private volatile List<OnboardingPage> pages = Collections.emptyList();

    private ModernOnboardingManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void init(Context context, String configBaseUrl) {
        final ModernOnboardingManager manager = new ModernOnboardingManager(context.getApplicationContext());
        instance = manager;
        final String url = configBaseUrl + context.getString(R.string.LOADING_PATH_ONBOARDING);
        Observable.fromCallable(() -> {
            Connection connection = ConnectionFactory.getConnectionNoParameters(url);
            Node node = connection.successfulResponse() ? NodeFactory.nodeFromBytes(connection.data) : null;
            List<OnboardingPage> loaded = new ArrayList<OnboardingPage>();
            if (node != null) {
                for (Node page : node.getChildrenWithName("Page")) {
                    loaded.add(new OnboardingPage(page));
                }
            }
            return loaded;
        }).subscribeOn(Schedulers.io()).subscribe(loaded -> manager.pages = loaded,
                error -> DLog.e("Could not load the onboarding pages", error));
    }

    /** The manager made by {@link #init}; null before it. */
    public static ModernOnboardingManager getInstance() {
        return instance;
    }

    @Override
    public boolean hasOnBoardingPagesToShow() {
        Set<String> seen = preferences.getStringSet(KEY_SEEN, Collections.<String>emptySet());
        for (OnboardingPage page : pages) {
            if (!seen.contains(page.id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPage(OnboardingPage.PageActionType type) {
        for (OnboardingPage page : pages) {
            if (page.action == type) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<OnboardingPage> getPages() {
        return pages;
    }

    @Override
    public void onPagesShown() {
        Set<String> seen = new HashSet<String>(preferences.getStringSet(KEY_SEEN, Collections.<String>emptySet()));
        for (OnboardingPage page : pages) {
            seen.add(page.id);
        }
        preferences.edit().putStringSet(KEY_SEEN, seen).apply();
    }
}
