/*
 * Holds the asset paths of three bundled font files and applies one of them to a view that must be
 * a TextView. setFont loads a new Typeface from the app's assets on every call.
 */
package com.soltezo.olimpica.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class FontClass {
    public static final String SEMIBOLD_SOURCE = "font/ralewaysemibold.ttf";
    public static final String REGULAR_SOURCE = "font/ralewaybold.ttf";
    public static final String BOLD_SOURCE = "font/ralewayextrabold.ttf";

    public static void setFont(View view, String font, Context context){
        ((TextView) view).setTypeface(Typeface.createFromAsset(context.getAssets(), font));
    }
}
