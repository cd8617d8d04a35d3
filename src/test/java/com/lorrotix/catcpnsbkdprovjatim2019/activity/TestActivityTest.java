/*
 * Exercises TestActivity over a freshly written set of 100 questions. The tests cover the timer,
 * answering and moving between questions, marking, question images, finishing with a confirmation,
 * running out of time, leaving with Back and closing early. Each test signs in, writes the
 * questions and builds the activity, then clicks views and runs the main looper. Results are read
 * back from the user's history in the database and from the intent sent to HasilActivity.
 */
package com.lorrotix.catcpnsbkdprovjatim2019.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrotix.catcpnsbkdprovjatim2019.Bantuan;
import com.lorrotix.catcpnsbkdprovjatim2019.R;
import com.lorrotix.catcpnsbkdprovjatim2019.model.HasilTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static com.lorrotix.catcpnsbkdprovjatim2019.Bantuan.baca;
import static com.lorrotix.catcpnsbkdprovjatim2019.Bantuan.riwayat;
import static com.lorrotix.catcpnsbkdprovjatim2019.Bantuan.teks;
import static com.lorrotix.catcpnsbkdprovjatim2019.Bantuan.tunggu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    @Rule
    public Bantuan bantuan = new Bantuan();
    /**
     * Kept so that tests can drive the lifecycle later, for example pausing, stopping and
     * destroying the activity in the middle of a flow.
     */
    private ActivityController<TestActivity> controller;

    /**
     * The questions are written before the activity is built. tunggu(0) lets their load finish, so
     * the first question is on screen when this returns.
     */
    private TestActivity mulai(String gambarTwk) {
        Bantuan.masuk();
        Bantuan.isiSoal(gambarTwk);
        controller = Robolectric.buildActivity(TestActivity.class).setup();
        tunggu(0);
        return controller.get();
    }

    /**
     * The looper runs once after all the clicks, so the work they queued is handled together
     * before the test checks the screen.
     */
    private static void klik(TestActivity activity, int id, int kali) {
        for (int i = 0; i < kali; i++) {
            activity.findViewById(id).performClick();
        }
        tunggu(0);
    }

    /**
     * Returns the navigator cell for a zero-based position, so position 0 is question 1. Only
     * laid-out cells have a view holder.
     */
    private static View sel(TestActivity activity, int posisi) {
        return ((RecyclerView) activity.findViewById(R.id.rvNavigatorSoal)).findViewHolderForAdapterPosition(posisi).itemView;
    }

    /**
     * Presses the positive button of the most recent AlertDialog, then runs the work that queued.
     */
    private static void jawabYa() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        tunggu(0);
    }

    /**
     * Fails unless the next started activity is HasilActivity, then returns the result it was
     * sent.
     */
    private static HasilTest hasilYangDibuka(TestActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HasilActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra("hasil");
    }

    @Test
    public void mulaiMenampilkanSoalPertamaDanWaktu() {
        TestActivity activity = mulai("");
        assertEquals("Pertanyaan 1 dari 100", teks(activity, R.id.tvNomor));
        assertEquals("Kategori : TWK", teks(activity, R.id.tvKategori));
        assertTrue(teks(activity, R.id.tvSoal).startsWith("TWK soal "));
        assertEquals(100, ((RecyclerView) activity.findViewById(R.id.rvNavigatorSoal)).getAdapter().getItemCount());
        // The timer starts at 1:30:00, which is 90 minutes. One simulated second later it shows
        // one second less.
        assertEquals("1:30:00", teks(activity, R.id.tvWaktu));
        tunggu(1000);
        assertEquals("1:29:59", teks(activity, R.id.tvWaktu));
    }

    @Test
    public void menjawabDanBerpindahSoal() {
        TestActivity activity = mulai("");
        klik(activity, R.id.btnSebelumnya, 1);
        assertEquals("Soal pertama", ShadowToast.getTextOfLatestToast());

        klik(activity, R.id.jawabanB, 1);
        klik(activity, R.id.btnSelanjutnya, 1);
        assertEquals("Pertanyaan 2 dari 100", teks(activity, R.id.tvNomor));
        // -1 is RadioGroup's value for no checked button, so question 2 starts with no answer.
        assertEquals(-1, ((RadioGroup) activity.findViewById(R.id.rgPilihanJawaban)).getCheckedRadioButtonId());
        klik(activity, R.id.btnSebelumnya, 1);
        // Going back restores B for question 1. Its navigator cell shows the letter and turns
        // green.
        assertEquals(R.id.jawabanB, ((RadioGroup) activity.findViewById(R.id.rgPilihanJawaban)).getCheckedRadioButtonId());
        assertEquals("B", ((TextView) sel(activity, 0).findViewById(R.id.nomor_card_jawaban)).getText().toString());
        assertEquals(activity.getColor(R.color.colorGreen), ((ColorDrawable) sel(activity, 0).getBackground()).getColor());

        // Cell 3 is the fourth position, so the screen jumps to question 4.
        sel(activity, 3).performClick();
        assertEquals("Pertanyaan 4 dari 100", teks(activity, R.id.tvNomor));
    }

    @Test
    public void menandaiSoal() {
        TestActivity activity = mulai("");
        klik(activity, R.id.btnTandai, 1);
        assertEquals("Hapus Tanda", teks(activity, R.id.btnTandai));
        // Marking turns the cell yellow. Unmarking returns this unanswered cell to grey.
        assertEquals(activity.getColor(R.color.colorYellow), ((ColorDrawable) sel(activity, 0).getBackground()).getColor());
        klik(activity, R.id.btnTandai, 1);
        assertEquals("Tandai", teks(activity, R.id.btnTandai));
        assertEquals(activity.getColor(R.color.colorGrey), ((ColorDrawable) sel(activity, 0).getBackground()).getColor());
    }

    @Test
    public void gambarSoalDiunduhAtauDisembunyikan() throws Exception {
        Bitmap gambar = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int i = 1; i <= 35; i++) {
            // One file per TWK question, named from its number, is written into the temporary root
            // where the image is looked up.
            try (OutputStream out = new FileOutputStream(new File(bantuan.getRoot(), "TWK" + i + ".jpg"))) {
                gambar.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // This value is stored only on TWK questions. TIU questions get an empty value, which the
        // later GONE check relies on.
        TestActivity activity = mulai("ada");
        ImageView ivGambarSoal = activity.findViewById(R.id.ivGambarSoal);
        // The image arrives asynchronously. This loop polls up to 200 times, sleeping 10 ms of
        // real time and then running the main looper each time, which is about 2 seconds in all,
        // until a drawable is set.
        for (int i = 0; i < 200 && ivGambarSoal.getDrawable() == null; i++) {
            Thread.sleep(10);
            tunggu(0);
        }
        assertEquals(View.VISIBLE, ivGambarSoal.getVisibility());
        assertNotNull(ivGambarSoal.getDrawable());

        // 35 forward clicks from question 1 reach question 36, the first TIU question. Its empty
        // image value hides the view.
        klik(activity, R.id.btnSelanjutnya, 35);
        assertEquals("Kategori : TIU", teks(activity, R.id.tvKategori));
        assertEquals(View.GONE, ivGambarSoal.getVisibility());
    }

    @Test
    public void selesaiMenyimpanRiwayatDanMembukaHasil() {
        TestActivity activity = mulai("");
        // Answer E on question 1 is worth 5 points and answer C on question 100 is worth 3, so the
        // total is 8. The other 98 questions stay unanswered and score 0.
        klik(activity, R.id.jawabanE, 1);
        klik(activity, R.id.btnSelanjutnya, 99);
        assertEquals("Pertanyaan 100 dari 100", teks(activity, R.id.tvNomor));
        klik(activity, R.id.jawabanC, 1);
        // Moving forward from the last question opens the confirmation dialog that jawabYa
        // accepts.
        klik(activity, R.id.btnSelanjutnya, 1);
        jawabYa();
        HasilTest hasil = hasilYangDibuka(activity);
        assertEquals(8, hasil.getPoin());
        assertEquals("TIDAK LULUS", hasil.getStatus());
        assertTrue(activity.isFinishing());
        // The first saved result goes under key "1". Whole numbers come back from the database as
        // Long, hence 8L.
        assertEquals(8L, baca(riwayat().child("1").child("poin")).getValue());

        // A second run reuses the same sign-in and questions. 100 forward clicks from question 1
        // pass question 100 and open the dialog with nothing answered, so 0 is saved under the
        // next key, "2".
        TestActivity lagi = Robolectric.buildActivity(TestActivity.class).setup().get();
        tunggu(0);
        klik(lagi, R.id.btnSelanjutnya, 100);
        jawabYa();
        assertEquals(0L, baca(riwayat().child("2").child("poin")).getValue());
    }

    @Test
    public void dialogMenyelesaikanDitutupBersamaActivity() {
        TestActivity activity = mulai("");
        klik(activity, R.id.btnSelanjutnya, 100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the first queued task after the confirmation runs. The activity is then destroyed
        // before anything else runs, to check that the dialog is dismissed with it.
        shadowOf(Looper.getMainLooper()).runOneTask();
        controller.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tunggu(0);
        // The remaining queued work still saves the result afterwards, with 0 points under "1".
        assertEquals(0L, baca(riwayat().child("1").child("poin")).getValue());
    }

    @Test
    public void waktuHabisMenyimpanSendiri() {
        TestActivity activity = mulai("");
        klik(activity, R.id.jawabanA, 1);
        // This is exactly the 90 minutes the timer starts with. When time runs out, the result is
        // saved and opened without any confirmation click, with 1 point from answer A.
        tunggu(90 * 60 * 1000);
        assertEquals(1, hasilYangDibuka(activity).getPoin());
        assertTrue(activity.isFinishing());
        assertEquals(1L, baca(riwayat().child("1").child("poin")).getValue());
    }

    @Test
    public void kembaliMengakhiriTanpaMenyimpan() {
        TestActivity activity = mulai("");
        activity.onBackPressed();
        jawabYa();
        assertTrue(activity.isFinishing());
        // Back followed by confirming ends the test: no result screen is started and the history
        // stays empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(baca(riwayat()).getValue());
    }

    @Test
    public void keluarSebelumSoalTermuatTidakMemulaiWaktu() {
        Bantuan.masuk();
        Bantuan.isiSoal("");
        // Only create() runs here, with no looper run, so the questions never finish loading
        // before finish and destroy.
        controller = Robolectric.buildActivity(TestActivity.class).create();
        controller.get().finish();
        controller.destroy();
        // A full 90 minutes then pass with no result started or saved, which shows that the timer
        // never began.
        tunggu(90 * 60 * 1000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertNull(baca(riwayat()).getValue());
    }
}
