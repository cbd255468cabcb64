/*
 * Stand-in for ForceUpdateListener (library CheckVersionLib, AllenVersionChecker v2): told when
 * the user turns down an update that must not be skipped.
 */
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
