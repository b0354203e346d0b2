package com.belravel.common.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fills views found by id: the {@code format} helper of screens and list adapters. A view that is
 * not there is skipped, so one row builder serves layouts that lack some of its views.
 */
public class ViewFormatter {

    public TextView formatTextView(View parent, int id, String text) {
        return formatTextView(parent, id, text, false);
    }

    /** @param html read the text as HTML (entities, tags and line breaks) */
    public TextView formatTextView(View parent, int id, String text, boolean html) {
        return parent == null ? null : formatTextView((TextView) parent.findViewById(id), text, html);
    }

    public TextView formatTextView(Activity activity, int id, String text) {
        return formatTextView(activity, id, text, false);
    }

    public TextView formatTextView(Activity activity, int id, String text, boolean html) {
        return formatTextView((TextView) activity.findViewById(id), text, html);
    }

    public TextView formatTextView(TextView view, String text) {
        return formatTextView(view, text, false);
    }

    /** Sets the text (empty for null) and hands the view back. */
    @SuppressWarnings("deprecation")
    public TextView formatTextView(TextView view, String text, boolean html) {
        if (view != null) {
            if (text == null) {
                view.setText("");
            } else {
                view.setText(html ? Html.fromHtml(text) : text);
            }
        }
        return view;
    }

    public ImageView formatImageView(View parent, int id, Bitmap bitmap) {
        return formatImageView(parent, id, bitmap, false);
    }

    public ImageView formatImageView(View parent, int id, Bitmap bitmap, boolean show) {
        return parent == null ? null : formatImageView((ImageView) parent.findViewById(id), bitmap, show);
    }

    public ImageView formatImageView(ImageView view, Bitmap bitmap) {
        return formatImageView(view, bitmap, false);
    }

    /** Sets the bitmap; with {@code show} the view is also made visible. */
    public ImageView formatImageView(ImageView view, Bitmap bitmap, boolean show) {
        if (view != null) {
            view.setImageBitmap(bitmap);
            if (show) {
                view.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    public ImageView formatImageView(View parent, int id, int drawableId) {
        return formatImageView(parent == null ? null : (ImageView) parent.findViewById(id), drawableId);
    }

    public ImageView formatImageView(Activity activity, int id, int drawableId) {
        return formatImageView((ImageView) activity.findViewById(id), drawableId);
    }

    private ImageView formatImageView(ImageView view, int drawableId) {
        if (view != null) {
            view.setImageResource(drawableId);
        }
        return view;
    }

    public void setViewVisibility(View parent, int id, int visibility) {
        setViewVisibility(parent == null ? null : parent.findViewById(id), visibility);
    }

    public void setViewVisibility(Activity activity, int id, int visibility) {
        setViewVisibility(activity.findViewById(id), visibility);
    }

    public void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
