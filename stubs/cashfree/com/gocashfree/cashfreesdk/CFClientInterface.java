// Stand-in for com.gocashfree.cashfreesdk.CFClientInterface: how a Cashfree payment answers.
package com.gocashfree.cashfreesdk;

import java.util.Map;

public interface CFClientInterface {
    void onSuccess(Map<String, String> response);

    void onFailure(Map<String, String> response);

    void onNavigateBack();
}
