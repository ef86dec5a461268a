/*
 * Sets the winners layout as an activity's content through DataBindingUtil and checks that values
 * set on WinningLineupBinding reach its views. The Contest's state drives liveStatusText: "live"
 * shows it, and "completed" hides it as GONE. executePendingBindings follows each change, because
 * binding updates are otherwise deferred and the assertions read the views straight away.
 */
package com.brinelor.fanapp.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.view.View;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.Contest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The winners screen's header through its data binding (DataBindingUtil -> DataBinderMapperImpl -> WinningLineupBinding
 * on the processed layout): titles as set, the live line shown only while the contest is live.
 */
@RunWith(RobolectricTestRunner.class)
public class WinningLineupBindingTest {

    @Test
    public void bindsTitlesAndLiveState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WinningLineupBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_winning_lineup);
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        Contest contest = new Contest();
        contest.state = "live";
        binding.setMatchInfo(contest);
        binding.setTitle("Winners");
        binding.setHeading("Contest details");
        binding.executePendingBindings();
        assertEquals("Contest details", binding.headingText.getTextView().getText().toString());
        assertEquals("Winners", binding.titleText.getTextView().getText().toString());
        assertEquals(View.VISIBLE, binding.liveStatusText.getVisibility());
        // The same Contest is changed and then set again, so the binding re-evaluates the
        // visibility on the next executePendingBindings.
        contest.state = "completed";
        binding.setMatchInfo(contest);
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.liveStatusText.getVisibility());
    }
}
