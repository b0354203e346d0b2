/*
 * Extends FencedCameraSelectionActivity with an optional path-based loading URL, an optional
 * header text from the loaded node, and free rotation. The buildIntent factories put in the path
 * or the replay extras. getLoadingUrl reads the path back, and loadWithNode shows the header on
 * the UI thread when the node has non-empty HeaderText.
 */
package com.belravel.nba.mobile.live.cameras;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lagalaxy.R;
import com.belravel.common.android.xml.Node;

public class CustomFencedCameraSelectionActivity extends FencedCameraSelectionActivity {
    private static final String KEY_PATH = "key_path";


    @Override
    protected void loadWithNode(final Node node) {
        // The parent's loading of the node runs first; the header is then added on top of it.
        super.loadWithNode(node);

        // The header appears only when the child exists and its text is non-null and non-empty.
        // Otherwise the header view keeps the visibility the layout gives it.
        if (node.hasChildWithName("HeaderText")) {

            String headerText = node.getTextForChild("HeaderText");

            if (headerText != null && !headerText.isEmpty()) {
                addHeaderText(headerText);
            }
        }

    }

    @Override
    protected String getLoadingUrl() {
        Intent intent = getIntent();

        if (intent != null && intent.hasExtra(KEY_PATH)) {
            String path = intent.getStringExtra(KEY_PATH);
            // The path is appended to base_url as is, with no separator added between them.
            return getString(R.string.base_url) + path;
        }

        // Without the path extra, or with no intent, the parent's URL is used.
        return super.getLoadingUrl();

    }

    private void addHeaderText(final String headerText) {
        // Posting through runOnUiThread keeps the view changes on the UI thread, whichever thread
        // calls loadWithNode.
        CustomFencedCameraSelectionActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = CustomFencedCameraSelectionActivity.this.findViewById(R.id.header_view);
                view.setVisibility(View.VISIBLE);
                TextView textTitle = (TextView) view.findViewById(R.id.header_text_view);
                textTitle.setText(headerText);
            }
        });
    }


    @Override
    public boolean getLockToPortrait() {
        // Returning false leaves this screen free to rotate instead of locking it to portrait.
        return false;
    }

    public static Intent buildIntent(final Context context) {
        return new Intent(context, CustomFencedCameraSelectionActivity.class);
    }

    public static Intent buildIntent(final Context context, String path) {
        Intent intent = new Intent(context, CustomFencedCameraSelectionActivity.class);
        intent.putExtra(KEY_PATH, path);
        return intent;
    }

    public static Intent buildIntent(final Context context, String replayId, String replayTitle) {
        Intent intent = new Intent(context, CustomFencedCameraSelectionActivity.class);
        intent.putExtra("Camera selection extra replay id", replayId);
        intent.putExtra("Camera selection extra replay title", replayTitle);
        return intent;
    }
}
