/*
 * Shows one advert slot, either a Google banner or a brand advert built from an Advertisement. The
 * two factory methods put their argument into the fragment's Bundle, onCreate reads it back into
 * fields, and onCreateView chooses the banner or a brand layout depending on which field was
 * filled. For brand adverts, the image and, on hero layouts, the card get this fragment as click
 * listener when androidCta is set. onClick then logs an analytics event and opens the
 * call-to-action URL, either directly or through a login dialog.
 */
package com.brinelor.fanapp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.model.NamedItem;
import com.brinelor.fanapp.uiComponents.RoundedCorner;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.utils.ActionUrl;
import com.google.android.gms.ads.AdSize;

import java.util.HashMap;
import java.util.Map;

public final class AdvertFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreate only when the fragment was made by newInstance; it stays null for banner
     * slots.
     */
    com.brinelor.fanapp.model.Advertisement brandObject;
    int addPosition;
    /**
     * googleAdObject holds the NamedItem's name; when non-null, onCreateView takes the banner path
     * instead of reading brandObject.
     */
    String imageUrl, googleAdObject;
    View adView;
    com.brinelor.fanapp.utils.AppSession sessionManager = com.brinelor.fanapp.utils.AppSession.getInstance();

    public static AdvertFragment newGoogleInstance(NamedItem googleObject, int addPos) {
        AdvertFragment advertFragment = new AdvertFragment();
        Bundle args = new Bundle();
        // Only the name is stored, under "googleObject"; onCreate reads this same key back.
        args.putString("googleObject", googleObject.getName());
        args.putInt("add_position",addPos);
        advertFragment.setArguments(args);

        return advertFragment;
    }

    public static AdvertFragment newInstance(com.brinelor.fanapp.model.Advertisement brandObject, int addPos) {
        AdvertFragment advertFragment = new AdvertFragment();
        Bundle args = new Bundle();
        args.putParcelable("brandObject", brandObject);
        args.putInt("add_position",addPos);
        advertFragment.setArguments(args);

        return advertFragment;
    }

    @Override
    public void onClick(View view) {
        // Clicks come only from brand views, which get this listener only when androidCta is
        // non-null; an empty URL is still ignored here.
        String url = brandObject.androidCta;
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            Bundle params = new Bundle();
            params.putString("add_type", "FREE");
            params.putString("platform","Android");
            // The logged URL is cut to its first 99 characters, so a 150-character URL logs
            // characters 0 to 98. Any exception from logging is swallowed, so analytics can never
            // stop the navigation below.
            params.putString("add_url",url.length()>99?url.substring(0, 99):url);
            com.brinelor.fanapp.utils.AnalyticsHelper.logEvent("addroll_clicked", params);

        }catch (Exception e){
        }

        // A null intent means ActionUrl could not turn the URL into an intent; the user gets an
        // error toast and nothing opens.
        Intent intent = ActionUrl.buildIntent(getActivity(), url);
        if (intent == null) {
            ToastUtils.makeStyledToast(getActivity(), getActivity().getString(R.string.not_a_valid_url),
                    Toast.LENGTH_SHORT, ToastUtils.errorStyle).show();
            return;
        }

        boolean isLoginRequired = intent.getBooleanExtra("is_login_required", false);
        boolean isSharable = intent.getBooleanExtra("is_sharable", false);

        // Intents flagged as sharable are dropped here without starting anything.
        if (isSharable) {
            return;
        }

        if (!isLoginRequired) {
            startActivity(intent);
        } else {
            //show login popup
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            // The login dialog gets the built intent under "goto_deep_link".
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state.
            LoginPageFragment loginPageFragment = LoginPageFragment.newInstance("goto_deep_link", intent);
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.add(loginPageFragment, "LoginDialog");
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each key is read only when present, so a fragment built by one factory leaves the other
        // field null.
        if (getArguments().getParcelable("brandObject") != null) {
            brandObject = getArguments().getParcelable("brandObject");
        }

        if(getArguments().getString("googleObject") != null) {
            googleAdObject = getArguments().getString("googleObject");
        }

        // getInt returns 0 when the key is absent.
        addPosition = getArguments().getInt("add_position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(googleAdObject != null) {
            adView = inflater.inflate(R.layout.inflat_google_ad, container, false);

            RelativeLayout adRelativeLayout = adView.findViewById(R.id.follow_home_advert_relativelayout);

            // The ad type from the session's adConfig picks the unit id from adMap, with "ADMOB"
            // as the default when there is no config. A type other than the two keys looks up
            // null, and that null is passed to createBanner.
            String optimizationStrategy = "ADMOB";
            if(sessionManager.adConfig != null)
                optimizationStrategy = sessionManager.adConfig.getAdvertType();

            Map<String, String> adMap = new HashMap<>();
            adMap.put("ADMOB", "YOUR_ADMOB_AD_UNIT_ID");
            adMap.put("DFP", "YOUR_DFP_AD_UNIT_ID");

            View mGoogleAdView = com.brinelor.fanapp.utils.AdFactory.createBanner(getActivity(),
                    adMap.get(optimizationStrategy), AdSize.LARGE_BANNER);
            adRelativeLayout.addView(mGoogleAdView);
        }
        else
        {
            // An unknown layout value falls through to the text-on-background layout, the same as
            // "TXTBCKGND".
            switch (brandObject.layout.toString()){
                case "HEROLEFT":
                    adView = inflater.inflate(R.layout.inflate_hero_left, container, false);
                    break;
                case "HERORIGHT":
                    adView = inflater.inflate(R.layout.inflate_hero_right, container, false);
                    break;
                case "HEROABOVE":
                    adView = inflater.inflate(R.layout.fragment_advert, container, false);
                    break;
                case "TXTBCKGND":
                default:
                    adView = inflater.inflate(R.layout.inflate_text_bg, container, false);
            }

            RoundedCorner imageView = adView.findViewById(R.id.slide_image);
            BodyText textView = adView.findViewById(R.id.message);

            // The card colour is set only on the two hero-side layouts. backgroundColor must be a
            // string that Color.parseColor accepts, such as "#RRGGBB".
            if (brandObject.backgroundColor != null && !brandObject.backgroundColor.equals("") && (brandObject.layout.equals("HEROLEFT") || brandObject.layout.equals("HERORIGHT"))) {
                //look for objects with the id = cardview_hero
                CardView myCardView = ((CardView) adView.findViewById(R.id.cardview_hero));
                //setting the background colour based on the response from api
                myCardView.setCardBackgroundColor(Color.parseColor(brandObject.backgroundColor));
                if (brandObject.androidCta != null) {
                    myCardView.setOnClickListener(this);
                }
            }
            // The text-background layout shows backgroundImg; every other layout shows heroImg.
            if (brandObject.layout.equals("TXTBCKGND")) {
                imageUrl = brandObject.backgroundImg;
            } else {
                imageUrl = brandObject.heroImg;
            }
            if (imageUrl != null) {
                com.android.volley.toolbox.ImageLoader imageCache = RequestManager.getInstance(imageView.getContext()).imageLoader;
                imageView.setImageUrl(imageUrl, imageCache);
            }
            textView.setText(brandObject.message);
            // textColor goes through Color.parseColor, so it must follow the same format as
            // backgroundColor.
            textView.getTextView().setTextColor(Color.parseColor(brandObject.textColor));
            textView.getTextView().setTextSize(brandObject.textSize);

            // The image is clickable only when there is a call-to-action URL for onClick to open.
            if (brandObject.androidCta != null) {
                imageView.setOnClickListener(this);
            }
        }
        return adView;
    }
}
