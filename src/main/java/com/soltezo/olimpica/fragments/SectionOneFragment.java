/*
 * Shows the first home section: every Parse playlist in a horizontal list, a banner ad, and a
 * radio tile that asks the host to open the station list. Tapping a playlist puts it into a new
 * PlaylistFragment and hands that fragment to Communication.loadFragment. Once the adapter is set,
 * a scroll listener computes one scroll-offset bound per item (fillItemBounds) a single time. When
 * the horizontal offset comes within OFFSET_RANGE of an item's bound, animation scales that item
 * to full size. indexAnimate holds the highest index animated so far, so each item animates at
 * most once, and only as indexes increase.
 */
package com.soltezo.olimpica.fragments;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.olimpica.R;
import com.soltezo.olimpica.activities.CentralActivity;
import com.soltezo.olimpica.adapters.PlaylistAdapter;
import com.soltezo.olimpica.helpers.Communication;
import com.soltezo.olimpica.models.Playlist;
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
public class SectionOneFragment extends Fragment {


    private RecyclerView mPlaylists;

    /**
     * This is the half-width, in pixels of scroll offset, of the window around each bound. For a
     * bound of 90, offsets 40 through 140 match.
     */
    private static final int OFFSET_RANGE = 50;
    /**
     * Each item's midpoint bound is scaled down to 30%, so an item's animation fires well before
     * the scroll reaches its midpoint.
     */
    private static final double COVER_FACTOR = 0.3d;
    /**
     * Starting at -1 lets index 0 pass the index > indexAnimate test on the first match.
     */
    private int indexAnimate = -1;
    /**
     * The array stays null until the first onScrolled call fills it. After that it is never
     * recomputed.
     */
    private int[] itemBounds = null;
    private Communication communication;
    private PublisherAdView mPublisherAdView;
    private View adContainer;
    private ShimmerFrameLayout mShimmerViewContainer;

