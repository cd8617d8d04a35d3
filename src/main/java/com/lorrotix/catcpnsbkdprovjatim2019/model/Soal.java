/*
 * Mutable holder for one question: its text, its list of PilihanJawaban choices, an image path,
 * and an integer key that stays 0 until setKey is called. Unlike the answer classes it is not
 * Parcelable.
 */
package com.lorrotix.catcpnsbkdprovjatim2019.model;

import java.util.ArrayList;

public class Soal {
    private int key = 0;
    private String soal;
    private ArrayList<PilihanJawaban> pilihanJawaban;
    private String pathGambar;

    public Soal(){

    }

    public Soal(String soal, ArrayList<PilihanJawaban> pilihanJawaban, String pathGambar) {
        this.soal = soal;
        // Keeps a reference to the caller's list, so later changes to that list show through
        // getPilihanJawaban.
        this.pilihanJawaban = pilihanJawaban;
        this.pathGambar = pathGambar;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    public void setSoal(String soal) {
        this.soal = soal;
    }

    public void setPilihanJawaban(ArrayList<PilihanJawaban> pilihanJawaban) {
        this.pilihanJawaban = pilihanJawaban;
    }

    public void setPathGambar(String pathGambar) {
        this.pathGambar = pathGambar;
    }

    public String getSoal() {
        return soal;
    }

    public ArrayList<PilihanJawaban> getPilihanJawaban() {
        return pilihanJawaban;
    }


    public String getPathGambar() {return pathGambar;}
}
