// Stand-in for com.facebook.CallbackManager: takes the activity results of Facebook screens (the
// stand-ins answer without opening any, so there is nothing to take).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
