// Stand-in for com.payumoney.core.callback.Resettable (PayUmoney SDK core): told once its data has been
// delivered.
package com.payumoney.core.callback;

public interface Resettable {
    void reset();
}
