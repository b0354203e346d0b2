/*
 * Opens the Lava in-app pass for the current user and shows no screen of its own. It first reads
 * an optional serialized profile map from the launching intent. If the SDK has no user, or the
 * user is not a normal user, it sets the SDK email from the map, or null when the map has none. It
 * then waits for the SDK callback, updates the profile and shows the pass. A user who is already
 * normal goes straight to the pass, and every path ends with finish().
 */
package com.belravel.lava;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melrarex.lavasdk.Lava;
import com.melrarex.lavasdk.LavaUser;
import com.melrarex.lavasdk.ProfileListener;
import com.melrarex.lavasdk.ResultListener;
import com.melrarex.lavasdk.UserProfile;
import com.belravel.common.android.util.DLog;

import java.util.HashMap;

public class LavaPassActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // The extra is cast to a raw HashMap, and null means no stored profile. Each later read of
        // the map sits behind a null check or inside a branch reached only when it is non-null.
        final HashMap profileMap = intent.hasExtra("YC stored profile data") ? (HashMap) intent.getSerializableExtra("YC stored profile data") : null;

        LavaUser user = Lava.instance.getUser();

        // The condition holds when there is no user or the user is not a normal user. The repeated
        // null test in the second clause adds nothing.
        if(user == null || (user != null && !user.isNormalUser())) {
            //user not logged in or email address not known
            if(profileMap != null && profileMap.containsKey("email")) {
                // The callback re-reads the user instead of using the boolean result. Only a user
                // who has become normal gets the profile update and the pass; otherwise the
                // activity closes without showing it.
                Lava.instance.setEmail((String)profileMap.get("email"), new ResultListener(){
                    @Override
                    public void onResult(boolean b, String s) {
                        LavaUser user = Lava.instance.getUser();
                        if(user != null && user.isNormalUser()) {
                            // Each field is read from the map as is, so a missing key gives null
                            // for that field.
                            UserProfile userProfile = new UserProfile((String)profileMap.get("first_name"),(String)profileMap.get("last_name"),(String)profileMap.get("phone"));
                            Lava.instance.updateProfile(userProfile, new ProfileListener(){
                                @Override
                                public void onProfile(boolean b, String s, UserProfile userProfile) {
                                    DLog.v("Lava", "onProfile() called with: b = [" + b + "], s = [" + s + "], profileData = [" + userProfile + "]");

                                    String globalID;

                                    // id_global is optional here; without it the pass is shown
                                    // with a null id.
                                    if(profileMap.containsKey("id_global")) {
                                        globalID = (String)profileMap.get("id_global");
                                    }
                                    else {
                                        globalID = null;
                                    }
                                    Lava.instance.showInAppPass(LavaPassActivity.this, globalID);
                                    finish();
                                }
                            });
                        }
                        else {
                            finish();
                        }
                    }
                });
            }
            else {
                // A null email is the anonymous path, and the pass is shown without a global id.
                Lava.instance.setEmail(null, new ResultListener(){
                    @Override
                    public void onResult(boolean b, String s) {
                        DLog.v("Lava","Logged in to Lava anonymously");
                        Lava.instance.showInAppPass(LavaPassActivity.this, null);
                        finish();
                    }
                });
            }
        } else {
            String globalID;

            // The id is read only when the map has an email key. A map holding id_global but no
            // email shows the pass with null, and so does a map with email but no id_global,
            // because get returns null.
            if(profileMap != null && profileMap.containsKey("email")) {
                globalID = (String) profileMap.get("id_global");
            }
            else {
                globalID = null;
            }
            Lava.instance.showInAppPass(LavaPassActivity.this, globalID);
            finish();
        }
    }
    /**
     * The intent carries no extras, so an activity started from it finds no profile map and takes
     * the null-map branches.
     */
    public static Intent buildIntent(Context context) {
        Intent intent = new Intent(context, LavaPassActivity.class);

        return intent;
    }
}
