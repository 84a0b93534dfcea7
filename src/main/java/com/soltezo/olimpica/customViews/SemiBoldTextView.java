/*
 * A text view that sets FontClass's semibold typeface once its AppCompat parent is built. All
 * three constructors make the same call, so the font is applied whether the view is made in code
 * or inflated from XML.
 */
package com.soltezo.olimpica.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.soltezo.olimpica.helpers.FontClass;

public class SemiBoldTextView extends AppCompatTextView {
    public SemiBoldTextView(Context context) {
        super(context);
        FontClass.setFont(this, FontClass.SEMIBOLD_SOURCE, context);
    }

    public SemiBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontClass.setFont(this, FontClass.SEMIBOLD_SOURCE, context);
    }

    public SemiBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontClass.setFont(this, FontClass.SEMIBOLD_SOURCE, context);
    }
}
