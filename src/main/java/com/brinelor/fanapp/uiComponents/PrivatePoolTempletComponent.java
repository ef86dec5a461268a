/*
 * Shows one ContestTier as a title and three aligned text columns: rank, winner count and winning
 * amount. Each prize adds one line to each column, so line n of every column belongs to the same
 * prize. The columns are built in StringBuilder fields and written to the views at the end.
 */
package com.brinelor.fanapp.uiComponents;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ContestTier;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;

public class PrivatePoolTempletComponent extends RelativeLayout implements View.OnClickListener {


    Context context;
    View rootView;

    BodyText poolTitleText, rankText, countText, winningText;

    LayoutInflater inflater = null;

    //ContestTier
    ContestTier prizeTemplate;

    //Stringbuilders
    StringBuilder rankBuilder = new StringBuilder();
    /**
     * The builders are fields and are cleared at the start of each call to
     * setPrivateContestPrizeTemplates, so earlier text is not kept.
     */
    StringBuilder winningBuilder = new StringBuilder();
    StringBuilder countBuilder = new StringBuilder();


    public PrivatePoolTempletComponent(Context context) {
        super(context);
        initViews(context);
    }

    public PrivatePoolTempletComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PrivatePoolTempletComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PrivatePoolTempletComponent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.privatepool_templet_component, this);
        poolTitleText = (BodyText) findViewById(R.id.privatecontest_hm_pooltext);
        rankText = (BodyText) findViewById(R.id.privatepool_templet_component_rank);
        countText = (BodyText) findViewById(R.id.privatepool_templet_component_count);
        winningText = (BodyText) findViewById(R.id.privatepool_templet_component_winning);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * prizetemplate and its prizes list must be non-null. The title is only replaced when the tier
     * has a name.
     */
    public void setPrivateContestPrizeTemplates(ContestTier prizetemplate) {

        this.prizeTemplate = prizetemplate;

        if (poolTitleText != null && prizetemplate.name != null) {
            poolTitleText.setText(prizetemplate.name);
        }

        rankBuilder.setLength(0);
        winningBuilder.setLength(0);
        countBuilder.setLength(0);
        // Each line starts with a newline, so the first line of every column is blank. Example:
        // prizes with ranks 1 and 2 give rank text "\n   1\n   2".
        for (int x = 0; x < prizetemplate.prizes.size(); x++) {
            rankBuilder.append("\n");
            winningBuilder.append("\n");
            countBuilder.append("\n");
            rankBuilder.append("   " + prizetemplate.prizes.get(x).rank);
            countBuilder.append("    " + prizetemplate.prizes.get(x).count);
            // Without a context the winning column gets only newlines, so its lines stay blank
            // while the other columns still fill.
            if(context != null) {
                winningBuilder.append((String.format(context.getString(R.string.total_winning_amt), prizetemplate.prizes.get(x).value)));
            }
        }

        if (rankText != null) {
            rankText.setText(rankBuilder.toString());
        }
        if (countText != null) {
            countText.setText(countBuilder.toString());
        }
        if (winningText != null) {
            winningText.setText(winningBuilder.toString());
        }
    }
}
