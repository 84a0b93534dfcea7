/*
 * Reads the game options by key from the SharedPreferences it is given, each with a default for
 * when the key is missing; the Context argument is not kept.
 */
package com.soltezo.olimpica.SearchWord.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltezo.olimpica.SearchWord.customs.StreakView;

/**
 * Options of the word-search game, read from the app's preferences.
 */
public class Preferences {
    private SharedPreferences mPreferences;

    public Preferences(Context context, SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public boolean showGridLine() {
        return mPreferences.getBoolean("showGridLine", true);
    }

    public StreakView.SnapType getSnapToGrid() {
        // The stored string has to be a SnapType name, NONE or ALWAYS; valueOf throws
        // IllegalArgumentException on any other text.
        return StreakView.SnapType.valueOf(mPreferences.getString("snapToGrid", StreakView.SnapType.ALWAYS.name()));
    }

    /** Whether a word also counts when it is read backwards. */
    public boolean reverseMatching() {
        return mPreferences.getBoolean("reverseMatching", true);
    }

    public boolean grayscale() {
        return mPreferences.getBoolean("grayscale", false);
    }

    public boolean autoScaleGrid() {
        return mPreferences.getBoolean("autoScaleGrid", false);
    }
}
