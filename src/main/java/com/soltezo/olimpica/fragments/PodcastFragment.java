/*
 * Shows one podcast that arrives in the "podcast" argument: a header image and title, a banner ad,
 * and a list of the podcast's audio tracks loaded from Parse. getTracks reads the AudioPodcast
 * rows that point at the podcast, turns each included "audio" object into a Track, sorts the list
 * and installs a TracksAdapter. Tapping a track posts a MessageEvent and passes the whole list to
 * PlayMusicService through play(). The host activity must implement Communication, which onAttach
 * checks and play uses for ad data and the player display. EventBus registration lasts from
 * onStart to onStop.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.soltezo.olimpica.models.Podcast;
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

public class PodcastFragment extends Fragment {

    private RecyclerView mPodcastList;
    private ImageView mImage;
    private TextView mTitle;
    private Communication communication;
    private Podcast podcast;
    private MaskableFrameLayout mCoverPage;
    private PublisherAdView mPublisherAdView;
    private View adContainer;
    private ShimmerFrameLayout mShimmerViewContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v=inflater.inflate(R.layout.fragment_podcast, container,false);

        mPodcastList=v.findViewById(R.id.playList);
        mImage=v.findViewById(R.id.image_podcast);
        mTitle=v.findViewById(R.id.title_podcast);
        mCoverPage=v.findViewById(R.id.coverPage);
        mShimmerViewContainer=v.findViewById(R.id.shimmer_view_container);
        adContainer = v.findViewById(R.id.adMobView);
        // adContainer is assigned on the line above, so the ad callback has a parent to add the
        // banner to.
        loadAd();
        if (getArguments()!=null){
            // The key must match the one SectionSecondFragment uses when it builds this fragment.
            podcast=(Podcast) getArguments().getSerializable("podcast");
        }

        // centerCropTransform fills the ImageView and crops the overflow rather than letterboxing
        // the image.
        Glide.with(getContext()).load(podcast.getImage()).apply(RequestOptions.centerCropTransform()).into(mImage);

        mTitle.setText(podcast.getName());

        // getTracks runs after podcast is set because its query filters by podcast.getObjectId().
        getTracks();

        v.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button uses the activity's normal back handling, the same as the system
                // back key.
                getActivity().onBackPressed();
            }
        });



        return v;
    }


    private void getTracks() {
        // The list is filled later in the callback and captured by the click lambda, so taps
        // always see the loaded tracks.
        ArrayList<Track> tracks=new ArrayList<>();

        ParseQuery<ParseObject> query = ParseQuery.getQuery("AudioPodcast");
        // createWithoutData builds a pointer from the objectId alone, so rows are matched without
        // fetching the Podcast row itself.
        query.whereEqualTo("podcast", ParseObject.createWithoutData("Podcast", podcast.getObjectId()));
        // include returns each "audio" pointer as a full object, so the getString and getParseFile
        // calls below have data to read.
        query.include("audio");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e==null){
                    // i+1 gives each Track a 1-based position in query order. For example, the
                    // third returned row gets 3.
                    for (int i = 0; i < objects.size(); i++) {
                        ParseObject audio=objects.get(i).getParseObject("audio");
                        // Only the URLs of the cover image and the audio file are kept, not the
                        // ParseFile objects.
                        tracks.add(new Track(
                                audio.getObjectId(),
                                audio.getString("name"),
                                audio.getString("artistName"),
                                audio.getString("duration"),
                                audio.getParseFile("image").getUrl(),
                                audio.getBoolean("typeAudio"),
                                audio.getParseFile("file").getUrl(),
                                i+1));
                    }

                    // Collections.sort uses Track's Comparable ordering, so list order and indexes
                    // can differ from query order.
                    Collections.sort(tracks);


                    // The click callback gets the same sorted list, so index points into the list
                    // that play() sends to the service.
                    TracksAdapter tracksAdapter=new TracksAdapter(getContext(),tracks, (track, index) -> {
                        // Other EventBus subscribers are notified before the playback service is
                        // started.
                        EventBus.getDefault().post(new MessageEvent(2,"true"));
                        play(tracks, track, index);
                    });

                    mPodcastList.setAdapter(tracksAdapter);
                    // This runs only when the query succeeds, so after an error the shimmer keeps
                    // running.
                    mShimmerViewContainer.stopShimmer();
                    mShimmerViewContainer.setVisibility(View.GONE);


                }
            }
        });



    }

    private void play(ArrayList<Track> tracks, Track track, int index) {
        Intent intent = new Intent(getContext(), PlayMusicService.class);
        // The "podcast" action lets PlayMusicService tell this start request apart from other
        // kinds.
        intent.setAction("podcast");
        Bundle b = new Bundle();
        b.putSerializable("traks", tracks);
        b.putSerializable("ads", communication.getAds());
        b.putString("songName", track.getName());
        b.putInt("index",index);
        intent.putExtras(b);
        // The player UI is updated right away from the tapped track, without waiting for the
        // service.
        communication.updatePlayer(track.getName(),track.getArtistName(),track.getImage());
        getActivity().startService(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so events reach this fragment only
        // while it is started.
        EventBus.getDefault().register(this);
        Animation cover =AnimationUtils.loadAnimation(getContext(),R.anim.anim_coverpage);
        // The cover animation is attached again on every onStart, so it replays each time the
        // fragment becomes visible.
        mCoverPage.setAnimation(cover);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // The cast throws if the host activity does not implement Communication. The exception
            // is rethrown with the context's name in the message.
            communication = (Communication) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " Debe implementar la interfaz Actualizar en su Activity");
        }
    }


    void loadAd() {
        // The ad view is created before the query so the callback only has to configure it and
        // attach it.
        mPublisherAdView = new PublisherAdView(getActivity());

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Ad");
        // Only the first Ad row matching platform and this section is used. Its "code" field is
        // the ad unit id.
        query.whereEqualTo("platform", "android");
        query.whereEqualTo("section", CentralActivity.SECTION_PODCAST);
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                if (e == null) {
                    // The size and the ad unit id are set before loadAd, which needs both.
                    mPublisherAdView.setAdSizes(AdSize.BANNER);
                    mPublisherAdView.setAdUnitId(object.getString("code"));
                    ((RelativeLayout) adContainer).addView(mPublisherAdView);

                    // A default request with no targeting is sent.
                    PublisherAdRequest adRequest = new PublisherAdRequest
                            .Builder()
                            .build();
                    mPublisherAdView.loadAd(adRequest);
                } else {
                    // A query with no matching row also ends up here as a ParseException, so no
                    // banner is added.
                    Log.e("Error", "Error Load");
                    e.printStackTrace();
                }
            }
        });
    }
}
