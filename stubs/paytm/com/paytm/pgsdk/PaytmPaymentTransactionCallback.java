// Stand-in for com.paytm.pgsdk.PaytmPaymentTransactionCallback: how a Paytm payment answers.
package com.paytm.pgsdk;

import android.os.Bundle;

/**
 * The PaytmPGService stub only ever calls onTransactionResponse.
 */
public interface PaytmPaymentTransactionCallback {
    void onTransactionResponse(Bundle inResponse);

    void networkNotAvailable();

    void clientAuthenticationFailed(String inErrorMessage);

    void someUIErrorOccurred(String inErrorMessage);

    void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl);

    void onBackPressedCancelTransaction();
}
