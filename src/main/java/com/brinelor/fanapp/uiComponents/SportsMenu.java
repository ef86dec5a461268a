/*
 * A header showing the chosen sport that, when tapped, slides open a panel listing every sport.
 * setSportsData builds a SportsAdapter over the list, attaches it to the recycler and passes the
 * adapter this menu. It then finds the sport saved in the personalisation settings and passes it
 * to showSelectedSport. showSelectedSport rewrites the header label and rebinds the adapter.
 * SportListener lets callers receive a picked SportInfo through the public listener field.
 */
package com.brinelor.fanapp.uiComponents;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapters.SportsAdapter;
import com.brinelor.fanapp.model.PersonalisationTask;
import com.brinelor.fanapp.model.SportInfo;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CrashLogger;

import java.util.ArrayList;

public class SportsMenu extends RelativeLayout implements View.OnClickListener {

    private Context context;
    Animation slideAnimation;
    private HeadingSmall menuLabel;
    private LinearLayout sportsPanel;
    private LinearLayout selectionPanel;
    private RecyclerView recyclerView;
    private SportsAdapter adapter;
    /**
     * Fetched once when the view is created; setSportsData reads the user profile from it.
     */
    private AppSession session = AppSession.getInstance();
    public SportListener listener;

    public interface SportListener{
        public void onSportSelected(SportInfo info);
    }


    public SportsMenu(Context context) {
        super(context);
        initView(context);
    }

    public SportsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SportsMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SportsMenu(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {

        // Any exception here is logged rather than thrown, so construction completes even if the
        // layout lacks an expected view.
        try {

            this.context = context;

            View rootView = LayoutInflater.from(context).inflate(R.layout.sports_menu, this);

            selectionPanel = (LinearLayout) rootView.findViewById(R.id.sports_selection_panel);
            LinearLayout mainHeader = (LinearLayout) rootView.findViewById(R.id.sportMenuHeader);
            menuLabel = (HeadingSmall) rootView.findViewById(R.id.menu_label);
            // Tapping the header, not the panel, opens and closes the sports list.
            mainHeader.setOnClickListener(this);

            sportsPanel = (LinearLayout) rootView.findViewById(R.id.sports);

            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            // A fixed size tells the RecyclerView that adapter changes do not alter its own
            // dimensions, so it skips relayout of itself.
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

        } catch (Exception ex) {

            CrashLogger.logException("init_layout-SportsMenu", ex);
        }
    }

    public final void showSelectedSport(SportInfo item) {

        // The label is the sport name followed by two spaces and an arrow, for example "Cricket
        // >".
        menuLabel.setText(item.sport + "  >");
        // Rebinds every row. Before setSportsData has run, the adapter is null and this step is
        // skipped.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

        // A visible panel collapses at once without animation; a hidden one slides down as it
        // appears.
        if (sportsPanel.getVisibility() == View.VISIBLE) {

            sportsPanel.setVisibility(GONE);
        } else {

            slideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
            sportsPanel.startAnimation(slideAnimation);
            sportsPanel.setVisibility(VISIBLE);
        }
    }

    public void setSportsData(ArrayList<SportInfo> sports) {

        // A null or empty list changes nothing and leaves any earlier adapter in place.
        if (sports != null && sports.size() > 0) {

            adapter = new SportsAdapter(sports, this);

            if (recyclerView != null)
                recyclerView.setAdapter(adapter);

            PersonalisationTask task = session.getUserProfile().personalisation;
            // The saved sport is matched by exact, case-sensitive equals. If several items match,
            // each is applied in turn and the last one stays as the label.
            String selectedSport = PersonalisationTask.getSports(context);

            for (SportInfo item : sports) {

                if (item.sport.equals(selectedSport)) {

                    showSelectedSport(item);
                }
            }
        }
    }
}
