/*
 * Home screen after sign-in. onCreate builds the history list and its adapter once, adds
 * ProfilFragment on a fresh start and wires the start button to TestActivity. onResume then reads
 * the signed-in user's history from the database once and refills the list. Results saved while
 * another screen was on top therefore appear on return.
 */
package com.lorrotix.catcpnsbkdprovjatim2019.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrotix.catcpnsbkdprovjatim2019.R;
import com.lorrotix.catcpnsbkdprovjatim2019.adapter.RiwayatAdapter;
import com.lorrotix.catcpnsbkdprovjatim2019.fragment.ProfilFragment;
import com.lorrotix.catcpnsbkdprovjatim2019.model.HasilTest;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * The main screen: the profile, a button that starts a test and the list of past results from
 * User/<uid>/riwayat, read again each time the screen comes back.
 */
public class MainActivity extends AppCompatActivity {
    private Button btnMulaiTest;
    private RecyclerView rvRiwayat;
    /**
     * Created with the activity and handed to RiwayatAdapter. onResume only clears and refills
     * this list and never replaces it.
     */
    private ArrayList<HasilTest> hasilTests = new ArrayList<>();
    private RiwayatAdapter riwayatAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        btnMulaiTest = findViewById(R.id.btnMulaiTest);
        rvRiwayat = findViewById(R.id.rvRiwayat);

        rvRiwayat.setLayoutManager(new LinearLayoutManager(this));
        riwayatAdapter = new RiwayatAdapter(this, hasilTests);
        rvRiwayat.setAdapter(riwayatAdapter);

        // On recreation the fragment manager restores the fragment it already holds. Adding one
        // only when there is no saved state keeps a single ProfilFragment in flProfil.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flProfil, new ProfilFragment()).commit();
        }

        btnMulaiTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, TestActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A single-value listener fires once and is then removed, so repeated resumes do not pile
        // up listeners. Children arrive sorted by key, so entries under "1" and "2" list in that
        // order whatever order they were written in.
        FirebaseDatabase.getInstance().getReference().child("User").child(FirebaseAuth.getInstance().getUid()).child("riwayat").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Clearing first keeps a second resume from appending the same results again.
                hasilTests.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    hasilTests.add(snapshot.getValue(HasilTest.class));
                }
                // The adapter is told after the whole loop, so the list redraws once per read
                // rather than once per item.
                riwayatAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
}
