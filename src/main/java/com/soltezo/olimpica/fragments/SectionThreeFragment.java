/*
 * Shows, in a list, the contests for the user's stored city plus those marked for every city, and
 * shows a banner ad for this section. onCreateView starts two separate background Parse queries.
 * One fills the RecyclerView with Contest objects. The other looks up the ad unit code and then
 * loads a banner into the layout's ad container. Tapping a contest hands a ContestFragment
 * carrying it to the host activity through the Communication interface, which onAttach takes from
 * the context.
 */
package com.soltezo.olimpica.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.olimpica.R;
import com.soltezo.olimpica.activities.CentralActivity;
import com.soltezo.olimpica.adapters.ContestAdapter;
import com.soltezo.olimpica.helpers.Communication;
import com.soltezo.olimpica.helpers.LocalData;
import com.soltezo.olimpica.models.Contest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SectionThreeFragment extends Fragment {
    private TextView mTitleContest;
    private RecyclerView mContestList;
    private LocalData localData;
    private PublisherAdView mPublisherAdView;
    private Communication communication;
    private View adContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views and LocalData are looked up before loadAd and getData run, since the query
        // callbacks write into these views and getData reads the city at once; onAttach has
        // already set communication by this point.
        View view = inflater.inflate(R.layout.fragment_section_three, container, false);
        localData = new LocalData(getContext());
        mContestList = view.findViewById(R.id.contestList);

        mTitleContest = view.findViewById(R.id.titleContest);
        adContainer = view.findViewById(R.id.adMobView);
        loadAd();
        getData();
        return view;
    }

    void getData(){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Contest");
        // Matches rows whose city is either the one saved in LocalData or the literal "All", so
        // contests meant for every city show alongside local ones.
        query.whereContainedIn("city",Arrays.asList(
                localData.getCity(),
                "All"
        ));
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // Runs when the background query completes. Each returned row becomes a Contest
                // built from its object id, name, description, habeasData and the URL of its image
                // file.
                if(e == null){
                    ArrayList<Contest> contests = new ArrayList<>();
                    for(ParseObject object: objects){
                        String id = object.getObjectId();
                        String name = object.getString("name");
                        String description = object.getString("description");
                        String habeasData = object.getString("habeasData");
                        String image = object.getParseFile("image").getUrl();
                        Contest contest = new Contest(
                                id,name,description,habeasData,image
                        );
                        contests.add(contest);
                    }

                    // The click handler puts the tapped Contest in a Bundle as a serializable
                    // argument under "contest" and asks the host activity to show a
                    // ContestFragment with a transition.
                    ContestAdapter adapter = new ContestAdapter(getContext(), contests, (contest, position) -> {
                        ContestFragment contestFragment = new ContestFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("contest",contest);
                        contestFragment.setArguments(bundle);
                        communication.loadFragment(contestFragment,true);
                    });
                    mContestList.setAdapter(adapter);
                    // The section title is made visible only when the query returned at least one
                    // contest.
                    if(contests.size() > 0){
                        mTitleContest.setVisibility(View.VISIBLE);
                    }
                }else{
                    // On a query error no adapter is set and the error is only printed.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The ad view is created at once, but it joins the layout and requests an ad only after the Ad
     * row for Android and this section is found. That row's "code" field becomes the ad unit id,
     * which is set before loadAd is called.
     */
    void loadAd(){
        mPublisherAdView = new PublisherAdView(getActivity());
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Ad");
        query.whereEqualTo("platform", "android");
        query.whereEqualTo("section", CentralActivity.SECTION_SECTTHREE);
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                if(e == null){
                    mPublisherAdView.setAdSizes(AdSize.BANNER);
                    mPublisherAdView.setAdUnitId(object.getString("code"));

                    ((RelativeLayout) adContainer).addView(mPublisherAdView);
                    PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                    mPublisherAdView.loadAd(adRequest);
                }else{
                    // If the query fails or finds no matching Ad row, nothing is added and the ad
                    // container stays empty.
                    Log.e("Error", "Error LoadSep3");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The host activity must implement Communication; otherwise attaching throws a
     * ClassCastException that includes the context's description.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            communication = (Communication) context;
        } catch (ClassCastException castException) {
            /** The activity does not implement the listener. */
            throw new ClassCastException(context.toString() + " Debe implementar la interfaz Actualizar en su Activity");
        }
    }
}
