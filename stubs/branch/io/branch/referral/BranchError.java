// Stand-in for io.branch.referral.BranchError (never made here: sessions never fail).
package io.branch.referral;

public final class BranchError {
    private final String message;

    private BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
