package com.belravel.nba.mobile.c2dm;

import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.nba.mobile.personalization.data.FavoritePlayer;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the push notification service (device registration and topic tags). There is no
 * push service here, so the device never gets a token: opting in fails with a device id error,
 * opting out succeeds, and tag settings are only recorded here; the topics are a bundled config.
 * Listeners are answered at once.
 */
public class BetterC2DMManager {

    public enum C2DMCode {
        REGISTRATION_SUCCESS,
        UNREGISTRATION_SUCCESS,
        REGISTRATION_ERROR_GENERAL,
        UNREGISTRATION_ERROR_GENERAL,
        REGISTRATION_ERROR_DEVICE_ID
    }

    /** Told how a registration or a tag update ended. */
    public interface RegistrationListener {
        void onRegistrationSuccess(C2DMCode code);

        void onRegistrationError(C2DMCode code);

        void onSettingsUpdateSuccess();

        void onSettingsUpdateError();
    }

    /** Would see the pushes before the app shows them; no push arrives here. */
    public interface PushInterceptor {
    }

    /** The device's push token; there is none here. */
    public static String REGISTRATION_KEY = null;
    public static boolean HAS_OPTED_IN = false;
    /** The user has answered the ask to enable pushes. */
    public static boolean HAS_ACKED = false;

    private static final Set<String> tags = new LinkedHashSet<String>();
    /** Pushes never arrive here, so there is nothing for an interceptor to see. */
    public static void registerPushInterceptor(PushInterceptor interceptor) {
    }

    public static void optIn(boolean optIn, RegistrationListener listener) {
        if (optIn) {
            listener.onRegistrationError(C2DMCode.REGISTRATION_ERROR_DEVICE_ID);
        } else {
            HAS_OPTED_IN = false;
            listener.onRegistrationSuccess(C2DMCode.UNREGISTRATION_SUCCESS);
        }
    }

    public static void updateSetting(String tagId, boolean optIn, RegistrationListener listener) {
        updateSetting(new String[] { tagId }, new boolean[] { optIn }, listener);
    }

    /** As {@link #updateSetting(String, boolean, RegistrationListener)}; the service's send-now flag means nothing here. */
    public static void updateSetting(String tagId, boolean optIn, RegistrationListener listener, boolean sendNow) {
        updateSetting(tagId, optIn, listener);
    }

    public static void updateSetting(String[] tagIds, boolean[] optInValues, RegistrationListener listener) {
        synchronized (tags) {
            for (int i = 0; i < tagIds.length; i++) {
                if (optInValues[i]) {
                    tags.add(tagIds[i]);
                } else {
                    tags.remove(tagIds[i]);
                }
            }
        }
        listener.onSettingsUpdateSuccess();
    }

    /** Follows the player: his id becomes one of the device's tags. */
    public static void addFavoritePlayer(FavoritePlayer player, RegistrationListener listener) {
        updateSetting(player.playerID, true, listener);
    }

    public static void removeFavoritePlayer(FavoritePlayer player, RegistrationListener listener) {
        updateSetting(player.playerID, false, listener);
    }

    /** The tags the device is opted in to. */
    public static Set<String> getAllTags() {
        synchronized (tags) {
            return new LinkedHashSet<String>(tags);
        }
    }

    /**
     * The app's push topics (the bundled config {@code notification_tags}, which the service would
     * send), each enabled when the device is opted in to it.
     */
    public static NotificationTags getTagData() {
        NotificationTags tagData = new NotificationTags(ConfigLoader.retrieveConfig("notification_tags"));
        Set<String> optedIn = getAllTags();
        for (NotificationTag tag : tagData) {
            tag.enabled = optedIn.contains(tag.tag_id);
        }
        return tagData;
    }

    /** Drops what pending requests hold; requests here end at once and hold nothing. */
    public static void clearState() {
    }
}
