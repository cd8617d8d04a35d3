/*
 * Checks the main screen. It must host the profile and start a test, and it must list stored
 * results in key order with rows that open their details.
 */
package com.lorrotix.catcpnsbkdprovjatim2019.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrotix.catcpnsbkdprovjatim2019.Bantuan;
import com.lorrotix.catcpnsbkdprovjatim2019.R;
import com.lorrotix.catcpnsbkdprovjatim2019.fragment.ProfilFragment;
import com.lorrotix.catcpnsbkdprovjatim2019.model.HasilTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lorrotix.catcpnsbkdprovjatim2019.Bantuan.jawaban;
import static com.lorrotix.catcpnsbkdprovjatim2019.Bantuan.riwayat;
import static com.lorrotix.catcpnsbkdprovjatim2019.Bantuan.tunggu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public Bantuan bantuan = new Bantuan();

    @Test
    public void menampilkanProfilDanMemulaiTest() {
        Bantuan.masuk();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs onCreate with no saved state, so the fragment must have been added.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flProfil) instanceof ProfilFragment);
        activity.findViewById(R.id.btnMulaiTest).performClick();
        assertEquals(TestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void riwayatUrutDanDapatDibuka() {
        Bantuan.masuk();
        // The results are written in reverse key order, yet the list still shows "1" before "2".
        // Both are written before the activity exists, so onResume's single read sees them.
        riwayat().child("2").setValue(new HasilTest(jawaban(27, 24, 51), "0:10:00"));
        riwayat().child("1").setValue(new HasilTest(jawaban(1, 1, 1), "0:20:00"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the one-time read in onResume finish and the RecyclerView lay out its rows.
        tunggu(100);
        RecyclerView rvRiwayat = activity.findViewById(R.id.rvRiwayat);
        assertEquals(2, rvRiwayat.getAdapter().getItemCount());
        // A view holder exists only for a laid-out row. The list is therefore scrolled and the
        // looper run before position 1 is looked up.
        rvRiwayat.scrollToPosition(1);
        tunggu(100);
        View baris = rvRiwayat.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Hasil Tes ke 2", ((TextView) baris.findViewById(R.id.tvRiwayatKe)).getText().toString());
        assertEquals("102/500", ((TextView) baris.findViewById(R.id.tvPoin)).getText().toString());
        // The row shows the status wrapped in quotes, unlike HasilActivity.
        assertEquals("\"LULUS\"", ((TextView) baris.findViewById(R.id.tvStatus)).getText().toString());

        // The parcel carries the stored result, so its points and remaining time match what was
        // written under "2".
        baris.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HasilActivity.class.getName(), intent.getComponent().getClassName());
        HasilTest hasil = intent.getParcelableExtra("hasil");
        assertEquals(102, hasil.getPoin());
        assertEquals("0:10:00", hasil.getSisaWaktu());
    }
}
