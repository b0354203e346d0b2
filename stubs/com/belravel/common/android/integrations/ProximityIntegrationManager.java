/*
 * Stand-in for the proximity (beacon) services that screens tell of their lifecycle, which can't
 * be had here: there are no beacons, so nothing is started and no result is awaited.
 */
package com.belravel.common.android.integrations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ProximityIntegrationManager {

    public static void onActivityCreate(Bundle savedInstanceState, Activity activity) {
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
    }
}
