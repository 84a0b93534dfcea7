/*
 * Shows one playlist passed in the arguments, with its cover, title and tracks, and starts
 * playback through PlayMusicService. onAttach binds the host activity as a Communication, which
 * play() uses for the ad list and to update the player display. onCreateView loads the cover and
 * starts two background Parse queries: one for a banner ad and one for the playlist's tracks,
 * which fills the list and hides the loading shimmer when it returns. The fragment is registered
 * with EventBus only between onStart and onStop.
 */
package com.soltezo.olimpica.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.soltezo.olimpica.R;
import com.soltezo.olimpica.activities.CentralActivity;
import com.soltezo.olimpica.adapters.TracksAdapter;
import com.soltezo.olimpica.helpers.Communication;
import com.soltezo.olimpica.models.MessageEvent;
import com.soltezo.olimpica.models.Playlist;
import com.soltezo.olimpica.models.Track;
import com.soltezo.olimpica.services.PlayMusicService;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaylistFragment extends Fragment {

    private RecyclerView mPlayList;
    private ImageView mImagePlaylist;
    private TextView mTitlePlaylist;
    private MaskableFrameLayout mCoverPage;
    private PublisherAdView mPublisherAdView;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Set in onAttach; play() depends on it being the host activity.
     */
    private Communication communication;
    private Playlist playlist;
    /**
     * Starts empty in getTracks and is filled only when the query returns, so the play button does
     * nothing until then.
     */
    private ArrayList<Track> tracks;
    private View adContainer;

    public PlaylistFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        mPlayList = view.findViewById(R.id.playList);
        mImagePlaylist = view.findViewById(R.id.image_playlist);
        mTitlePlaylist = view.findViewById(R.id.title_playlist);
        mCoverPage = view.findViewById(R.id.coverPage);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        adContainer = view.findViewById(R.id.adMobView);
        loadAd();

        // The "playlist" argument is required, because the lines below read it without a null
        // check.
        if (getArguments() != null) {
            playlist = (Playlist) getArguments().getSerializable("playlist");
        }

        Glide.with(getContext()).load(playlist.getImage())
                .apply(RequestOptions.centerCropTransform())
                .into(mImagePlaylist);
        mTitlePlaylist.setText(playlist.getName());
        getTracks();

        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        view.findViewById(R.id.btn_play_playlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the whole list starting from the first track, index 0.
                if(tracks != null && tracks.size() > 0){
                    play(tracks, tracks.get(0),0);
                }
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_coverpage);
        mCoverPage.setAnimation(animation);
        // Registration here is matched by unregistering in onStop, so events reach the fragment
        // only while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the AudioPlaylist join rows that point at this playlist. include("audio") brings each
     * linked audio row back in the same query, so its fields can be read without another fetch.
     */
    private void getTracks() {
        tracks = new ArrayList<Track>();

        final ParseQuery<ParseObject> query = ParseQuery.getQuery("AudioPlaylist");
        query.whereEqualTo("playlist", ParseObject.createWithoutData("Playlist", playlist.getObjectId()));
        query.include("audio");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    for (int i = 0; i < objects.size(); i++) {
                        ParseObject object = objects.get(i).getParseObject("audio");
                        // Each track gets its position in the result, counting from 1, before the
                        // list is sorted by Track's own ordering.
                        tracks.add(new Track(object.getObjectId(), object.getString("name"), object.getString("artistName"),
                                object.getString("duration"), object.getParseFile("image").getUrl(), object.getBoolean("typeAudio"),
                                object.getParseFile("file").getUrl(), i + 1));

                    }
                    Collections.sort(tracks);
                    // A tapped track first posts a MessageEvent (1, "true") and then starts
                    // playback at the adapter position that was tapped.
                    TracksAdapter adapter = new TracksAdapter(getContext(), tracks, (track, position) -> {
                        EventBus.getDefault().post(new MessageEvent(1, "true"));
                        play(tracks, track, position);

                    });
                    mPlayList.setAdapter(adapter);
                    // The shimmer placeholder is stopped and hidden only when the query succeeds.
                    // On failure it keeps showing and the list stays empty.
                    mShimmerViewContainer.stopShimmer();
                    mShimmerViewContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * First updates the host's player display with the track's name, artist and image. It then
     * sends the whole list, the host's ads, the chosen track's name and the start index to
     * PlayMusicService under the "playlist" action. The index is the track's position in the list
     * passed in.
     */
    private void play(ArrayList<Track> tracks, Track track, int index) {
        final Intent intent = new Intent(getContext(), PlayMusicService.class);
        intent.setAction("playlist");
        Bundle bundle = new Bundle();
        bundle.putSerializable("traks", tracks);
        bundle.putSerializable("ads", communication.getAds());
        bundle.putString("songName", track.getName());
        bundle.putInt("index", index);
        intent.putExtras(bundle);
        communication.updatePlayer(track.getName(), track.getArtistName(), track.getImage());
        getActivity().startService(intent);
    }

    // EventBus needs at least one subscriber method to register this fragment
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a ClassCastException when the host does not implement Communication,
        // rather than failing later in play().
        try {
            communication = (Communication) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " Debe implementar la interfaz Actualizar en su Activity");
        }
    }

    /**
     * Fetches the first Android "Ad" row for the playlist section and uses its "code" as the
     * banner's unit id. The banner is added to the RelativeLayout container once the row arrives.
     */
    void loadAd() {
        mPublisherAdView = new PublisherAdView(getActivity());
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Ad");
        query.whereEqualTo("platform", "android");
        query.whereEqualTo("section", CentralActivity.SECTION_PLAYLIST);
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                if (e == null) {
                    mPublisherAdView.setAdSizes(AdSize.BANNER);
                    mPublisherAdView.setAdUnitId(object.getString("code"));
                    ((RelativeLayout) adContainer).addView(mPublisherAdView);
                    PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                            .build();
                    mPublisherAdView.loadAd(adRequest);
                } else {
                    Log.e("Error", "Error Load");
                    e.printStackTrace();
                }
            }
        });
    }
}
