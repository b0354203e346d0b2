package com.belravel.nba.mobile.feedback;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lagalaxy.R;

/** Where the user sends the app's makers feedback; the settings' feedback button opens it. */
public class FeedbackActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_feedback);
    }
}
