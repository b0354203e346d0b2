/*
 * Builds a horizontal row holding a spinner that offers "Section" or "Suite" and a text field that
 * takes the rest of the width; the two getters read the current choice and the typed name.
 */
package com.belravel.common.android.ui.picker;

import android.content.Context;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

/** Picks a seat: "Section" or "Suite", and its name. */
public class SectionPicker extends LinearLayout {
    private final Spinner type;
    private final EditText section;

    public SectionPicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // 16 dp in pixels, e.g. 32 px at density 2.0; the bottom gets no padding.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, 0);
        type = new Spinner(context);
        type.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, new String[]{"Section", "Suite"}));
        addView(type);
        section = new EditText(context);
        section.setInputType(InputType.TYPE_CLASS_TEXT);
        // Width 0 with weight 1 gives the field all the width the spinner leaves.
        addView(section, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** "Section" or "Suite". */
    public String getType() {
        return (String) type.getSelectedItem();
    }

    public String getSection() {
        // Trimmed, so input of only spaces gives "".
        return section.getText().toString().trim();
    }
}
