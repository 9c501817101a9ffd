/*
 * A Parcelable that carries no fields: writeToParcel writes nothing and CREATOR always returns a
 * fresh item, so a receiver gets an empty instance.
 */
package com.Telsalor.spring;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item of audio playback, handed on in AudioService's broadcasts.
 */
public class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
