/*
 * Keeps the user's selections in the private SharedPreferences file "PrefsOlimpica": the chosen
 * stream as Gson JSON, and the city and theme as plain strings. Each setter commits synchronously,
 * so the value is already written when the setter returns.
 */
package com.soltezo.olimpica.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltezo.olimpica.models.Stream;
import com.google.gson.Gson;

public class LocalData {
    private static final String APP_SHARED_PREFS = "PrefsOlimpica";
    private static final String station = "stationSelect";
    private static final String city = "citySelect";
    private static final String theme = "themeSelect";
    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;
    private Gson gson;

    public LocalData(Context context) {
        this.appSharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();
        this.gson = new Gson();
    }

    /**
     * Returns null when no stream has been saved; otherwise reads the stored JSON back into a
     * Stream.
     */
    public Stream getStream() {
        String json = appSharedPrefs.getString(station, "");
        if (!json.equals("")) {
            return gson.fromJson(json, Stream.class);
        }
        return null;
    }

    public void setStream(Stream data) {
        prefsEditor.putString(station, gson.toJson(data));
        prefsEditor.commit();
    }

    /**
     * An unset city reads back as an empty string, not null; getTheme behaves the same way.
     */
    public String getCity(){
        return appSharedPrefs.getString(city,"");
    }

    public void setCity(String data){
        prefsEditor.putString(city, data);
        prefsEditor.commit();
    }

    public void setTheme(String data){
        prefsEditor.putString(theme,data);
        prefsEditor.commit();
    }
    public String getTheme(){
        return appSharedPrefs.getString(theme,"");
    }
}
