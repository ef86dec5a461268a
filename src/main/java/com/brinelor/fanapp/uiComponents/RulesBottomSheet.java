/*
 * Shows a contest's team rules in a bottom sheet. newInstance stores a ContestRules parcelable,
 * onCreate reads it back, and setupDialog inflates rules_layout, fills fixed rows with formatted
 * resource strings, and adds one row per position. Each optional row is shown only when its flag
 * is set and its points string is non-empty, or when its count is positive; otherwise it is
 * hidden. The close button dismisses the sheet, which opens expanded with its peek height set to
 * its full height.
 */
package com.brinelor.fanapp.uiComponents;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ContestRules;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;

public final class RulesBottomSheet extends BottomSheetDialogFragment {
    LinearLayout rulesContainer;
    BottomSheetBehavior behavior;
    ContestRules rules;
    BodyText totalPlayersText;
    BodyText captainText;
    BodyText viceCaptainText;
    BodyText substituteText;
    BodyText pomText;
    BodyText maxPlayersText;
    BodyText maxForeignPlayersText;
    SubText tieBreakerText;
    ImageButton closeButton;

    LinearLayout maxPointsContainer;

    HeadingSmall maxPointsTitle;


    /**
     * The rules travel as a Parcelable argument, so the fragment can read them again when it is
     * recreated from its arguments.
     */
    public static RulesBottomSheet newInstance(ContestRules rules) {
        RulesBottomSheet fragment = new RulesBottomSheet();
        Bundle args = new Bundle();
        args.putParcelable("fantasy_rules", rules);
        fragment.setArguments(args);
        return fragment;
    }

