/*
 * Lists a user's private contests in a profile card. A single contest is shown in a fixed layout.
 * Two or more contests are shown as inflated cards in a container, each 280 dp wide. initViews
 * inflates the layout once in every constructor and caches the views, and setContests fills them.
 * Tapping a non-corporate contest opens WinningLineUpsActivity with its pool and match codes.
 * Tapping a corporate contest opens LeaderBoardWinnersListActivity with its tournament details.
 */
package com.brinelor.fanapp.uiComponents;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.LeaderBoardWinnersListActivity;
import com.brinelor.fanapp.activity.WinningLineUpsActivity;
import com.brinelor.fanapp.model.PrivateContest;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;

import java.util.ArrayList;

public class PrivateContestListComp extends RelativeLayout {

    BodyText companyDetailText;

    MicroText companyText;

    LinearLayout addButtonContainer;

    RelativeLayout multipleContestLayout, singleContestLayout;

    MicroText titleText;

    LayoutInflater inflater = null;

    View rootView;

    public PrivateContestListComp(Context context) {
        super(context);
        initViews(context);
    }

    public PrivateContestListComp(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PrivateContestListComp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PrivateContestListComp(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Every constructor calls this, so the cached views exist before setContests can run.
     */
    private void initViews(Context context) {
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.private_contest_list_comp, this);
        addButtonContainer = (LinearLayout) rootView.findViewById(R.id.activityprofile_ll_addbutton);
        multipleContestLayout = (RelativeLayout) rootView.findViewById(R.id.private_contest_rl_multipleitem);
        singleContestLayout = (RelativeLayout) rootView.findViewById(R.id.private_contest_rl_singleitem);
        titleText = (MicroText) rootView.findViewById(R.id.private_contest_profile_title);
        companyText = (MicroText) rootView.findViewById(R.id.private_contest_profile_company);
        companyDetailText = (BodyText) rootView.findViewById(R.id.private_contest_profile_mt_company);
    }


    /**
     * contests must be non-null. An empty list clears the old cards but leaves both layouts'
     * visibility unchanged.
     */
    public final void setContests(ArrayList<PrivateContest> contests, final Context context) {
        // Removes cards from an earlier call so that repeated calls do not add duplicates.
        if(addButtonContainer.getChildCount() > 0) {
            addButtonContainer.removeAllViews();
        }

        // Exactly one contest uses the fixed single layout and hides the multi-card layout.
        if (contests.size() == 1) {
            singleContestLayout.setVisibility(View.VISIBLE);
            multipleContestLayout.setVisibility(View.GONE);

            final PrivateContest contest = contests.get(0);
            titleText.setText(contest.title);
            companyText.setText(String.format(context.getString(R.string.total_participents), contest.players));
            // A corporate contest shows its name as the detail line and the tournament name as the
            // title. This replaces the title set just above.
            if (contest.isCorporate) {
                companyDetailText.setVisibility(VISIBLE);
                companyDetailText.setText(contest.name);
                titleText.setText(contest.tournamentName);
            } else {
                companyDetailText.setVisibility(GONE);
                titleText.setText(contest.title);
            }
            if (singleContestLayout != null) {
                singleContestLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The two branches exclude each other, so a tap opens exactly one screen.
                        if (!contest.isCorporate) {
                            Intent intent = new Intent(context, WinningLineUpsActivity.class);
                            intent.putExtra("match_model", true);
                            intent.putExtra("pool_code", contest.pool);
                            intent.putExtra("match_code", contest.match);
                            context.startActivity(intent);
                        }

                        if (contest.isCorporate) {
                            Intent intent = new Intent(context, LeaderBoardWinnersListActivity.class);

                            intent.putExtra(LeaderBoardWinnersListActivity.tournamentShortCodeKey, contest.tournament);
                            intent.putExtra(LeaderBoardWinnersListActivity.tournamentShortNameKey, contest.tournamentName);

                            // The corporate name and description extras are added only when the
                            // contest name is non-empty. The tournament code and name are always
                            // sent.
                            if (contest != null
                                    && contest.name != null
                                    && !contest.name.isEmpty()) {
                                intent.putExtra(LeaderBoardWinnersListActivity.corporateNameKey, contest.corporate);
                                intent.putExtra(LeaderBoardWinnersListActivity.corporateDescKey, contest.name);
                            }

                            intent.putExtra("LocalLink", "profile");

                            context.startActivity(intent);
                        }

                    }
                });
            }

        } else if (contests.size() > 1) {

            // Two or more contests: each is inflated as its own card and added to the container.
            singleContestLayout.setVisibility(View.GONE);
            multipleContestLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < contests.size(); i++) {
                final PrivateContest contest = contests.get(i);

                int totalBlocks = contests.size();
                try {
                    // Inflating without attaching lets the card's width be set before it is added.
                    View child = LayoutInflater.from(context).inflate(R.layout.private_contest, addButtonContainer, false);

                    final MicroText title = (MicroText) child.findViewById(R.id.private_contest_bt_title);
                    final MicroText players = (MicroText) child.findViewById(R.id.private_contest_mt_players);
                    final BodyText company = (BodyText) child.findViewById(R.id.private_contest_bt_company);
                    players.setText(String.format(context.getString(R.string.total_participents), contest.players));

                    if (contest.isCorporate) {
                        company.setVisibility(VISIBLE);
                        company.setText(contest.name);
                        title.setText(contest.tournamentName);
                    } else {
                        company.setVisibility(GONE);
                        title.setText(contest.title);
                    }

                    LinearLayout buttonLayout = (LinearLayout) child.findViewById(R.id.privatecontest_rl_paren);

                    // Uses the system display density to size the card. Example: a density of 2.0
                    // gives 280 × 2.0 = 560 px.
                    float d = Resources.getSystem().getDisplayMetrics().density;
                    int twofiftyDp = (int) (280 * d);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(twofiftyDp, LinearLayout.LayoutParams.MATCH_PARENT);
                    buttonLayout.setLayoutParams(params);

                    addButtonContainer.addView(child);

                    child.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!contest.isCorporate) {
                                Intent intent = new Intent(context, WinningLineUpsActivity.class);
                                intent.putExtra("match_model", true);
                                intent.putExtra("pool_code", contest.pool);
                                intent.putExtra("match_code", contest.match);
                                context.startActivity(intent);
                            }

                            if (contest.isCorporate) {
                                Intent intent = new Intent(context, LeaderBoardWinnersListActivity.class);

                                intent.putExtra(LeaderBoardWinnersListActivity.tournamentShortCodeKey, contest.tournament);
                                intent.putExtra(LeaderBoardWinnersListActivity.tournamentShortNameKey, contest.tournamentName);

                                if (contest != null
                                        && contest.name != null
                                        && !contest.name.isEmpty()) {

                                    intent.putExtra(LeaderBoardWinnersListActivity.corporateNameKey, contest.corporate);
                                    intent.putExtra(LeaderBoardWinnersListActivity.corporateDescKey, contest.name);
                                }

                                intent.putExtra("LocalLink", "profile");
                                context.startActivity(intent);
                            }

                        }
                    });
                } catch (Exception exception) {
                    // A card that fails to build is logged and skipped, and the loop goes on with
                    // the remaining contests.
                    String message = exception.getMessage();
                    Log.e("PrivateContestListComp", "Failed to build contest card: " + message, exception);
                }
            }
        }
    }
}
