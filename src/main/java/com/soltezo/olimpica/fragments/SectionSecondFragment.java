/*
 * Shows the second home section: a list of podcasts from Parse, a banner ad, and two tiles that
 * open CameraActivity and SearchWordActivity. getPodcasts builds Podcast models from every Podcast
 * row and installs an adapter. Tapping a podcast puts it into a new PodcastFragment under the
 * "podcast" key that PodcastFragment reads, and asks the host through Communication to show it.
 * The host activity must implement Communication, which onAttach checks.
 */
package com.soltezo.olimpica.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.soltezo.olimpica.R;
import com.soltezo.olimpica.activities.CameraActivity;
import com.soltezo.olimpica.activities.CentralActivity;
import com.soltezo.olimpica.activities.SearchWordActivity;
import com.soltezo.olimpica.adapters.PodcastAdapter;
import com.soltezo.olimpica.helpers.Communication;
import com.soltezo.olimpica.models.Podcast;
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
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class SectionSecondFragment extends Fragment {


    private RecyclerView mPodcast;

    private MaskableFrameLayout mWordSearchContent;
    private MaskableFrameLayout mCameraContent;
    private Communication communication;
    private PublisherAdView mPublisherAdView;
    private View adContainer;
    private ShimmerFrameLayout mShimmerViewContainer;

    public SectionSecondFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view to the container.
        View v=inflater.inflate(R.layout.fragment_section_second, container, false);
        mPodcast=v.findViewById(R.id.podcastlist);

        mWordSearchContent=v.findViewById(R.id.wordSearchContent);
        mCameraContent=v.findViewById(R.id.cameraContent);
        mShimmerViewContainer = v.findViewById(R.id.shimmer_view_container);
        adContainer = v.findViewById(R.id.adMobView);
        // adContainer is assigned on the line above, so the ad callback can add the banner to it.
        loadAd();

        mCameraContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera tile starts a separate activity rather than swapping fragments.
                startActivity(new Intent(getActivity(), CameraActivity.class));
            }
        });

        mWordSearchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The word search tile also opens its own activity.
                startActivity(new Intent(getActivity(), SearchWordActivity.class));
            }
        });

        // The podcast query starts only after all views are found, because its callback uses
        // mPodcast and the shimmer.
        getPodcasts();



        return v;
    }

    private void getPodcasts() {

        // The list is filled in the callback and captured by the click lambda.
        ArrayList<Podcast> podcasts=new ArrayList<>();

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Podcast");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e==null){
                    for (ParseObject podcast: objects){
                        // Each podcast keeps only its image URL, so every Podcast row needs an
                        // "image" file.
                        podcasts.add(new Podcast(
                                podcast.getObjectId(),
                                podcast.getString("name"),
                                podcast.getParseFile("image").getUrl(),
                                podcast.getInt("cityId")
                        ));
                    }

                    // The adapter gets the list that was just filled, and its callback receives
                    // the tapped Podcast.
                    PodcastAdapter podcastAdapter=new PodcastAdapter(getContext(),podcasts,(item,index)->{
                        PodcastFragment podcastFragment=new PodcastFragment();
                        Bundle bundle = new Bundle();
                        // The tapped podcast's image URL is logged before the fragment is built.
                        Log.i("itme",item.getImage());
                         // PodcastFragment reads this key in onCreateView to get its header data
                         // and to filter its track query.
                         bundle.putSerializable("podcast",item);
                         podcastFragment.setArguments(bundle);
                        // Showing the new fragment is delegated to the host activity.
                        communication.loadFragment(podcastFragment,true);
                    });

                    mPodcast.setAdapter(podcastAdapter);
                    // The shimmer is hidden only after a successful load. On an error it keeps
                    // running.
                    mShimmerViewContainer.stopShimmer();
                    mShimmerViewContainer.setVisibility(View.GONE);
                }
            }
        });


    }


    void loadAd() {
        // The ad view is created up front, so the callback only configures it and attaches it.
        mPublisherAdView = new PublisherAdView(getActivity());

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Ad");
        query.whereEqualTo("platform","android");
        // The first Ad row for this section on Android supplies the ad unit id in "code".
        query.whereEqualTo("section", CentralActivity.SECTION_SECTSECOND);
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                if (e == null) {
                    mPublisherAdView.setAdSizes(AdSize.BANNER);
                    mPublisherAdView.setAdUnitId(object.getString("code"));
                    ((RelativeLayout) adContainer).addView(mPublisherAdView);

                    PublisherAdRequest adRequest = new PublisherAdRequest
                            .Builder()
                            .build();
                    mPublisherAdView.loadAd(adRequest);
                } else {
                    // Unlike the other sections, only a log line is written here, with no stack
                    // trace.
                    Log.e("Error", "Error Load");
                }
            }
        });
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // The cast throws if the host does not implement Communication. The exception is
            // rethrown with the context's name in the message.
            communication = (Communication) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " Debe implementar la interfaz Actualizar en su Activity");
        }
    }
}
