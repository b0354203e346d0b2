package com.belravel.nba.mobile.accounts;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the sign-in service's screen that links the user's accounts (the service can't be
 * had): no one is signed in, so there is nothing to link; it shows its title.
 */
public class LinkAccountActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Linked accounts");
    }
}
