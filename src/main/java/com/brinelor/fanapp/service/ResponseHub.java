/*
 * A process-wide Observable that sends each published object to its observers and keeps the last
 * one in message. InstallReferrerReceiver publishes its referral JSON through it.
 */
package com.brinelor.fanapp.service;

import java.util.Observable;

public final class ResponseHub extends Observable {
    private static ResponseHub instance = new ResponseHub();
    public String message;
    public static ResponseHub getInstance() {
        return instance;
    }
    private ResponseHub(){
        super();
    }
    public final void publish(Object object){
        synchronized(this) {
            setChanged();
            notifyObservers(object);
            this.message = (String) object;
        }
    }
}
