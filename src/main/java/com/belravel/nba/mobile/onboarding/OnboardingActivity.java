/*
 * Builds the whole screen in code: a ScrollView around one vertical LinearLayout, with a large
 * title and a plain text view for each config page, then the done button. The application object
 * must implement ProvideOnboardingConfig, or the cast in onCreate throws ClassCastException.
 */
package com.belravel.nba.mobile.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.lagalaxy.R;

/**
 * Shows the onboarding pages of the application's {@link OnboardingConfig}, each its title and
 * text; its button marks them seen and closes with RESULT_OK.
 */
public class OnboardingActivity extends AppCompatActivity {

    /**
     * The RESULT_OK only reaches a caller that starts this intent with startActivityForResult.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, OnboardingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same config instance is used for the pages and for onPagesShown in the click
        // handler.
        final OnboardingConfig config = ((ProvideOnboardingConfig) getApplication()).provideInstance();
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        for (OnboardingPage page : config.getPages()) {
            TextView title = new TextView(this);
            title.setTextAppearance(this, android.R.style.TextAppearance_Large);
            title.setText(page.title);
            pages.addView(title);
            TextView text = new TextView(this);
            text.setText(page.text);
            pages.addView(text);
        }
        Button done = new Button(this);
        done.setText(R.string.onboarding_done);
        // onPagesShown runs before setResult and finish, so the pages are recorded as seen before
        // the caller gets RESULT_OK.
        done.setOnClickListener(v -> {
            config.onPagesShown();
            setResult(RESULT_OK);
            finish();
        });
        pages.addView(done);
        // A ScrollView holds only one direct child, so the pages are wrapped in the LinearLayout,
        // and a long page list scrolls instead of being cut off.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(pages);
        setContentView(scroll);
    }
}
