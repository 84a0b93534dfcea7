/*
 * A fragment with no logic of its own: it inflates the playlist item layout without attaching it
 * to the container, and adds no listeners or data.
 */
package com.soltezo.olimpica.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.soltezo.olimpica.R;

public class PlaylistItemFragment extends Fragment {

    public PlaylistItemFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playlist_item, container,false);
    }
}
