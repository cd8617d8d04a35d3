/*
 * Runs a timed 100-question multiple-choice test backed by Firebase. On creation it reads every
 * question under "Soal" once, shuffles each of the TWK, TIU and TKP categories separately and
 * keeps fixed-size slices in that order. It then hands the list to TestAdapter, which tracks the
 * current position, the answers and the marks, and renders the first question with setSoal. The
 * previous and next buttons store the on-screen selection in the adapter before moving. The test
 * ends either when the user confirms on the last question or when the timer expires: a HasilTest
 * is built, appended to the user's history and passed to HasilActivity.
 */
package com.lorrotix.catcpnsbkdprovjatim2019.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorrotix.catcpnsbkdprovjatim2019.R;
import com.lorrotix.catcpnsbkdprovjatim2019.adapter.TestAdapter;
import com.lorrotix.catcpnsbkdprovjatim2019.model.HasilTest;
import com.lorrotix.catcpnsbkdprovjatim2019.model.Jawaban;
import com.lorrotix.catcpnsbkdprovjatim2019.model.PilihanJawaban;
import com.lorrotix.catcpnsbkdprovjatim2019.model.Soal;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class TestActivity extends AppCompatActivity {
    private TextView tvWaktu, tvNomor, tvKategori, tvSoal;
    private ImageView ivGambarSoal;
    private Button btnTandai, btnSelanjutnya, btnSebelumnya;
    private RecyclerView rvNavigatorSoal;
    private RadioButton rbJawabanA, rbJawabanB, rbJawabanC, rbJawabanD, rbJawabanE;
    private RadioGroup radioGroup;
    private DatabaseReference databaseReference;
    private CountDownTimer mCountDownTimer;
    /**
     * Holds only the dialog shown while a result is uploaded, so that onDestroy can dismiss it;
     * the question-loading dialog is a separate local in onCreate.
     */
    private ProgressDialog progressDialog;
    /**
     * Index of the question currently on screen, set by setSoal. A late image download compares
     * its own index against this to see whether it still applies.
     */
    private int posSoal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        tvWaktu = findViewById(R.id.tvWaktu);
        tvNomor = findViewById(R.id.tvNomor);
        tvKategori = findViewById(R.id.tvKategori);
        tvSoal = findViewById(R.id.tvSoal);
        ivGambarSoal = findViewById(R.id.ivGambarSoal);
        btnTandai = findViewById(R.id.btnTandai);
        btnSelanjutnya = findViewById(R.id.btnSelanjutnya);
        btnSebelumnya = findViewById(R.id.btnSebelumnya);
        rvNavigatorSoal = findViewById(R.id.rvNavigatorSoal);
        rbJawabanA = findViewById(R.id.jawabanA);
        rbJawabanB = findViewById(R.id.jawabanB);
        rbJawabanC = findViewById(R.id.jawabanC);
        rbJawabanD = findViewById(R.id.jawabanD);
        rbJawabanE = findViewById(R.id.jawabanE);
        radioGroup = findViewById(R.id.rgPilihanJawaban);

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Memuat Soal");

        // The question navigator is a grid with five cells per row.
        rvNavigatorSoal.setLayoutManager(new GridLayoutManager(this, 5));

        // Root reference, reused later by uploadHasil to write under "User".
        databaseReference = FirebaseDatabase.getInstance().getReference();
        progressDialog.show();
        databaseReference.child("Soal").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The questions may arrive after the user has left; nothing is started then.
                if (isDestroyed()) {
                    return;
                }
                ArrayList<Soal> TWK = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.child("TWK").getChildren()) {
                    Soal soal = snapshot.getValue(Soal.class);
                    // Child keys must be numeric, or Integer.valueOf throws NumberFormatException.
                    // The original key is kept because shuffling loses it, and setSoal builds the
                    // image path from it.
                    soal.setKey(Integer.valueOf(snapshot.getKey()));
                    TWK.add(soal);
                }
                // Each category is shuffled on its own, so the selection inside a category is
                // random while the categories stay in a fixed order. The pos thresholds 35 and 65
                // in setSoal depend on that order.
                Collections.shuffle(TWK);
                ArrayList<Soal> TIU = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.child("TIU").getChildren()) {
                    Soal soal = snapshot.getValue(Soal.class);
                    soal.setKey(Integer.valueOf(snapshot.getKey()));
                    TIU.add(soal);
                }
                Collections.shuffle(TIU);
                ArrayList<Soal> TKP = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.child("TKP").getChildren()) {
                    Soal soal = snapshot.getValue(Soal.class);
                    soal.setKey(Integer.valueOf(snapshot.getKey()));
                    TKP.add(soal);
                }
                Collections.shuffle(TKP);

                // 100 questions: 35 TWK, 30 TIU, 35 TKP
                ArrayList<Soal> soal = new ArrayList<>();
                // subList needs at least 35 TWK, 30 TIU and 35 TKP entries; with fewer, it throws
                // IndexOutOfBoundsException and the test never starts.
                soal.addAll(TWK.subList(0, 35));
                soal.addAll(TIU.subList(0, 30));
                soal.addAll(TKP.subList(0, 35));
                TestAdapter testAdapter = new TestAdapter(TestActivity.this, TestActivity.this, soal);
                rvNavigatorSoal.setAdapter(testAdapter);
                setSoal(testAdapter.getSoal(), testAdapter.getJawaban(), testAdapter.getPos());

                btnSelanjutnya.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The radio group only shows the question on screen, so the chosen option
                        // and the checked id are saved before the adapter moves or ends the test.
                        testAdapter.setPilihanJawaban(getPilihanJawaban(testAdapter.getSoal()));
                        testAdapter.setJawaban(radioGroup.getCheckedRadioButtonId());

                        // On the last question, the next button asks for confirmation to end the
                        // test instead of advancing.
                        if (testAdapter.getPos() == testAdapter.getItemCount() - 1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity.this);
                            builder.setTitle("Perhatian!");
                            builder.setMessage("Yakin mengakhiri test?");
                            builder.setCancelable(false);
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(TestActivity.this, HasilActivity.class);
                                    HasilTest hasilTest = new HasilTest(testAdapter.getJawabans(), tvWaktu.getText().toString());
                                    intent.putExtra("hasil", hasilTest);
                                    // The upload is only started here; it completes asynchronously
                                    // after finish(), and the result screen receives the same
                                    // HasilTest through the intent.
                                    uploadHasil(databaseReference, hasilTest);
                                    finish();
                                    startActivity(intent);
                                }
                            });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                            builder.show();
                        } else {
                            testAdapter.selanjutnya();
                        }
                    }
                });

                btnSebelumnya.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On the first question nothing is saved and the position does not change;
                        // only a toast is shown.
                        if (testAdapter.getPos() == 0) {
                            Toast.makeText(TestActivity.this, "Soal pertama", Toast.LENGTH_SHORT).show();
                        } else {
                            testAdapter.setPilihanJawaban(getPilihanJawaban(testAdapter.getSoal()));
                            testAdapter.setJawaban(radioGroup.getCheckedRadioButtonId());
                            testAdapter.sebelumnya();
                        }
                    }
                });

                btnTandai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles the mark on the current answer, and the button label then shows
                        // the opposite action.
                        if (testAdapter.getJawaban().isDitandai()) {
                            btnTandai.setText("Tandai");
                            testAdapter.hapusTanda();
                        } else {
                            btnTandai.setText("Hapus Tanda");
                            testAdapter.tandai();
                        }
                    }
                });

                // 90 minute test; submits automatically when time runs out
                mCountDownTimer = new CountDownTimer(5400000, 1000) {
                    @Override
                    public void onTick(long l) {
                        setTimeText(l);
                    }

                    @Override
                    public void onFinish() {
                        // This repeats the save step of the next button, so an answer selected
                        // just before time runs out is still counted.
                        testAdapter.setPilihanJawaban(getPilihanJawaban(testAdapter.getSoal()));
                        testAdapter.setJawaban(radioGroup.getCheckedRadioButtonId());

                        Intent intent = new Intent(TestActivity.this, HasilActivity.class);
                        HasilTest hasilTest = new HasilTest(testAdapter.getJawabans(), tvWaktu.getText().toString());
                        intent.putExtra("hasil", hasilTest);
                        uploadHasil(databaseReference, hasilTest);
                        finish();
                        startActivity(intent);
                    }
                };
                mCountDownTimer.start();
                progressDialog.dismiss();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On failure the timer is never created and the buttons get no listeners, so the
                // screen stays without a question.
                progressDialog.dismiss();
                Toast.makeText(TestActivity.this, "Gagal memuat soal", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The timer is still null if the questions never loaded.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // The upload goes on after finish(); only its dialog goes with the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Splits the remaining milliseconds into h:mm:ss with zero-padded minutes and seconds. For
     * example, 5,399,000 gives hours 1, minutes 1,799,000/60,000 = 29 and seconds 59,000/1,000 =
     * 59, which displays as "1:29:59".
     */
    private void setTimeText(long ms) {
        int hours = (int) (ms / (1000 * 60 * 60));
        int minutes = (int) ((ms % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((ms % (1000 * 60)) / 1000);
        String timeText = hours + ":";
        if (minutes < 10) {
            timeText = timeText + "0";
        }
        timeText = timeText + minutes + ":";
        if (seconds < 10) {
            timeText = timeText + "0";
        }
        timeText = timeText + seconds;
        tvWaktu.setText(timeText);
    }

    /**
     * Shows question pos, where pos runs from 0 to 99. The image is loaded only when the question
     * has a non-empty image path; otherwise the image view is hidden.
     */
    public void setSoal(Soal soal, Jawaban jawaban, int pos) {
        posSoal = pos;

        if (!soal.getPathGambar().isEmpty()) {
            ivGambarSoal.setVisibility(View.VISIBLE);
            StorageReference storageRef = FirebaseStorage.getInstance().getReference();
            try {
                // Each image goes into a fresh temp file, which is deleted right after decoding on
                // success. If the file can't be created, the IOException is only logged and the
                // view keeps its previous content.
                File localFile = File.createTempFile("Images", "bmp");
                // The category follows from the slice sizes: 0 to 34 is TWK, 35 to 64 is TIU and
                // 65 onward is TKP. For example, pos 40 with key 12 gives the path "TIU12.jpg".
                String path = pos < 35 ? "TWK" : pos < 65 ? "TIU" : "TKP";
                path += soal.getKey() + ".jpg";
                storageRef.child(path).getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        Bitmap bitmap = BitmapFactory.decodeFile(localFile.getAbsolutePath());
                        localFile.delete();
                        // The download finishes asynchronously and may land after the activity has
                        // started finishing or another question is shown. The check avoids handing
                        // Glide an activity that is going away, or the wrong question's image.
                        if (!isFinishing() && pos == posSoal) {
                            Glide.with(TestActivity.this)
                                    .load(bitmap)
                                    .into(ivGambarSoal);
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ivGambarSoal.setVisibility(View.GONE);
        }
        if (jawaban.isDitandai()) {
            btnTandai.setText("Hapus Tanda");
        } else {
            btnTandai.setText("Tandai");
        }
        tvSoal.setText(soal.getSoal());
        // The total of 100 is the sum of the slices taken in onCreate: 35 + 30 + 35.
        tvNomor.setText("Pertanyaan " + (pos + 1) + " dari 100");
        tvKategori.setText("Kategori : " + (pos < 35 ? "TWK" : pos < 65 ? "TIU" : "TKP"));
        // The stored index is a radio button id saved from getCheckedRadioButtonId. An unanswered
        // question stores -1, which clears the selection.
        radioGroup.check(jawaban.getIndexJawaban());
        // Each question needs at least five options, or get throws IndexOutOfBoundsException.
        rbJawabanA.setText(soal.getPilihanJawaban().get(0).getPilihanJawaban());
        rbJawabanB.setText(soal.getPilihanJawaban().get(1).getPilihanJawaban());
        rbJawabanC.setText(soal.getPilihanJawaban().get(2).getPilihanJawaban());
        rbJawabanD.setText(soal.getPilihanJawaban().get(3).getPilihanJawaban());
        rbJawabanE.setText(soal.getPilihanJawaban().get(4).getPilihanJawaban());
    }

    /**
     * Returns the id of the checked radio button, or -1 when none is checked.
     */
    public int getIndex() {
        return radioGroup.getCheckedRadioButtonId();
    }

    /**
     * Maps the checked button to option 0 to 4 of the given question. With nothing checked it
     * returns a new empty option with value 0, so the adapter always receives a non-null choice.
     */
    public PilihanJawaban getPilihanJawaban(Soal soal) {
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.jawabanA:
                return soal.getPilihanJawaban().get(0);
            case R.id.jawabanB:
                return soal.getPilihanJawaban().get(1);
            case R.id.jawabanC:
                return soal.getPilihanJawaban().get(2);
            case R.id.jawabanD:
                return soal.getPilihanJawaban().get(3);
            case R.id.jawabanE:
                return soal.getPilihanJawaban().get(4);
            default:
                return new PilihanJawaban("", 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Confirming here only finishes the activity. No HasilTest is built or uploaded, and
        // onDestroy stops the timer.
        AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity.this);
        builder.setTitle("Perhatian!");
        builder.setMessage("Yakin mengakhiri test?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                TestActivity.this.finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.show();
    }

    private void uploadHasil(DatabaseReference databaseReference, HasilTest hasilTest) {
        // Stored in the field rather than a local so that onDestroy can dismiss it if the activity
        // goes away before the read returns.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Menyelesaikan...");
        progressDialog.show();
        // Reads the user's history once to count its entries, then writes the result as the next
        // numbered child. The path uses the current user's uid, so a signed-in user is expected.
        databaseReference.child("User").child(FirebaseAuth.getInstance().getUid()).child("riwayat").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // next history entry number, starting at 1
                int pos = dataSnapshot.getChildrenCount() == 0 ? 1 : (int) (dataSnapshot.getChildrenCount() + 1);
                // setValue is not awaited; the dialog is dismissed once the write has been issued.
                databaseReference.child("User").child(FirebaseAuth.getInstance().getUid()).child("riwayat").child(String.valueOf(pos)).setValue(hasilTest);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressDialog.dismiss();
                Toast.makeText(TestActivity.this, "Gagal menyimpan hasil", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
