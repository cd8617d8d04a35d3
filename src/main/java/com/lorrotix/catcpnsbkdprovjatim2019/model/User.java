/*
 * Holds five strings for one user. They are set only through the five-argument constructor and
 * read through getters, since there are no setters.
 */
package com.lorrotix.catcpnsbkdprovjatim2019.model;

public class User {
    private String uid;
    private String nama;
    private String email;
    private String nomorIndukKependudukan;
    private String tempatTanggalLahir;

    /**
     * The no-argument constructor leaves all five fields null.
     */
    public User(){

    }

    public User(String uid, String nama, String email, String nomorIndukKependudukan, String tempatTanggalLahir) {
        this.uid = uid;
        this.nama = nama;
        this.email = email;
        this.nomorIndukKependudukan = nomorIndukKependudukan;
        this.tempatTanggalLahir = tempatTanggalLahir;
    }

    public String getUid() {
        return uid;
    }

    public String getNama() {
        return nama;
    }

    public String getEmail() {
        return email;
    }

    public String getNomorIndukKependudukan() {
        return nomorIndukKependudukan;
    }

    public String getTempatTanggalLahir() {
        return tempatTanggalLahir;
    }
}
