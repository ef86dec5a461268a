// Stand-in for com.google.android.gms.common.api.GoogleApiClient (Play services base): connect()
// succeeds at once (nothing remote); connection callbacks run on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private final Context context;
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private boolean connected;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public <O> Builder addApi(Api<O> api) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        /**
         * Builds even when no API was added, and the added APIs are ignored; the real builder
         * rejects a client with no API.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        // The client counts as connected at once, before any onConnected has run, while the real
        // client connects asynchronously.
        connected = true;
        for (ConnectionCallbacks cb : callbacks) {
            notifyConnected(cb);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    public void registerConnectionCallbacks(ConnectionCallbacks cb) {
        callbacks.add(cb);
        if (connected) {
            notifyConnected(cb);
        }
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks cb) {
        callbacks.remove(cb);
    }

    private void notifyConnected(final ConnectionCallbacks cb) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onConnected(null);
            }
        });
    }
}
