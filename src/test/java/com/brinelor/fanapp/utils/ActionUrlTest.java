package com.brinelor.fanapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.brinelor.fanapp.activity.ClaimPrizeActivity;
import com.brinelor.fanapp.activity.PoolDetailsActivity;
import com.brinelor.fanapp.model.UserAccount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Deep links from notifications and ads, routed the way Startup and NotificationsFragment use them.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionUrlTest {
    /** The session is process-wide: leave a guest behind for the next test. */
    @After
    public void signOut() {
        AppSession.getInstance().userProfile = new UserAccount();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void poolLinkOpensPoolDetailsWithItsCodes() {
        Intent intent = ActionUrl.buildIntent(context, "fanapp://pool_details?pool_code=P1&match_code=M%201");

        assertEquals(PoolDetailsActivity.class.getName(), intent.getComponent().getClassName());
        ActionUrl link = intent.getParcelableExtra("LocalLink");
        assertEquals("P1", link.getQueryParam("pool_code"));
        assertEquals("M 1", link.getQueryParam("match_code"));
        assertFalse(intent.getBooleanExtra("is_login_required", true));
    }

    @Test
    public void prizeClaimNeedsLoginOnlyForAGuest() {
        AppSession.getInstance().userProfile = new UserAccount();
        Intent guest = ActionUrl.buildIntent(context, "fanapp://claim_prize?pool_code=P1&lineup_id=L9");
        assertTrue(guest.getBooleanExtra("is_login_required", false));
        assertEquals("L9", guest.getStringExtra(ClaimPrizeActivity.lineUpIdKey));

        AppSession.getInstance().getUserProfile().linkEmail();
        assertFalse(ActionUrl.buildIntent(context, "fanapp://claim_prize?pool_code=P1").getBooleanExtra("is_login_required", true));
    }

    @Test
    public void linkOfAnotherSchemeIsNotRouted() {
        assertNull(ActionUrl.buildIntent(context, "mailto:someone@example.com"));
    }
}
