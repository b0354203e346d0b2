package com.belravel.common.android.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lagalaxy.R;

/**
 * A bar across the top of a screen, with a frame on the left, one in the centre (a title or any
 * view) and one on the right for icon buttons. It is also the screen's action bar, so the
 * screen's title shows at its start.
 */
public class Titlebar extends Toolbar {

    public final LinearLayout leftFrame;
    public final FrameLayout centerFrame;
    public final LinearLayout rightFrame;

    public Titlebar(Context context) {
        this(context, null);
    }

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.titlebar);
        }
        setTitleTextColor(Color.WHITE);
        leftFrame = new LinearLayout(context);
        leftFrame.setGravity(Gravity.CENTER_VERTICAL);
        addView(leftFrame, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        centerFrame = new FrameLayout(context);
        addView(centerFrame, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        rightFrame = new LinearLayout(context);
        rightFrame.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightFrame, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void setLeftView(View view) {
        replace(leftFrame, view);
    }

    public void setCenterView(View view) {
        replace(centerFrame, view);
    }

    public void setRightView(View view) {
        replace(rightFrame, view);
    }

    /** A white bold title in the centre, in place of any centre view. */
    public void setCenterTitle(String title) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        text.setText(title);
        setCenterView(text);
    }

    public void setCenterTitle(int titleId) {
        setCenterTitle(getContext().getString(titleId));
    }

    /**
     * The icon button that takes the whole right frame. The art version is the one the bundled
     * icons are drawn for.
     *
     * @return the button, whose image is {@code R.id.view_button_titlebar_icon}
     */
    public View setRightIconButton(int drawableId, View.OnClickListener listener, int resourceVersion) {
        View button = iconButton(drawableId, listener);
        setRightView(button);
        return button;
    }

    /** An icon button added to the right frame beside the ones it holds. */
    public View setAdditionalRightIconButton(Activity activity, int drawableId, View.OnClickListener listener, int resourceVersion) {
        return setAdditionalRightIconButton(activity, drawableId, listener, resourceVersion, false);
    }

    /** @param first put it before the buttons already there rather than after them */
    public View setAdditionalRightIconButton(Activity activity, int drawableId, View.OnClickListener listener, int resourceVersion, boolean first) {
        View button = iconButton(drawableId, listener);
        setAdditionalRightView(activity, button, first);
        return button;
    }

    /** @param first put it before the views already there rather than after them */
    public void setAdditionalRightView(Activity activity, View view, boolean first) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        rightFrame.addView(view, first ? 0 : rightFrame.getChildCount());
    }

    /** Hides the navigation button, the title and the left frame. */
    public void hideAllLeftViews() {
        setNavigationIcon(null);
        setTitle(null);
        leftFrame.setVisibility(View.GONE);
    }

    private View iconButton(int drawableId, View.OnClickListener listener) {
        View button = LayoutInflater.from(getContext()).inflate(R.layout.view_button_titlebar, rightFrame, false);
        ((ImageView) button.findViewById(R.id.view_button_titlebar_icon)).setImageResource(drawableId);
        button.setOnClickListener(listener);
        return button;
    }

    private static void replace(ViewGroup frame, View view) {
        frame.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            frame.addView(view);
        }
        frame.setVisibility(View.VISIBLE);
    }
}
