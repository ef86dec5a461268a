/*
 * Shows one saved lineup in a bottom sheet with its title, creation time, salary and player list,
 * plus Clone and Edit actions. newInstance packs every value into the fragment arguments.
 * setupDialog reads them back, builds the display strings, sets button visibility from three
 * flags, and binds players with substitutes appended to a LineupBottomSheetAdapter. Clone and Edit
 * pass the lineup id to cloneListener or editListener and then dismiss the sheet.
 */
package com.brinelor.fanapp.uiComponents;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapters.LineupBottomSheetAdapter;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingMedium;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AppUtils;

import java.util.ArrayList;

public final class LineupBottomSheet extends BottomSheetDialogFragment  implements View.OnClickListener {
    /**
     * Set by the caller. onClick calls these without a null check, so each must be assigned before
     * its button is visible.
     */
    public CloneListener cloneListener;
    public EditListener editListener;

    HeadingMedium titleText;
    BodyText cloneButton;
    BodyText editButton;
    MicroText createdAtText;
    SubText salaryText;
    RecyclerView    lineupList;

    /**
     * Each flag is read from the arguments with false as the fallback. This initial value matters
     * only when no arguments were set.
     */
    boolean lineupMaxLimit = false;
    boolean tatkalEditEnable;
    boolean tournamentFantasy;
    String  lineupTitle;
    String  lineupId;
    double  salary;
    String  createdAt;
    BottomSheetBehavior sheetBehavior;
    ArrayList<SquadPlayer> players, substitutePlayers;
    /**
     * Bundle keys shared by newInstance and setupDialog. A key changed on only one side makes its
     * value read back as its default.
     */
    static String substitutePlayersKey = "substitute_players";
    static String tournamentFantasyKey = "tournament_fantasy";
    static String tatkalEditEnableKey = "tatkal_edit_enable";
    static String lineupMaxLimitKey = "lineup_max_limit";
    static String createdOnKey = "created_on";
    static String salaryKey = "salary";
    static String lineupIdKey = "lineup_id";
    static String lineupTitleKey = "lineup_title";
    static String playersModelKey = "players_model";


    public interface CloneListener {
        void  onClone(String tag);
    }
    public interface EditListener {
        void  onEdit(String tag);
    }

    public LineupBottomSheet(){

    }

    /**
     * createdAt is stored as a raw long and formatted only in setupDialog. The player lists are
     * stored as parcelable array lists, which requires SquadPlayer to be Parcelable.
     */
    public static LineupBottomSheet newInstance(ArrayList<SquadPlayer> players,String lineTitle,String lineupId,double salary,long createdAt,boolean lineupMaxLimit,boolean tatkalEditEnable,boolean tournamentFantasy,ArrayList<SquadPlayer> substitutePlayers) {
        LineupBottomSheet fragment = new LineupBottomSheet();
        Bundle args = new Bundle();
        args.putParcelableArrayList(playersModelKey, players);
        args.putString(lineupTitleKey, lineTitle);
        args.putString(lineupIdKey, lineupId);
        args.putDouble(salaryKey, salary);
        args.putLong(createdOnKey, createdAt);
        args.putBoolean(lineupMaxLimitKey, lineupMaxLimit);
        args.putBoolean(tatkalEditEnableKey, tatkalEditEnable);
        args.putBoolean(tournamentFantasyKey, tournamentFantasy);
        args.putParcelableArrayList(substitutePlayersKey,substitutePlayers );
        fragment.setArguments(args);
        return  fragment;
    }

