/*
 * A text view that applies FontClass's bold typeface right after its AppCompat parent is built.
 * All three constructors make this call, so the font is set whether the view is created in code or
 * inflated from XML.
 */
package com.soltezo.olimpica.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.soltezo.olimpica.helpers.FontClass;

public class BoldTextView extends AppCompatTextView {
    public BoldTextView(Context context) {
        super(context);
        FontClass.setFont(this, FontClass.BOLD_SOURCE, context);

    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontClass.setFont(this, FontClass.BOLD_SOURCE, context);
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontClass.setFont(this, FontClass.BOLD_SOURCE, context);
    }
}
