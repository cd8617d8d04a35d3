/*
 * Drives LoginActivity through empty input, a wrong password and the right one. It also checks
 * that an already signed-in user is sent on without seeing the form. Bantuan supplies fresh sample
 * account data for each test.
 */
package com.lorrotix.catcpnsbkdprovjatim2019.activity;

import android.widget.EditText;

import com.lorrotix.catcpnsbkdprovjatim2019.Bantuan;
import com.lorrotix.catcpnsbkdprovjatim2019.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.lorrotix.catcpnsbkdprovjatim2019.Bantuan.tunggu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public Bantuan bantuan = new Bantuan();

    @Test
    public void masukDenganAkunContoh() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = activity.findViewById(R.id.etEmail), password = activity.findViewById(R.id.etPassword);
        // Both fields are empty, so only the email error is expected; the password is not checked
        // yet.
        activity.findViewById(R.id.btnMasuk).performClick();
        assertEquals("Email tidak boleh kosong", email.getError().toString());

        email.setText(Bantuan.EMAIL);
        password.setText("salah");
        activity.findViewById(R.id.btnMasuk).performClick();
        // The sign-in result reaches its listener through the main looper, so the toast appears
        // only after this runs.
        tunggu(0);
        assertEquals("Email atau password salah", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        password.setText(Bantuan.PASSWORD);
        activity.findViewById(R.id.btnMasuk).performClick();
        tunggu(0);
        // The failed attempt started nothing, so the only recorded start is MainActivity from this
        // successful sign-in.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void penggunaYangSudahMasukLangsungKeLayarUtama() {
        // Signing in before the activity is built makes onCreate's current-user check pass, so the
        // form is never shown.
        Bantuan.masuk();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
