package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.belravel.common.android.util.FontService;
import com.lagalaxy.R;

/**
 * A button in the app's regular font, keeping the style (bold, italic) its layout gives.
 */
public class FontButton extends AppCompatButton {

    public FontButton(Context context) {
        this(context, null);
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontService.applyTypeface(context, context.getString(R.string.font_primary_regular), this,
                getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
    }
}
