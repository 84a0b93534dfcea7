package com.soltezo.olimpica.SearchWord.models;

import java.util.Locale;

/**
 * Shows a number of seconds as minutes and seconds, e.g. 75 as "01:15".
 */
public class DurationFormatter {

    public static String fromInteger(int seconds) {
        // Minutes are not capped at 59: 3725 seconds gives "62:05".
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
