/*
 * Shows one contest passed in the arguments and a sign-up form whose entries are saved as a
 * Participant record on Parse, linked to that contest. onCreateView builds the view and also
 * starts a background lookup of a banner ad for the contests section; onStart then animates the
 * cover. Tapping the contest button runs verifyForm, and if it passes, contest() builds and saves
 * the record and closes the screen on success. The legal link opens the contest's habeas data
 * address in a browser.
 */
package com.soltezo.olimpica.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.soltezo.olimpica.R;
import com.soltezo.olimpica.activities.CentralActivity;
import com.soltezo.olimpica.models.Contest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.textfield.TextInputEditText;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

public class ContestFragment extends Fragment {

    private TextInputEditText mNameEdit;
    private TextInputEditText mEmailEdit;
    private TextInputEditText mTelephoneEdit;
    private TextInputEditText mAddressEdit;
    private MaskableFrameLayout mCoverPage;
    private TextView mTitle;
    private TextView mDescription;
    private PublisherAdView mPublisherAdView;
    private View adContainer;
    /**
     * Set only when the arguments carry a "contest" entry. contest() and openUrl() both read it,
     * so the fragment must be created with that argument.
     */
    private Contest contest;

    public ContestFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contest, container, false);

        mNameEdit = view.findViewById(R.id.personName);
        mEmailEdit = view.findViewById(R.id.personEmail);
        mTelephoneEdit = view.findViewById(R.id.telephone);
        mAddressEdit = view.findViewById(R.id.address);
        mCoverPage = view.findViewById(R.id.coverPage);
        mTitle = view.findViewById(R.id.title_contest);
        mDescription = view.findViewById(R.id.descContest);
        adContainer = view.findViewById(R.id.adMobView);
        // The ad lookup runs in the background and fills adContainer only later, so it can start
        // before the rest of the view is set up.
        loadAd();

        Bundle arguments = getArguments();
        if(arguments != null){
            contest = (Contest) arguments.getSerializable("contest");
            mTitle.setText(contest.getName());
            mDescription.setText(contest.getDescription());
        }

        view.findViewById(R.id.contestBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contest();
            }
        });
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        view.findViewById(R.id.actionLegal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl();
            }
        });
        return view;
    }

    /**
     * Fetches the first Parse "Ad" row for Android in the contests section and uses its "code" as
     * the banner's ad unit id. The banner is added to the container, which must be a
     * RelativeLayout, only after the row arrives. If the query fails, no banner is shown and the
     * error is logged.
     */
    private void loadAd() {
        mPublisherAdView = new PublisherAdView(getActivity());
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Ad");
        query.whereEqualTo("platform", "android");
        query.whereEqualTo("section", CentralActivity.SECTION_CONCURSOS);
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

    /**
     * Hands the contest's habeas data string to whichever app handles ACTION_VIEW for that URI.
     */
    private void openUrl() {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(contest.getHabeasData()));
            startActivity(i);
    }

    @Override
    public void onStart() {
        super.onStart();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_coverpage);
        mCoverPage.setAnimation(animation);
    }

    /**
     * Runs only when every field passes verifyForm. Name, address and email are saved as typed.
     * The contest is stored as a pointer built from its object id, so no extra fetch is needed.
     */
    void contest() {
        if (verifyForm()) {
            ParseObject participant = new ParseObject("Participant");
            participant.put("name", mNameEdit.getText().toString());
            try {
                // The phone is stored as the number its digits make; signs, spaces and dashes are
                // dropped.
                participant.put("phone", Long.valueOf(mTelephoneEdit.getText().toString().replaceAll("\\D", "")));
            } catch (NumberFormatException e) {
                // verifyForm already ensured there is at least one digit, so this only fires when
                // the digits exceed the long range, for example a 20-digit string. The record is
                // then saved without a phone.
                e.printStackTrace();
            }
            participant.put("address", mAddressEdit.getText().toString());
            participant.put("email", mEmailEdit.getText().toString());
            participant.put("contest", ParseObject.createWithoutData("Contest", contest.getObjectId()));

            // On success the user sees a confirmation and the screen closes through back
            // navigation. On failure it stays open so the form can be sent again.
            participant.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e == null) {
                        Toast.makeText(getContext(), "Registro Exitoso!", Toast.LENGTH_SHORT).show();
                        getActivity().onBackPressed();
                    } else {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "No se pudo guardar el registro.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Checks the fields top to bottom and stops at the first empty one, so at most one error is
     * shown per tap. The phone counts as empty when it has no digits: "+ --" fails even though the
     * text is not empty.
     */
    boolean verifyForm() {
        if (mNameEdit.getText().toString().isEmpty()) {
            mNameEdit.setError("Campo requerido");
            return false;
        } else if (mEmailEdit.getText().toString().isEmpty()) {
            mEmailEdit.setError("Campo requerido");
            return false;
        } else if (mTelephoneEdit.getText().toString().replaceAll("\\D", "").isEmpty()) {
            mTelephoneEdit.setError("Campo requerido");
            return false;
        } else if (mAddressEdit.getText().toString().isEmpty()) {
            mAddressEdit.setError("Campo requerido");
            return false;
        }
        return true;
    }
}
