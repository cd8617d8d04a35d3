/*
 * Launches the app under Robolectric and prints the visible texts of its first screen. It looks up
 * the launcher activity from the package manager, builds and fully starts it, and drains the main
 * looper. It then walks the window's view tree, printing each non-empty text.
 */
package com.lorrotix.catcpnsbkdprovjatim2019;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: Robolectric, the host here, starts the app as Android does, from the
 * manifest's launcher activity, with the Firebase stand-ins on the sample files in stubs/, and this
 * prints the texts its screen shows. Run: mvn -q test -Dtest=MulaiAplikasi
 */
@RunWith(RobolectricTestRunner.class)
public class MulaiAplikasi {
    @Test
    public void mulai() throws Exception {
        // These point straight at the files in stubs/, with no per-test copies, and they must be
        // set before the activity is built.
        System.setProperty("firebase.auth.file", "stubs/akun.json");
        System.setProperty("firebase.database.file", "stubs/database.json");
        System.setProperty("firebase.storage.dir", "stubs");
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent names the activity only by class name, so the class is loaded by
        // reflection and narrowed to Activity for buildActivity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Runs the tasks queued during startup, so their results are on screen before anything is
        // printed.
        shadowOf(Looper.getMainLooper()).idle();
        cetak(activity.getWindow().getDecorView());
    }

    private static void cetak(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field prints its hint instead, so input boxes still show up; a view with
            // neither prints nothing. A parent is printed before its children, and children are
            // visited in order.
            CharSequence teks = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (teks != null && teks.length() > 0) {
                System.out.println(teks);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cetak(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
