/*
 * Reports only whether a pay attempt ended paid or not, with no further detail.
 */
package com.pelbelia.phonelive.pay;

/**
 * The pay result, on the main thread.
 */
public interface PayCallback {

    void onSuccess();

    void onFailed();
}
