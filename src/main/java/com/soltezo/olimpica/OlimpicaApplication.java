package com.soltezo.olimpica;

import android.app.Application;

import com.parse.Parse;

/**
 * Connects Parse to the server named in the string resources before any screen queries it.
 */
public class OlimpicaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Configures Parse once per process, before any activity starts, so every Parse query uses
        // this server.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
    }
}
