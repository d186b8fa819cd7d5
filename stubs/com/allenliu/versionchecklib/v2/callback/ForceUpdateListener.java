package com.allenliu.versionchecklib.v2.callback;

/**
 * Stand-in for the version-check library (see AllenVersionChecker): a forced update was refused.
 */
public interface ForceUpdateListener {

    void onShouldForceUpdate();
}
