/*
 * Scores a finished set of answers and keeps the result so it can be passed between Android
 * components as a Parcelable. The scoring constructor sums every answer's choice points, turns
 * three fixed index ranges (0–34, 35–64, 65–99) into percentages of 35, 30 and 35 points, derives
 * the pass status from those percentages and stamps the current time. The fields have no setters;
 * the Parcel constructor and writeToParcel save and restore them in one fixed order.
 */
package com.lorrotix.catcpnsbkdprovjatim2019.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HasilTest implements Parcelable {
    private long poin;
    private String status;
    private String sisaWaktu;
    private String tanggalUjian;
    private double poinTwk;
    private double poinTiu;
    private double poinTkp;


    public HasilTest(){

    }

    /**
     * Needs at least 100 answers, each with a non-null choice, or the range sums throw.
     */
    public HasilTest(ArrayList<Jawaban> jawaban, String sisaWaktu){
        this.poin = getPoin(jawaban);
        this.status = getHasil(jawaban);
        this.sisaWaktu = sisaWaktu;
        this.poinTwk = getPersentaseTwk(jawaban);
        this.poinTiu = getPersentaseTiu(jawaban);
        this.poinTkp = getPersentaseTkp(jawaban);
        //set current date
        Date dateNow = new Date();
        // Uses the device's default locale and time zone: day/month/four-digit year, a pipe, then
        // 24-hour hours and minutes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy|HH:mm");
        this.tanggalUjian = dateFormat.format(dateNow);
    }

    /**
     * Sums every answer in the list, so items past index 99 count here but in no section
     * percentage.
     */
    private long getPoin(ArrayList<Jawaban> jawaban){
        long poin = 0;
        for (Jawaban j : jawaban) {
            poin += j.getPilihanJawaban().getPoin();
        }
        return poin;
    }

    private double getPersentaseTwk(ArrayList<Jawaban> jawaban) {
        double poinTwk = 0;
        double poinMaksimal = 35;
        for (int i = 0; i < 35; i++) {
            poinTwk += jawaban.get(i).getPilihanJawaban().getPoin();
        }
        // Example: points over indices 0–34 summing to 28 give 28/35*100 = 80.0.
        return (poinTwk/poinMaksimal) * 100;
    }

    private double getPersentaseTiu(ArrayList<Jawaban> jawaban) {
        double poinTiu = 0;
        double poinMaksimal = 30;
        for (int i = 35; i < 65; i++) {
            poinTiu += jawaban.get(i).getPilihanJawaban().getPoin();
        }
        return (poinTiu/poinMaksimal) * 100;
    }

    private double getPersentaseTkp(ArrayList<Jawaban> jawaban) {
        double poinTkp = 0;
        double poinMaksimal = 35;
        for (int i = 65; i < 100; i++) {
            poinTkp += jawaban.get(i).getPilihanJawaban().getPoin();
        }
        return (poinTkp/poinMaksimal) * 100;
    }

    /**
     * Recomputes the percentages instead of reading the fields. All three thresholds must hold, so
     * a TIU of 23/30 = 76.67 fails whatever the other two are.
     */
    private String getHasil(ArrayList<Jawaban> jawaban){
        double persentaseTwk = getPersentaseTwk(jawaban);
        double persentaseTiu = getPersentaseTiu(jawaban);
        double persentaseTkp = getPersentaseTkp(jawaban);

        if (persentaseTwk >= 75 && persentaseTiu >= 80 && persentaseTkp >= 143){
            return "LULUS";
        }else {
            return "TIDAK LULUS";
        }
    }

    public long getPoin() {
        return poin;
    }

    public String getStatus() {
        return status;
    }

    public String getSisaWaktu() {
        return sisaWaktu;
    }

    public String getTanggalUjian() {
        return tanggalUjian;
    }

    public double getPoinTwk() {
        return poinTwk;
    }

    public double getPoinTiu() {
        return poinTiu;
    }

    public double getPoinTkp() {
        return poinTkp;
    }

    //implement parcelable
    private HasilTest(Parcel in) {
        // Read order must match writeToParcel exactly (a long, three strings, three doubles), or
        // later fields get shifted values.
        poin = in.readLong();
        status = in.readString();
        sisaWaktu = in.readString();
        tanggalUjian = in.readString();
        poinTwk = in.readDouble();
        poinTiu = in.readDouble();
        poinTkp = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(poin);
        dest.writeString(status);
        dest.writeString(sisaWaktu);
        dest.writeString(tanggalUjian);
        dest.writeDouble(poinTwk);
        dest.writeDouble(poinTiu);
        dest.writeDouble(poinTkp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HasilTest> CREATOR = new Creator<HasilTest>() {
        @Override
        public HasilTest createFromParcel(Parcel in) {
            return new HasilTest(in);
        }

        @Override
        public HasilTest[] newArray(int size) {
            return new HasilTest[size];
        }
    };
}
