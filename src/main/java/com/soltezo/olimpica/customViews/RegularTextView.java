/*
 * A text view that sets FontClass's regular typeface once its AppCompat parent is built. All three
 * constructors make the same call, so the font is applied when the view is inflated from XML, with
 * or without a default style attribute.
 */
package com.soltezo.olimpica.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.soltezo.olimpica.helpers.FontClass;

public class RegularTextView extends AppCompatTextView {
    public RegularTextView(Context context) {
        super(context);
        FontClass.setFont(this, FontClass.REGULAR_SOURCE, context);
    }

    public RegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontClass.setFont(this, FontClass.REGULAR_SOURCE, context);
    }

    public RegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontClass.setFont(this, FontClass.REGULAR_SOURCE, context);
    }
}