    public SectionOneFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_section_one, container, false);

        mPlaylists = v.findViewById(R.id.playlist_list);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        // Horizontal orientation matches the computeHorizontalScroll* values used for the item
        // bounds.
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);

        mPlaylists.setLayoutManager(llm);
        mShimmerViewContainer = v.findViewById(R.id.shimmer_view_container);
        adContainer = v.findViewById(R.id.adMobView);
        loadAd();
        getPlaylists();

        v.findViewById(R.id.contentRadio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the station list is left to the host activity.
                communication.openStationList();

            }
        });

        return v;
    }


    private void animation(int index) {
        // Repeated scroll events that hit the same index do nothing.
        if (indexAnimate == index) {

        } else {
            // Only a higher index animates. Scrolling back over lower items does not replay their
            // animation, and an index skipped by a fast scroll never animates.
            if (indexAnimate < index) {
                indexAnimate = index;
                RecyclerView.LayoutManager itemParent = mPlaylists.getLayoutManager();


                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f);
                // With only end values given, the animator starts from the view's current scaleX
                // and scaleY and grows it to 1.
                ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(itemParent.findViewByPosition(indexAnimate), scaleX, scaleY);
                objectAnimator.setDuration(500);
                objectAnimator.start();
            }
        }
    }

    /**
     * Loads every Playlist row without a filter. If the query fails, the shimmer is hidden and the
     * list stays empty. A playlist without "image" gets a null image URL.
     */
    private void getPlaylists() {

        // The list is filled in the callback and captured by both the click lambda and the scroll
        // listener.
        ArrayList<Playlist> playlists = new ArrayList<>();

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Playlist");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    for (ParseObject playlist : objects) {
                        playlists.add(new Playlist(
                                playlist.getObjectId(),
                                playlist.getString("name"),
                                playlist.getInt("cityId"),
                                playlist.getParseFile("image") != null ? playlist.getParseFile("image").getUrl() : null
                        ));
                    }

                    // The tapped Playlist is passed to the new fragment as a Serializable under
                    // the key "playlist".
                    PlaylistAdapter playlistAdapter = new PlaylistAdapter(getContext(), playlists, (item, index) -> {
                        PlaylistFragment playlistFragment = new PlaylistFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("playlist", item);
                        playlistFragment.setArguments(bundle);

                        communication.loadFragment(playlistFragment, true);

                    });

                    mPlaylists.setAdapter(playlistAdapter);
                    // Each item grows to full size once the scroll offset reaches its bound.
                    if (!playlists.isEmpty()) {
                        // The empty-list guard keeps itemCount above zero, so the division in
                        // fillItemBounds never divides by zero.
                        mPlaylists.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                // The bounds need the laid out list, which the first call follows.
                                if (itemBounds == null) {
                                    fillItemBounds(playlists.size(), recyclerView);
                                }
                                for (int i = 0; i < itemBounds.length; i++) {
                                    // Every bound is checked on each scroll event, so two bounds
                                    // in range in the same event call animation in ascending
                                    // order.
                                    if (isInChildItemsRange(recyclerView.computeHorizontalScrollOffset(), itemBounds[i], OFFSET_RANGE)) {
                                        animation(i);
                                    }
                                }
                            }
                        });
                    }
                } else {
                    e.printStackTrace();
                }
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
            }
        });

    }


    private void fillItemBounds(int itemCount, RecyclerView recyclerView) {
        // The array length is the playlist count when the array is first filled. Items added later
        // get no bound.
        itemBounds = new int[itemCount];

        // compute item bounds for a list where all items have the same width.
        // Cover factor can be used to play with position of a given item
        int scrollRange = recyclerView.computeHorizontalScrollRange()
                - recyclerView.computeHorizontalScrollExtent();
        // The scroll range is the content width minus the visible width. For example, a range of
        // 1000 over 5 items gives widthRange 200. The integer division drops any remainder.
        int widthRange = scrollRange / itemCount;

        for (int i = 0; i < itemCount; ++i) {
            // This is the item's midpoint times COVER_FACTOR. For i=1 with widthRange 200:
            // (200+400)/2 = 300, then 300*0.3 = 90. The /2 is integer division, done before the
            // multiply.
            itemBounds[i] = (int) ((i * widthRange + (i + 1) * widthRange) / 2 * COVER_FACTOR);
        }
    }

    private boolean isInChildItemsRange(int offset, int itemBound, int offsetRange) {
        int lowerBound = itemBound - offsetRange;
        int upperBound = itemBound + offsetRange;
        // The range includes both ends. Using min and max keeps the test valid even if offsetRange
        // is negative.
        return Math.min(lowerBound, upperBound) <= offset && Math.max(lowerBound, upperBound) >= offset;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The cast throws if the host does not implement Communication. The exception is
            // rethrown with the context's name.
            communication = (Communication) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " Debe implementar la interfaz Actualizar en su Activity");
        }
    }


    void loadAd() {
        // The ad view is created before the query, so onDestroyView always has a non-null
        // mPublisherAdView to destroy.
        mPublisherAdView = new PublisherAdView(getActivity());

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Ad");
        // The first Ad row for this section on Android supplies the ad unit id in "code".
        query.whereEqualTo("section", CentralActivity.SECTION_SECTONE);
        query.whereEqualTo("platform", "android");
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                if (e == null) {
                    mPublisherAdView.setAdSizes(AdSize.BANNER);
                    // The unit id comes from the fetched row, so no banner is set up until the
                    // query returns.
                    mPublisherAdView.setAdUnitId(object.getString("code"));
                    ((RelativeLayout) adContainer).addView(mPublisherAdView);

                    PublisherAdRequest adRequest = new PublisherAdRequest
                            .Builder()
                            .build();
                    mPublisherAdView.loadAd(adRequest);
                } else {
                    Log.e("Error", "Error Load");
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The ad view is destroyed before super tears down the view hierarchy that holds it.
        mPublisherAdView.destroy();
        super.onDestroyView();
    }

}
