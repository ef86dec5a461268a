package com.brinelor.fanapp.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.MatchDetailsActivity;
import com.brinelor.fanapp.activity.WinningLineUpsActivity;
import com.brinelor.fanapp.fragment.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h2000dp")
public class Qa2ScratchTest {
    @Test
    public void results() throws Exception {
        Fan.signIn();
        String lineup = Fan.saveCricketLineup("CRX");
        StandIn.post("post_pool_submit", Fan.device, new JSONObject().put("pool", "CRX-FREE").put("lineup", lineup));
        MatchDetailsActivity m = MatchCentreJobsTest.centre("CRX");
        System.out.println("DBG centre " + Fan.texts(m.getWindow().getDecorView()));
        Fan.click(m.findViewById(R.id.fragment_poolsList_poolsRecyclerView), "Practice Contest");
        Intent next = shadowOf(m).getNextStartedActivity();
        System.out.println("DBG next " + next + " " + (next != null ? next.getExtras() : null));
        WinningLineUpsActivity w = Robolectric.buildActivity(WinningLineUpsActivity.class, next).setup().get();
        Fan.idle(3000);
        System.out.println("DBG results " + Fan.texts(w.getWindow().getDecorView()));
    }
}
