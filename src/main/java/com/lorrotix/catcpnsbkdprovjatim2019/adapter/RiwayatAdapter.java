/*
 * Shows the list of past test results, one row per HasilTest in the list passed to the
 * constructor, and opens HasilActivity for the row that is tapped. Each row gets a number counted
 * from one, the exam date, the points out of 500 and the quoted status. The adapter keeps the
 * caller's list reference, so after that list changes the adapter must be notified before the rows
 * update.
 */
package com.lorrotix.catcpnsbkdprovjatim2019.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrotix.catcpnsbkdprovjatim2019.R;
import com.lorrotix.catcpnsbkdprovjatim2019.activity.HasilActivity;
import com.lorrotix.catcpnsbkdprovjatim2019.model.HasilTest;

import java.util.ArrayList;

public class RiwayatAdapter extends RecyclerView.Adapter<RiwayatAdapter.ViewHolder> {
    private Context context;
    private ArrayList<HasilTest> hasilTests;

    public RiwayatAdapter(Context context, ArrayList<HasilTest> hasilTests) {
        this.context = context;
        this.hasilTests = hasilTests;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_riwayat, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Position is zero-based, so the first row reads "Hasil Tes ke 1".
        holder.tvRiwayatKe.setText("Hasil Tes ke " + (position + 1));
        holder.tvTanggal.setText(hasilTests.get(position).getTanggalUjian());
        // The denominator is fixed text rather than a model value, so 350 points shows as
        // "350/500".
        holder.tvPoin.setText(hasilTests.get(position).getPoin() + "/500");
        holder.tvStatus.setText("\"" + hasilTests.get(position).getStatus() + "\"");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HasilActivity.class);
                // The whole HasilTest travels under the key "hasil", so HasilActivity reads it
                // back with that key, and HasilTest must be usable as an Intent extra.
                intent.putExtra("hasil", hasilTests.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return hasilTests.size();
    }

    /**
     * Looks up the four text views once per inflated row, so binding only sets their text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRiwayatKe;
        private TextView tvTanggal;
        private TextView tvPoin;
        private TextView tvStatus;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvRiwayatKe = itemView.findViewById(R.id.tvRiwayatKe);
            tvPoin = itemView.findViewById(R.id.tvPoin);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvTanggal = itemView.findViewById(R.id.tvTanggal);
        }
    }
}
