/*
 * Displays one row of a lineup picker. bind stores the row's contest, prize entry and team values,
 * inflates a data-bound layout into this view and starts a MatchLineupRequest, whose result
 * onApiResult turns into captain, vice-captain and selected state on the binding. The select
 * button passes the contest, the header string and the entry's lineupId to the listener set
 * through setLineupSelectedListener. A row whose title is among the contest's joined lineups hides
 * the button, shows the already-used text and greys the card.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.MatchLineupRequest;
import com.brinelor.fanapp.databinding.LineupPlayerItemBinding;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.model.Prize;
import com.brinelor.fanapp.uiComponents.uiElements.SelectionButton;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LineupRowView extends LinearLayout implements ApiListener {

    private Context context;
    /**
     * The select button's click handler calls this directly, so it has to be set before a click.
     */
    LineupSelectedListener lineupListener;

    /**
     * Receives the contest, the header string passed to bind, and the chosen prize entry's
     * lineupId.
     */
    public interface LineupSelectedListener{

        void onLineupSelected(Contest contest, String teamId, String lineupId);
    }


    Match lineup;
    String lineupKey;
    String matchKey;
    Prize playerInfo;
    Contest matchInfo;
    FragmentActivity activity;
    String teamLabel, userTeamId;
    LineupPlayerItemBinding binding;

    /**
     * Nothing is inflated here; the row gets its content only when bind runs.
     */
    public LineupRowView(Context context) {
        super(context);
    }

    /**
     * Each call inflates and attaches another copy of the layout and sends another lineup request,
     * so binding a row twice stacks a second copy.
     */
    public final void bind(Context context, FragmentActivity activity1, String key, String keyLineUp, Prize playerInfo1, Contest matchInfo1, String header, Match lineup1, String teamId) {
        this.context = context;
        this.activity = activity1;
        this.matchKey = key;
        this.lineupKey = keyLineUp;
        this.playerInfo = playerInfo1;
        this.matchInfo = matchInfo1;
        this.teamLabel = header;
        this.lineup = lineup1;
        this.userTeamId = teamId;
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflater, R.layout.rowitem_lineuplist_bottomsheet,  this, true);
        binding.setLineupPlayer(playerInfo);
        binding.setImageUrl("http://cdn.example/images/ipl_no_image.png");

        // The result reaches onApiResult, which writes to the binding. That is why the binding is
        // inflated before the request.
        new MatchLineupRequest(this, activity, key, lineupKey, teamId);

        // These lookups run after the layout is attached to this view, so they find its views.
        CardView v = (CardView)findViewById(R.id.lineuplist_card_select);
        SubText alreadyused = (SubText)findViewById(R.id.lineuplist_subtext_alreadyused);

        SelectionButton btnSelect = (SelectionButton)findViewById(R.id.rowItem_lineupList_selectButton);

        btnSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                lineupListener.onLineupSelected(matchInfo, teamLabel, playerInfo.lineupId);
            }
        });

        // A null joinedLineup counts as unused, so the select button stays visible.
        if(matchInfo.joinedLineup != null && matchInfo.joinedLineup.contains(playerInfo.title)){
            btnSelect.setVisibility(View.GONE);
            alreadyused.setVisibility(View.VISIBLE);
            v.setCardBackgroundColor(getResources().getColor(R.color.grey_300));
        }
        else{
            btnSelect.setVisibility(View.VISIBLE);
            alreadyused.setVisibility(View.GONE);
            v.setCardBackgroundColor(getResources().getColor(R.color.grey_200));
        }
    }

    @Override
    public void onApiResult(ApiResult apiResult) {

        if (apiResult.tag.equals("GET_MATCH_LINEUP")) {
            if (apiResult.status.equals("success")) {

                try {
                    if (apiResult.data != null) {
                        ArrayList<SquadPlayer> players = new ArrayList<>();
                        // A success reply is read as a JSON object with a players array; any
                        // exception while parsing or binding is swallowed and leaves the captain
                        // fields unset.
                        JSONObject data = (JSONObject) apiResult.data;
                        JSONArray items = data.getJSONArray("players");
                        if (items != null && items.length() > 0) {
                            ArrayList<SquadPlayer> pArr = SquadPlayer.parsePlayers(items);
                            if (pArr != null) {
                                players.addAll(pArr);
                            }
                        }
                        // With a team id, the first player becomes vice-captain and the second, when
                        // there is one, captain. Otherwise AppUtils picks them.
                        binding.setViceCaptain(userTeamId != null && !userTeamId.isEmpty() && players.size()>0? players.get(0) : AppUtils.findPrimaryItem(players));
                        binding.setCaptain(userTeamId != null && !userTeamId.isEmpty() && players.size()>1? players.get(1) : AppUtils.findSecondaryItem(players));
                        // Selected is true exactly when bind received a non-empty team id.
                        binding.setSelected(userTeamId != null && !userTeamId.isEmpty());
                    }
                }
                catch (Exception ignore){}
            } else {
                // A failure with null data shows nothing; with data, a mapped error string from
                // the message's code is shown, else a fixed fallback string, as a snackbar on the
                // activity's global root view.
                if (apiResult.data != null) {
                    String error = JsonParser.extractErrorCode(apiResult.message);
                    if (ErrorMessages.lookupMessageId(error) > 0) {
                        SnackbarUtils.makeStyledSnackbar(activity.findViewById(R.id.global_root_view), context.getResources().getString(ErrorMessages.lookupMessageId(error)), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle).show();

                    } else {
                        SnackbarUtils.makeStyledSnackbar(activity.findViewById(R.id.global_root_view), context.getResources().getString(R.string.could_not_unfollow_brand), Snackbar.LENGTH_LONG, SnackbarUtils.errorStyle).show();
                    }
                }
            }
        }

    }

    /**
     * Stores the listener that the select button calls.
     */
    public final void setLineupSelectedListener(LineupSelectedListener lineupSelectedListener) {
        lineupListener =  lineupSelectedListener;
    }
}
