/*
 * Single-method listener that receives the position of the chosen index entry.
 */
package com.Telsalor.spring;

/**
 * Told which entry of an index the user picked.
 */
public interface IndexCallback {

    void onValueChanged(int position);
}
