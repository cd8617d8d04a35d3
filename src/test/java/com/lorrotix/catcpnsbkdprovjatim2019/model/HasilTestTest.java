/*
 * Checks HasilTest under Robolectric, which supplies the Android Parcel class: its pass status for
 * the three scores given to jawaban, its point totals per category, and a round trip through a
 * Parcel.
 */
package com.lorrotix.catcpnsbkdprovjatim2019.model;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.lorrotix.catcpnsbkdprovjatim2019.Bantuan.jawaban;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HasilTestTest {
    @Test
    public void lulusHanyaBilaSetiapKategoriMencapaiBatasnya() {
        // Only this first call passes; each later call lowers a single one of the three arguments
        // by one and must fail.
        assertEquals("LULUS", new HasilTest(jawaban(27, 24, 51), "").getStatus());
        assertEquals("TIDAK LULUS", new HasilTest(jawaban(26, 24, 51), "").getStatus());
        assertEquals("TIDAK LULUS", new HasilTest(jawaban(27, 23, 51), "").getStatus());
        assertEquals("TIDAK LULUS", new HasilTest(jawaban(27, 24, 50), "").getStatus());
    }

    @Test
    public void poinDanPersentaseDijumlahkanPerKategori() {
        HasilTest hasil = new HasilTest(jawaban(28, 24, 70), "1:00:00");
        // The total 122 equals 28 + 24 + 70, while the per-category getters return other values.
        assertEquals(122, hasil.getPoin());
        assertEquals(80.0, hasil.getPoinTwk(), 1e-9);
        assertEquals(80.0, hasil.getPoinTiu(), 1e-9);
        assertEquals(200.0, hasil.getPoinTkp(), 1e-9);
    }

    @Test
    public void parcelMembawaSemuaIsi() {
        HasilTest hasil = new HasilTest(jawaban(28, 24, 70), "1:00:00");
        Parcel parcel = Parcel.obtain();
        hasil.writeToParcel(parcel, 0);
        // Rewinding is needed because writing leaves the position at the end, where reading would
        // find nothing.
        parcel.setDataPosition(0);
        HasilTest dibaca = HasilTest.CREATOR.createFromParcel(parcel);
        assertEquals(hasil.getTanggalUjian(), dibaca.getTanggalUjian());
        assertEquals("1:00:00", dibaca.getSisaWaktu());
        assertEquals(200.0, dibaca.getPoinTkp(), 1e-9);
    }
}
