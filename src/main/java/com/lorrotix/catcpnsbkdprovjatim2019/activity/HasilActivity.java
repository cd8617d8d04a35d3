/*
 * Displays one finished test result. It reads a HasilTest from its starting intent and writes the
 * total points, the status, the three category scores to two decimals and the remaining time into
 * the layout's text views.
 */
package com.lorrotix.catcpnsbkdprovjatim2019.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrotix.catcpnsbkdprovjatim2019.R;
import com.lorrotix.catcpnsbkdprovjatim2019.model.HasilTest;

/**
 * Shows the HasilTest passed as the extra "hasil".
 */
public class HasilActivity extends AppCompatActivity {
    private TextView tvPoin, tvStatus, tvTwk, tvTiu, tvTkp, tvSisaWaktu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hasil);
        tvPoin = findViewById(R.id.tvPoin);
        tvStatus = findViewById(R.id.tvStatus);
        tvTwk = findViewById(R.id.tvTwk);
        tvTiu = findViewById(R.id.tvTiu);
        tvTkp = findViewById(R.id.tvTkp);
        tvSisaWaktu = findViewById(R.id.tvSisaWaktu);

        // The caller must put a HasilTest under the key "hasil". The lines below use it with no
        // null check, so the extra has to be present. The total is always shown against a fixed
        // 500, so 102 points reads "102/500".
        HasilTest hasilTest = getIntent().getParcelableExtra("hasil");
        tvPoin.setText(hasilTest.getPoin() + "/500");
        tvStatus.setText(hasilTest.getStatus());
        tvTwk.setText(String.format("TWK : %.2f", hasilTest.getPoinTwk()));
        tvTiu.setText(String.format("TIU : %.2f", hasilTest.getPoinTiu()));
        tvTkp.setText(String.format("TKP : %.2f", hasilTest.getPoinTkp()));
        tvSisaWaktu.setText("Sisa Waktu : " + hasilTest.getSisaWaktu());
    }
}
