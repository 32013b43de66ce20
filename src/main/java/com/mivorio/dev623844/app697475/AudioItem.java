/*
 * A Parcelable with no fields: writeToParcel writes nothing, and CREATOR builds each instance
 * through the private constructor, so a round trip yields an empty item.
 */
package com.mivorio.dev623844.app697475;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {

        @Override
        public AudioItem createFromParcel(Parcel source) {

            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {

            return new AudioItem[size];
        }
    };

    private AudioItem() {
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