    /**
     * Both actions pass lineupId as read from the arguments; it is null if no arguments were set.
     */
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.bottomSheet_viewLineup_cloneBodyText:{
                String cloneId = lineupId;
                cloneListener.onClone(cloneId);
                this.dismiss();
                break;
            }
            case R.id.bottomSheet_viewLineup_lineupEditTextView:{
                String editLineupId = lineupId;
                editListener.onEdit(editLineupId);
                this.dismiss();
                break;
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // The view is inflated before the arguments are read because the date formatting uses its
        // context and its resources.
        View contentView = View.inflate(getContext(), R.layout.bottomsheet_viewlineup, null);
        Bundle extras = getArguments();
        if (extras != null) {
            this.players = extras.getParcelableArrayList(playersModelKey);
            this.lineupTitle = extras.getString(lineupTitleKey);
            this.lineupId = extras.getString(lineupIdKey);
            this.salary = extras.getDouble(salaryKey);
            long time = extras.getLong(createdOnKey);
            // The creation time is formatted with the lineup_date_time pattern and later inserted
            // into the createdAt_format string.
            this.createdAt = String.valueOf(AppUtils.formatDateTimeWithPattern(contentView.getContext(), time , contentView.getResources().getString(R.string.lineup_date_time)));
            this.lineupMaxLimit = extras.getBoolean(lineupMaxLimitKey, false);
            this.tatkalEditEnable = extras.getBoolean(tatkalEditEnableKey, false);
            this.tournamentFantasy = extras.getBoolean(tournamentFantasyKey, false);
            this.substitutePlayers = extras.getParcelableArrayList(substitutePlayersKey);
        }
        // Substitutes are appended only when both lists are non-empty. For example, 11 players and
        // 4 substitutes give a 15-row list. A null or empty list on either side leaves players
        // exactly as read, which may be null.
        if(players != null && players.size()> 0 && substitutePlayers != null && substitutePlayers.size()>0){
            // Building a new list before appending leaves the list read from the arguments
            // unchanged.
            players = new ArrayList<SquadPlayer>(players);
            players.addAll(substitutePlayers);
        }
        ArrayList<SquadPlayer> finalPlayers = players;
        Context contentContext = contentView.getContext();
        this.titleText = (HeadingMedium)contentView.findViewById(R.id.bottomSheet_viewLineup_lineupTitleTextView);
        // The title is the line_up_prefix string, a space, and the lineup title. If no title was
        // passed, it shows as "null".
        this.titleText.setText(getString(R.string.line_up_prefix)+" "+this.lineupTitle);

        this.editButton = (BodyText)contentView.findViewById(R.id.bottomSheet_viewLineup_lineupEditTextView);
        this.editButton.setOnClickListener(this);
        // Edit is shown when either the tournament flag or the tatkal flag is set. With both false
        // it is removed from the layout.
        if(tournamentFantasy || tatkalEditEnable){
            this.editButton.setVisibility(View.VISIBLE);
        }else {
            this.editButton.setVisibility(View.GONE);
        }

        this.cloneButton = (BodyText)contentView.findViewById(R.id.bottomSheet_viewLineup_cloneBodyText);
        this.cloneButton.setOnClickListener(this);
        // Clone is removed once the max-lineup flag is set and shown otherwise. This check is
        // independent of the flags that control Edit.
        if(lineupMaxLimit){
            this.cloneButton.setVisibility(View.GONE);
        }else {
            this.cloneButton.setVisibility(View.VISIBLE);
        }
        this.createdAtText = (MicroText) contentView.findViewById(R.id.bottomSheet_viewLineup_createdAtTimeTextView);
        this.createdAtText.setText(String.format(getString(R.string.createdAt_format), this.createdAt));

        this.salaryText = (SubText) contentView.findViewById(R.id.bottomSheet_viewLineup_salaryTextView);
        // Whole salaries drop the fraction: 50.0 shows as "50", while 49.5 stays "49.5". The int
        // cast is reached only when there is no fractional part.
        if(salary % 1 == 0){
            salaryText.setText(String.format(getString(R.string.player_salary_full_text),String.valueOf((int)salary)));
        }else {
            salaryText.setText(String.format(getString(R.string.player_salary_full_text),String.valueOf(salary)));
        }

        this.lineupList  = (RecyclerView)contentView.findViewById(R.id.bottomSheet_viewLineup_lineupListRecyclerView);
        this.lineupList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(contentContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        this.lineupList.setLayoutManager(linearLayoutManager);
        LineupBottomSheetAdapter lineupAdapter = new LineupBottomSheetAdapter(getActivity(),finalPlayers);
        this.lineupList.setAdapter(lineupAdapter);

        // The content must be set before design_bottom_sheet is looked up. BottomSheetDialog
        // creates that container when it wraps the content.
        dialog.setContentView(contentView);
        this.sheetBehavior = BottomSheetBehavior.from((FrameLayout)(((BottomSheetDialog)dialog).findViewById(R.id.design_bottom_sheet)));
        // Opens fully expanded rather than at the default peek height.
        this.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        try {
            // once shown, make the peek height the full sheet height
            getDialog().setOnShowListener(new DialogInterface.OnShowListener(){
                public void onShow(DialogInterface dialog) {
                    FrameLayout bottomSheet = (FrameLayout)(((BottomSheetDialog)dialog).findViewById(R.id.design_bottom_sheet));
                    CoordinatorLayout coordinator = (CoordinatorLayout)bottomSheet.getParent();
                    // Uses the height measured after showing, so a collapse still leaves the whole
                    // sheet visible. For example, a 900-pixel sheet gets a 900-pixel peek.
                    BottomSheetBehavior.from(bottomSheet).setPeekHeight(bottomSheet.getHeight());
                    coordinator.getParent().requestLayout();
                }
            });
        } catch (Exception e) {
        }
    }
}
