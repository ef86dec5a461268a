package com.brinelor.fanapp.api;

import com.brinelor.fanapp.utils.AppSession;

/**
 * Owns the static listener that the private-contest callbacks report to.
 */
public final class ContestApi {

    /**
     * Every private-contest callback reads this at delivery time. The last assignment wins.
     * CreatePrivateContestFragment clears it when destroyed; the max-lineup and prize callbacks
     * then drop the result.
     */
    public static com.brinelor.fanapp.api.ApiListener listener;

    com.brinelor.fanapp.utils.AppSession userManager ;
    com.brinelor.fanapp.model.UserAccount userProfile;
    public ContestApi() {
        // The session profile is read once, when this object is constructed.
        userManager = AppSession.getInstance();
        userProfile = userManager.getUserProfile();
    }

}
