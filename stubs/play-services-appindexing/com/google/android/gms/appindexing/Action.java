// Stand-in for com.google.android.gms.appindexing.Action: a user action on an indexed page.
package com.google.android.gms.appindexing;

public final class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    private Action() {
    }

    public static final class Builder {
        public Builder(String actionType) {
        }

        public Builder setObject(Thing thing) {
            return this;
        }

        public Builder setActionStatus(String status) {
            return this;
        }

        /**
         * Ignores every builder argument; the real Action keeps type, object and status.
         */
        public Action build() {
            return new Action();
        }
    }
}
