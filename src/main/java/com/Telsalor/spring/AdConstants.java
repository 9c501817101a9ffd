/*
 * Integer states an interstitial source reports from getState, which its show and close handling
 * branches on.
 */
package com.Telsalor.spring;

/**
 * The states of an ad source.
 */
public final class AdConstants {

    public static final int OK = 0;
    public static final int FAIL = 1;
    public static final int COMPLETED = 2;
    public static final int CANCELLED = 3;

    private AdConstants() {
    }
}
