/*
 * Holds payment-screen options for the whole process: four flags that switch off wallet, saved
 * cards, net banking and third-party wallets, plus the user's first name, last name and address.
 * Every flag starts false, so every option stays on until a disable call changes it. getInstance
 * creates the single object lazily; the getters and setters do no locking of their own. @Keep
 * stops the class from being removed or renamed when the app is shrunk.
 */
package com.payumoney.sdkui.ui.utils;

import android.support.annotation.Keep;

import com.payumoney.core.entity.address.UserAddress;

@Keep
public class PPConfig {

    private static PPConfig ppConfigInstance;

    private boolean disableWallet = false;
    private boolean disableSavedCards = false;
    private boolean disableNetBanking = false;
    private boolean disableThirdPartyWallets = false;

    private String firstName;
    private String lastName;
    private UserAddress address;

    private PPConfig() {

    }

    /**
     * The outer check skips the lock once the object exists; the inner check, under the class
     * lock, stops two threads that both saw null from each creating an object.
     */
    public static PPConfig getInstance() {
        if (ppConfigInstance == null) {
            synchronized (PPConfig.class) {
                if (ppConfigInstance == null) {
                    ppConfigInstance = new PPConfig();
                }
            }
        }
        return ppConfigInstance;
    }

    private void resetUserDetails() {
        this.firstName = null;
        this.lastName = null;
        this.address = null;
    }

    public void disableNetBanking(boolean disableNetBanking) {
        this.disableNetBanking = disableNetBanking;
    }

    public void disableSavedCards(boolean disableSavedCards) {
        this.disableSavedCards = disableSavedCards;
    }

    public void disableThirdPartyWallets(boolean disableThirdPartyWallets) {
        this.disableThirdPartyWallets = disableThirdPartyWallets;
    }

    public void disableWallet(boolean disableWallet) {
        this.disableWallet = disableWallet;
    }

    public UserAddress getAddress() {
        return address;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public boolean isDisableNetBanking() {
        return disableNetBanking;
    }

    public boolean isDisableSavedCards() {
        return disableSavedCards;
    }

    public boolean isDisableThirdPartyWallets() {
        return disableThirdPartyWallets;
    }

    public boolean isDisableWallet() {
        return disableWallet;
    }

    /**
     * The three values are replaced as a set, so passing null for one of them clears it.
     */
    public void setUserDetails(String firstName, String lastName, UserAddress address) {
        resetUserDetails();
        this.firstName = firstName;
        this.lastName = lastName;
        this.address = address;
    }
}
