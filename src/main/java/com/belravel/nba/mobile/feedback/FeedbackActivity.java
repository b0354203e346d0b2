package com.belravel.nba.mobile.feedback;

import android.view.View;
import android.widget.EditText;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.lagalaxy.R;

import java.nio.charset.StandardCharsets;

/**
 * Where the settings send the user to give feedback on the app: SEND posts the text written to the
 * feedback address, with the app's default parameters. Once the server has taken it, a thank-you
 * closes the screen; else the server error shows and the text stays for another try.
 */
public class FeedbackActivity extends YinzMenuActivity {

    private EditText text;

    @Override
    protected void populateViews() {
        setContentView(R.layout.feedback_activity);
        text = (EditText) findViewById(R.id.feedback_text);
        findViewById(R.id.feedback_send).setOnClickListener(this);
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle(R.string.app_feedback);
    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getId() == R.id.feedback_send) {
            send(text.getText().toString());
        } else {
            super.onClick(v);
        }
    }

    private void send(final String feedback) {
        showSpinner();
        new Thread() {
            @Override
            public void run() {
                String url = LoadingActivity.urlForPath(FeedbackActivity.this, R.string.LOADING_PATH_FEEDBACK, null);
                Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.POST,
                        feedback.getBytes(StandardCharsets.UTF_8), null, null, true);
                postHideSpinner();
                if (connection.successfulResponse()) {
                    Popup.popupAndPop(FeedbackActivity.this, "Feedback Sent", "Thank you for your feedback!");
                } else {
                    Popup.serverError(FeedbackActivity.this);
                }
            }
        }.start();
    }
}
