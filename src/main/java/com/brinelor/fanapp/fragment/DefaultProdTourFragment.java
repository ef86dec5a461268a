/*
 * Shows one product-tour page made of an image, a heading and a body text, all taken from fragment
 * arguments. Each of the two newInstance factories packs its values into a Bundle under the three
 * keys, onCreate unpacks them into fields, and onCreateView fills the views. The views are filled
 * only when both texts were supplied.
 */
package com.brinelor.fanapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingBig;
import com.brinelor.fanapp.utils.CrashLogger;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DefaultProdTourFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public final class DefaultProdTourFragment extends Fragment {
    /**
     * Argument keys shared by both factories and by onCreate.
     */
    private static final String ARG_IMAGE_ID = "imageId";
    private static final String ARG_MESSAGE_TXT = "MessageText";
    private static final String ARG_MESSAGE_HEADING = "Messageheading";
    private ImageView imageView;
    BodyText bodyText;
    HeadingBig headingText;
    private int imageId;
    private String messageText;
    private String messageHeading;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment DefaultProdTourFragment.
     */
    public static DefaultProdTourFragment newInstance(String str) {
        // The one-string form uses that string as both heading and body, with the fixed
        // slider_4_intro drawable. Example: newInstance("Welcome") shows "Welcome" twice.
        DefaultProdTourFragment fragment = new DefaultProdTourFragment();
        int imageId = R.drawable.slider_4_intro;
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_ID,imageId);
        args.putString(ARG_MESSAGE_HEADING,str);
        args.putString(ARG_MESSAGE_TXT,str);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes the heading, the body text and a drawable resource id for the image.
     */
    public static DefaultProdTourFragment newInstance(String messsageHeading,String str, int imageId) {
        DefaultProdTourFragment fragment = new DefaultProdTourFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_ID,imageId);
        args.putString(ARG_MESSAGE_TXT,str);
        args.putString(ARG_MESSAGE_HEADING,messsageHeading);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the texts stay null and imageId stays 0, so onCreateView leaves the
        // layout as inflated.
        if (getArguments() != null) {
            messageText = getArguments().getString(ARG_MESSAGE_TXT);
            imageId = getArguments().getInt(ARG_IMAGE_ID);
            messageHeading = getArguments().getString(ARG_MESSAGE_HEADING);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        CrashLogger.logMessage("DefaultProdTourFragment");
        View v=inflater.inflate(R.layout.fragment_default_prod_tour, container, false);
        imageView=(ImageView)v.findViewById(R.id.blank_imageView);

        bodyText=(BodyText)v.findViewById(R.id.blank_textView);

        headingText=(HeadingBig)v.findViewById(R.id.blank_textView_heading);



        // The image, heading and body are set only when both strings are non-null, so a missing
        // heading also leaves the image and body unset.
        if( messageText != null && messageHeading != null ){
            imageView.setImageResource(imageId);
            bodyText.setText(messageText);
            headingText.setText(messageHeading);

        }
        return v;
    }

}
