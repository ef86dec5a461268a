/*
 * Callbacks for showing a result model, an error message or a fragment in a layout.
 */
package com.payumoney.sdkui.ui.listeners;

import android.support.v4.app.Fragment;

import com.payumoney.sdkui.ui.utils.ResultModel;

public interface ResultListener {
    void showResult(ResultModel model);
    void showError(String error);
    void showFragment(Fragment fragment, int layoutId);
}
