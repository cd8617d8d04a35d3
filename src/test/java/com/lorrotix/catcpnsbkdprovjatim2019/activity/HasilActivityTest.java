/*
 * Checks that HasilActivity renders a result it receives only through its intent extra, with no
 * sign-in and no database.
 */
package com.lorrotix.catcpnsbkdprovjatim2019.activity;

import android.content.Intent;

import com.lorrotix.catcpnsbkdprovjatim2019.R;
import com.lorrotix.catcpnsbkdprovjatim2019.model.HasilTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.lorrotix.catcpnsbkdprovjatim2019.Bantuan.jawaban;
import static com.lorrotix.catcpnsbkdprovjatim2019.Bantuan.teks;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HasilActivityTest {
    @Test
    public void menampilkanHasilDariExtra() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HasilActivity.class);
        // The sums 27, 24 and 51 total 102. Each expected category value equals its sum times 100
        // over that category's 35, 30 or 35 answers, rounded to two decimals; for example, 27
        // times 100 over 35 gives 77.14.
        intent.putExtra("hasil", new HasilTest(jawaban(27, 24, 51), "0:45:00"));
        HasilActivity activity = Robolectric.buildActivity(HasilActivity.class, intent).setup().get();
        assertEquals("102/500", teks(activity, R.id.tvPoin));
        assertEquals("LULUS", teks(activity, R.id.tvStatus));
        assertEquals("TWK : 77.14", teks(activity, R.id.tvTwk));
        assertEquals("TIU : 80.00", teks(activity, R.id.tvTiu));
        assertEquals("TKP : 145.71", teks(activity, R.id.tvTkp));
        assertEquals("Sisa Waktu : 0:45:00", teks(activity, R.id.tvSisaWaktu));
    }
}
