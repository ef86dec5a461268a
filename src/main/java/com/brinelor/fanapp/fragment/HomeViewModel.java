/*
 * An empty ViewModel subclass that adds no state or methods.
 */
package com.brinelor.fanapp.fragment;

import android.arch.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {
}
