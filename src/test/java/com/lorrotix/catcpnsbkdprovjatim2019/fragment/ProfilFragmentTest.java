/*
 * Checks the profile shown inside MainActivity: the user's stored details, the change-password
 * dialog and signing out. Before each test the sample user signs in and MainActivity is built
 * fully, so ProfilFragment is in place. The tests then work the fragment through its views and the
 * dialog it opens.
 */
package com.lorrotix.catcpnsbkdprovjatim2019.fragment;

import android.app.AlertDialog;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.lorrotix.catcpnsbkdprovjatim2019.Bantuan;
import com.lorrotix.catcpnsbkdprovjatim2019.R;
import com.lorrotix.catcpnsbkdprovjatim2019.activity.LoginActivity;
import com.lorrotix.catcpnsbkdprovjatim2019.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lorrotix.catcpnsbkdprovjatim2019.Bantuan.teks;
import static com.lorrotix.catcpnsbkdprovjatim2019.Bantuan.tunggu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfilFragmentTest {
    @Rule
    public Bantuan bantuan = new Bantuan();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void bukaProfil() {
        // Sign-in has to come before the activity is built. tunggu(0) then lets the profile data
        // reach the views.
        Bantuan.masuk();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        tunggu(0);
    }

    @Test
    public void menampilkanDataPengguna() {
        // The expected values come from the sample database record for UID.
        assertEquals("Budi Santoso", teks(activity, R.id.tvNamaProfil));
        assertEquals(Bantuan.EMAIL, teks(activity, R.id.tvEmailProfil));
        assertEquals("3578010101900001", teks(activity, R.id.tvNomorIndukKependudukanProfil));
        assertEquals("Surabaya, 1 Januari 1990", teks(activity, R.id.tvTempatTanggalLahirProfil));
    }

    /**
     * Opens the dialog from the profile, fills in the old, new and repeated passwords and presses
     * save. It returns the new-password field so a caller can check its error.
     */
    private EditText gantiPassword(String lama, String baru, String lagi) {
        activity.findViewById(R.id.tvGantiPasswordProfil).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editPasswordLama)).setText(lama);
        ((EditText) dialog.findViewById(R.id.editPasswordBaru)).setText(baru);
        ((EditText) dialog.findViewById(R.id.editPasswordBaruLagi)).setText(lagi);
        dialog.findViewById(R.id.editPasswordSimpan).performClick();
        return dialog.findViewById(R.id.editPasswordBaru);
    }

    @Test
    public void gantiPasswordMemeriksaLaluMengganti() {
        // A mismatch is reported on the new-password field straight away, without running the
        // looper.
        assertEquals("Password berbeda", gantiPassword(Bantuan.PASSWORD, "baru123", "baru124").getError().toString());
        gantiPassword("salah", "baru123", "baru123");
        // A wrong old password is known only after an asynchronous check, so the toast appears
        // after the looper runs.
        tunggu(0);
        assertEquals("Password Salah", ShadowToast.getTextOfLatestToast());
        gantiPassword(Bantuan.PASSWORD, "baru123", "baru123");
        tunggu(0);
        assertEquals("Pasword berhasil diganti", ShadowToast.getTextOfLatestToast());

        // Signing out and in again shows that the change reached the account: the old password now
        // fails and the new one works. Each sign-in result is already settled when the call
        // returns.
        FirebaseAuth.getInstance().signOut();
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword(Bantuan.EMAIL, Bantuan.PASSWORD).isSuccessful());
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword(Bantuan.EMAIL, "baru123").isSuccessful());
    }

    @Test
    public void gantiPasswordSelesaiSetelahLayarDitutup() {
        gantiPassword(Bantuan.PASSWORD, "baru123", "baru123");
        // The activity is destroyed before the looper runs, yet the pending change still completes
        // afterwards.
        controller.pause().stop().destroy();
        tunggu(0);
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword(Bantuan.EMAIL, "baru123").isSuccessful());
    }

    @Test
    public void keluarMembukaLogin() {
        // Signing out clears the current user at once, opens LoginActivity and finishes
        // MainActivity.
        activity.findViewById(R.id.btnKeluar).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
