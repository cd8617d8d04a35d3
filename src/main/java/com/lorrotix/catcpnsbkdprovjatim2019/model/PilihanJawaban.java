/*
 * Pairs an answer text with its integer points, the value HasilTest adds up when scoring. Nothing
 * changes it after construction, and it travels in a Parcel as a string followed by an int.
 */
package com.lorrotix.catcpnsbkdprovjatim2019.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PilihanJawaban implements Parcelable {
    private String pilihanJawaban;
    private int poin;

    /**
     * Leaves the text null and the points at 0.
     */
    public PilihanJawaban() {
    }

    public PilihanJawaban(String pilihanJawaban, int poin) {
        this.pilihanJawaban = pilihanJawaban;
        this.poin = poin;
    }

    public String getPilihanJawaban() {
        return pilihanJawaban;
    }

    public int getPoin() {
        return poin;
    }

    protected PilihanJawaban(Parcel in) {
        // Order must match writeToParcel: the string first, then the int.
        pilihanJawaban = in.readString();
        poin = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pilihanJawaban);
        dest.writeInt(poin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PilihanJawaban> CREATOR = new Creator<PilihanJawaban>() {
        @Override
        public PilihanJawaban createFromParcel(Parcel in) {
            return new PilihanJawaban(in);
        }

        @Override
        public PilihanJawaban[] newArray(int size) {
            return new PilihanJawaban[size];
        }
    };
}
