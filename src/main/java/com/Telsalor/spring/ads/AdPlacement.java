/*
 * One placement exists: CONTENT, for a screen's content-area banner.
 */
package com.Telsalor.spring.ads;

/**
 * Where on a screen a banner goes.
 */
public enum AdPlacement {
    CONTENT
}
