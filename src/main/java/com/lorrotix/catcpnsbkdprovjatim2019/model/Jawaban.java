/*
 * Holds one answer slot: the chosen PilihanJawaban, a marked flag that starts false and an index
 * that starts at -1. Setters can change all three, and the slot can travel in a Parcel. HasilTest
 * reads the choice's points from each slot when scoring.
 */
package com.lorrotix.catcpnsbkdprovjatim2019.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Jawaban implements Parcelable {
    private PilihanJawaban pilihanJawaban;
    private boolean ditandai = false;
    /**
     * Stays -1 until setIndexJawaban stores another value.
     */
    private int indexJawaban = -1;


    public Jawaban(PilihanJawaban pilihanJawaban) {
        this.pilihanJawaban = pilihanJawaban;
    }

    public PilihanJawaban getPilihanJawaban() {
        return pilihanJawaban;
    }

    public boolean isDitandai() {
        return ditandai;
    }

    public void setPilihanJawaban(PilihanJawaban pilihanJawaban) {
        this.pilihanJawaban = pilihanJawaban;
    }

    public void setDitandai(boolean ditandai) {
        this.ditandai = ditandai;
    }

    public int getIndexJawaban() {
        return indexJawaban;
    }

    public void setIndexJawaban(int indexJawaban) {
        this.indexJawaban = indexJawaban;
    }

    protected Jawaban(Parcel in) {
        // The boolean is written as a single byte (1 or 0), so any non-zero byte reads back as
        // true. Read order is ditandai, indexJawaban, pilihanJawaban and must match writeToParcel.
        ditandai = in.readByte() != 0;
        indexJawaban = in.readInt();
        // Passing PilihanJawaban's class loader lets the nested Parcelable's class be resolved
        // while it is read back.
        pilihanJawaban = in.readParcelable(PilihanJawaban.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (ditandai ? 1 : 0));
        dest.writeInt(indexJawaban);

        dest.writeParcelable(pilihanJawaban, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Jawaban> CREATOR = new Creator<Jawaban>() {
        @Override
        public Jawaban createFromParcel(Parcel in) {
            return new Jawaban(in);
        }

        @Override
        public Jawaban[] newArray(int size) {
            return new Jawaban[size];
        }
    };
}
