/*
 * JUnit rule and static helpers shared by the activity tests. As a TemporaryFolder rule it
 * prepares per-test copies of the sample data before each test and deletes them afterwards. The
 * static helpers then sign in, advance Robolectric's main looper, read views, write the question
 * set and build answer lists. All of them go through the same FirebaseAuth and FirebaseDatabase
 * instances the app code gets from getInstance.
 */
package com.lorrotix.catcpnsbkdprovjatim2019;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lorrotix.catcpnsbkdprovjatim2019.model.Jawaban;
import com.lorrotix.catcpnsbkdprovjatim2019.model.PilihanJawaban;
import com.lorrotix.catcpnsbkdprovjatim2019.model.Soal;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' shared helpers. As a rule, it points the Firebase stand-ins at fresh copies of the
 * sample account and database of stubs/ in a temporary folder, which is also the storage folder.
 */
public class Bantuan extends TemporaryFolder {
    /**
     * These must match the account in the sample files. masuk signs in with EMAIL and PASSWORD,
     * and riwayat builds its path from UID rather than from the signed-in user.
     */
    public static final String EMAIL = "peserta@contoh.id", PASSWORD = "rahasia123", UID = "peserta1";

    @Override
    protected void before() throws Throwable {
        // super.before() creates the root folder, so it must run before the copies. Tests change
        // the password and write history, so each test needs untouched copies. The properties are
        // set only after the copies exist, so they never name a missing file.
        super.before();
        File akun = new File(getRoot(), "akun.json"), database = new File(getRoot(), "database.json");
        Files.copy(Paths.get("stubs/akun.json"), akun.toPath());
        Files.copy(Paths.get("stubs/database.json"), database.toPath());
        System.setProperty("firebase.auth.file", akun.getPath());
        System.setProperty("firebase.database.file", database.getPath());
        System.setProperty("firebase.storage.dir", getRoot().getPath());
    }

    /**
     * Sign-in is not awaited. Callers expect it to be done when this returns, as
     * ProfilFragmentTest checks isSuccessful() straight after the same call.
     */
    public static void masuk() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAIL, PASSWORD);
    }

    /** Runs what the main thread has due, after moving its clock on by ms. */
    public static void tunggu(long ms) {
        // With 0 this runs only tasks that are already due, such as completion callbacks. A larger
        // value also fires delayed work, such as the test timer's ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The view must be a TextView or a subclass such as Button; any other type throws
     * ClassCastException.
     */
    public static String teks(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The same path MainActivity reads, built here for the fixed UID.
     */
    public static DatabaseReference riwayat() {
        return FirebaseDatabase.getInstance().getReference().child("User").child(UID).child("riwayat");
    }

    public static DataSnapshot baca(DatabaseReference reference) {
        // A one-element array lets the anonymous listener hand its snapshot out, because a
        // captured local variable must be effectively final.
        DataSnapshot[] hasil = new DataSnapshot[1];
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                hasil[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The callback has to be run through the main looper before the result is read. If it
        // never came, or the read was cancelled, this returns null.
        tunggu(0);
        return hasil[0];
    }

    /** 35 TWK, 30 TIU and 35 TKP questions whose options A to E are worth 1 to 5 points. */
    public static void isiSoal(String gambarTwk) {
        String[] kategori = {"TWK", "TIU", "TKP"};
        int[] jumlah = {35, 30, 35};
        for (int k = 0; k < 3; k++) {
            for (int i = 1; i <= jumlah[k]; i++) {
                ArrayList<PilihanJawaban> pilihan = new ArrayList<>();
                for (int j = 0; j < 5; j++) {
                    // Option texts run from e.g. "TWK1A" worth 1 to "TWK1E" worth 5, so a test can
                    // score an answer by its letter.
                    pilihan.add(new PilihanJawaban(kategori[k] + i + "ABCDE".charAt(j), j + 1));
                }
                // Keys count from 1 within each category. Only TWK questions get the image value;
                // TIU and TKP questions get an empty one.
                FirebaseDatabase.getInstance().getReference().child("Soal").child(kategori[k]).child(String.valueOf(i))
                        .setValue(new Soal(kategori[k] + " soal " + i, pilihan, k == 0 ? gambarTwk : ""));
            }
        }
    }

    /** 100 answers whose TWK, TIU and TKP points add up to the given sums. */
    public static ArrayList<Jawaban> jawaban(int twk, int tiu, int tkp) {
        ArrayList<Jawaban> jawaban = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            // Each sum goes on the first answer of its block, at indices 0, 35 and 65, matching
            // the 35, 30, 35 split; every other answer scores 0. For example, jawaban(27, 24, 51)
            // totals 102.
            int poin = i == 0 ? twk : i == 35 ? tiu : i == 65 ? tkp : 0;
            jawaban.add(new Jawaban(new PilihanJawaban("", poin)));
        }
        return jawaban;
    }
}