    public RulesBottomSheet() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {
            Bundle arguments = getArguments();

            // Assumes the arguments exist, as they do through newInstance. If the parcelable is
            // absent, rules stays null, and setupDialog reads it without a check, so callers must
            // pass non-null rules.
            if( arguments.getParcelable("fantasy_rules") != null) {
                rules = getArguments().getParcelable("fantasy_rules");
            }
        }
    }

    @Override
    public final void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        @SuppressLint("InflateParams") View contentView = View.inflate(getContext(), R.layout.rules_layout, null);
        Context context = contentView.getContext();

        captainText = (BodyText) contentView.findViewById(R.id.rules_captian);
        viceCaptainText = (BodyText) contentView.findViewById(R.id.rules_vice_captian);
        substituteText = (BodyText) contentView.findViewById(R.id.rules_substitute);
        pomText = (BodyText) contentView.findViewById(R.id.rules_pom);
        maxPlayersText = (BodyText) contentView.findViewById(R.id.rules_max_players);
        maxForeignPlayersText = (BodyText) contentView.findViewById(R.id.rules_max_foreign_players);
        closeButton = (ImageButton) contentView.findViewById(R.id.img_close);
        tieBreakerText = (SubText) contentView.findViewById(R.id.tie_breaker_text);

        maxPointsTitle = (HeadingSmall) contentView.findViewById(R.id.layout_rules_maximizePoints_title);
        maxPointsContainer = (LinearLayout) contentView.findViewById(R.id.layout_rules_maximizePoints_containerLinearLayout);

        // The tie-breaker line always shows the same resource string, whatever the rules say.
        tieBreakerText.setText(context.getResources().getString(R.string.rules_time_free));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        rulesContainer = (LinearLayout) contentView.findViewById(R.id.linear_rules_layout);
        totalPlayersText = (BodyText) contentView.findViewById(R.id.total_players);
        // Only a positive total fills this row; with 0, the layout's own content and visibility
        // stay as they are.
        if(rules.totalPlayers > 0){
            totalPlayersText.setTextDrawable(R.drawable.ic_ball_info_24_dp);
            totalPlayersText.setText(String.format(context.getResources().getString(R.string.total_players), rules.totalPlayers));
        }

        // Each position gets a TextView built here and appended to rulesContainer after the
        // layout's existing children.
        for (int i = 0; i < rules.positions.size(); i++) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.TOP);
            text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ball_info_24_dp, 0, 0, 0);
            // Equal bounds use the one-number format. For example, a min and max of 1 give
            // categorised_rule_equals with 1 and the title, while 1 to 4 give categorised_rule
            // with 1, 4 and the title.
            if(rules.positions.get(i).maxPlayers == rules.positions.get(i).minPlayers){
                text.setText(String.format(context.getResources().getString(R.string.categorised_rule_equals),rules.positions.get(i).maxPlayers, rules.positions.get(i).title));
            }
            else {
                text.setText(String.format(context.getResources().getString(R.string.categorised_rule), rules.positions.get(i).minPlayers, rules.positions.get(i).maxPlayers, rules.positions.get(i).title));
            }
            rulesContainer.addView(text);
        }

        // maxPlayersText is shown with the limit when the limit is positive, and hidden at 0 or
        // below.
        if (rules.maximumPlayers > 0) {
            maxPlayersText.setVisibility(View.VISIBLE);
            maxPlayersText.setText(String.format(context.getString(R.string.rules_dont), rules.maximumPlayers));
        }
        else {
            maxPlayersText.setVisibility(View.GONE);
        }

        // The heading depends only on these three flags, so with captainEnabled set but an empty
        // captainPoints, the heading shows while the captain row below is hidden.
        if (rules.captainEnabled || rules.viceCaptainEnabled || rules.manOfMatchEnabled) {
            maxPointsTitle.setVisibility(View.VISIBLE);
            maxPointsContainer.setVisibility(View.VISIBLE);
        }
        else {
            maxPointsTitle.setVisibility(View.GONE);
            maxPointsContainer.setVisibility(View.GONE);
        }

        // Needs the flag plus a non-null, non-empty points string; the string goes into rules_cap
        // as given.
        if (rules.captainEnabled && rules.captainPoints != null && !rules.captainPoints.equals("")) {
            captainText.setVisibility(View.VISIBLE);
            captainText.getTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_captain_info_24_dp, 0, 0, 0);
            captainText.setText(String.format(context.getString(R.string.rules_cap), rules.captainPoints));

        } else {
            captainText.setVisibility(View.GONE);
        }

        // Same rule as the captain row, using viceCaptainPoints and rules_vc.
        if (rules.viceCaptainEnabled && rules.viceCaptainPoints != null && !rules.viceCaptainPoints.equals("")) {
            viceCaptainText.setVisibility(View.VISIBLE);
            viceCaptainText.getTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_vcaptain_info_24_dp, 0, 0, 0);
            viceCaptainText.setText(String.format(context.getString(R.string.rules_vc), rules.viceCaptainPoints));
        } else {
            viceCaptainText.setVisibility(View.GONE);
        }

        if (rules.substituteEnabled && rules.substitutePoints != null && !rules.substitutePoints.equals("")) {
            substituteText.setVisibility(View.VISIBLE);
            substituteText.getTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_subs_info_24_dp, 0, 0, 0);

            // A positive substitute count picks the format that also shows the count. For example,
            // points "2" with a count of 3 fill substitute_count_rules with "2" and 3, while a
            // count of 0 uses rules_subs with the points only.
            if(rules.substitutePlayerCount > 0){
                substituteText.setText(String.format(context.getString(R.string.substitute_count_rules), rules.substitutePoints, rules.substitutePlayerCount));
            }
            else{
                substituteText.setText(String.format(context.getString(R.string.rules_subs), rules.substitutePoints));
            }

        } else {
            substituteText.setVisibility(View.GONE);
        }

        // The man-of-match row is gated by manOfMatchEnabled but reads captainManOfMatchPoints.
        if (rules.manOfMatchEnabled && rules.captainManOfMatchPoints != null && !rules.captainManOfMatchPoints.equals("")) {
            pomText.setVisibility(View.VISIBLE);
            pomText.getTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pom_info_24_dp, 0, 0, 0);
            pomText.setText(String.format(context.getString(R.string.rules_pom), rules.captainManOfMatchPoints));
        } else {
            pomText.setVisibility(View.GONE);
        }

        // Hidden unless foreignPlayerCount is positive.
        if (rules.foreignPlayerCount > 0) {
            maxForeignPlayersText.setVisibility(View.VISIBLE);
            maxForeignPlayersText.setText(String.format(context.getString(R.string.rules_foreign_players), rules.foreignPlayerCount));

        }
        else {
            maxForeignPlayersText.setVisibility(View.GONE);
        }

        // The content is set before looking up design_bottom_sheet, so that frame already holds it
        // when it is expanded.
        dialog.setContentView(contentView);
        behavior = BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet));
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        try {
            // On show, the peek height becomes the measured sheet height and layout is requested
            // above the coordinator. An exception while registering this listener is ignored.
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
                    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                    BottomSheetBehavior bsb = BottomSheetBehavior.from(bottomSheet);
                    bsb.setPeekHeight(bottomSheet.getHeight());
                    coordinatorLayout.getParent().requestLayout();

                }

            });
        }catch (Exception e){
        }

    }
}
