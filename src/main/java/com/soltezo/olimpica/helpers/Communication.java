/*
 * Callbacks a host activity offers its fragments: open the station list, update or restyle the
 * player bar, swap fragments, and supply audio ads.
 */
package com.soltezo.olimpica.helpers;

import androidx.fragment.app.Fragment;

import com.soltezo.olimpica.models.AudioAd;

import java.util.ArrayList;

public interface Communication {
    void openStationList();
    void updatePlayer(String title, String subTitle, String image);
    void loadFragment(Fragment fragment, Boolean transition);
    void changePlayBar(int theme);
    ArrayList<AudioAd> getAds();
}
