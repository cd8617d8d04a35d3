/*
 * Drives the question grid of a test: one numbered cell per Soal, coloured by its matching
 * Jawaban, plus a cursor pos for the question currently shown in TestActivity. Answers sit in a
 * list parallel to the questions, created in the constructor, so index i in both lists means the
 * same question. The navigation methods move pos and push the question, its answer and the index
 * back to the activity through setSoal. The marking and answer setters act on the answer at pos
 * and refresh that cell. Tapping a cell stores the activity's current selection before the jump.
 */
package com.lorrotix.catcpnsbkdprovjatim2019.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrotix.catcpnsbkdprovjatim2019.R;
import com.lorrotix.catcpnsbkdprovjatim2019.activity.TestActivity;
import com.lorrotix.catcpnsbkdprovjatim2019.model.Jawaban;
import com.lorrotix.catcpnsbkdprovjatim2019.model.PilihanJawaban;
import com.lorrotix.catcpnsbkdprovjatim2019.model.Soal;

import java.util.ArrayList;

public class TestAdapter extends RecyclerView.Adapter<TestAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Soal> soals;
    /**
     * One Jawaban per question, in the same order as soals; getJawabans returns this list itself.
     */
    private ArrayList<Jawaban> jawabans = new ArrayList<>();
    private TestActivity activity;
    /**
     * Index of the question on screen; starts at the first question.
     */
    private int pos = 0;

    public TestAdapter(Context context, Activity activity, ArrayList<Soal> soals) {
        this.context = context;
        this.soals = soals;
        // The cast ties the adapter to a TestActivity host; any other Activity throws
        // ClassCastException here.
        this.activity = (TestActivity) activity;
        for (int i = 0; i < soals.size(); i++) {
            jawabans.add(new Jawaban(new PilihanJawaban("", 0)));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_nomor_soal, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.nomor.setText(String.valueOf(position + 1));
        // The stored answer index is the view id of the chosen option, turned into a letter for
        // the cell.
        holder.jawaban.setText(getHurufJawaban(jawabans.get(position).getIndexJawaban()));
        // Marking takes precedence: a marked question is yellow even if answered, an unmarked
        // answered one is green, and one with index -1 is grey.
        if (jawabans.get(position).isDitandai()) {
            holder.itemView.setBackgroundResource(R.color.colorYellow);
        } else if (jawabans.get(position).getIndexJawaban() != -1) {
            holder.itemView.setBackgroundResource(R.color.colorGreen);
        } else {
            holder.itemView.setBackgroundResource(R.color.colorGrey);
        }
    }

    @Override
    public int getItemCount() {
        return soals.size();
    }

    public Jawaban getJawaban() {
        return jawabans.get(pos);
    }

    public Soal getSoal() {
        return soals.get(pos);
    }

    public int getPos() {
        return pos;
    }

    /**
     * Expects a next question to exist; with pos on the last index, soals.get throws
     * IndexOutOfBoundsException.
     */
    public void selanjutnya() {
        pos++;
        activity.setSoal(soals.get(pos), jawabans.get(pos), pos);
    }

    /**
     * Expects pos above zero; from the first question this reads index -1 and throws.
     */
    public void sebelumnya() {
        pos--;
        activity.setSoal(soals.get(pos), jawabans.get(pos), pos);
    }

    public void tandai() {
        jawabans.get(pos).setDitandai(true);
        notifyItemChanged(pos);
    }

    public void hapusTanda() {
        jawabans.get(pos).setDitandai(false);
        notifyItemChanged(pos);
    }

    /**
     * -1 stands for no choice; the value is stored either way, but only a real choice redraws the
     * cell at pos.
     */
    public void setJawaban(int index) {
        jawabans.get(pos).setIndexJawaban(index);
        if (index != -1) {
            notifyItemChanged(pos);
        }
    }

    public void setPilihanJawaban(PilihanJawaban jawaban) {
        jawabans.get(pos).setPilihanJawaban(jawaban);
    }

    public ArrayList<Jawaban> getJawabans() {
        return jawabans;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nomor;
        private TextView jawaban;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            nomor = itemView.findViewById(R.id.nomor_card_soal);
            jawaban = itemView.findViewById(R.id.nomor_card_jawaban);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order matters: the selection is saved against the old pos, and getSoal still
                    // returns the old question, so the answer lands on the question being left.
                    setJawaban(activity.getIndex());
                    setPilihanJawaban(activity.getPilihanJawaban(getSoal()));
                    activity.setSoal(soals.get(getAdapterPosition()), jawabans.get(getAdapterPosition()), getAdapterPosition());
                    // pos moves last, after the activity has already been given the tapped
                    // question and index.
                    pos = getAdapterPosition();
                }
            });
        }
    }

    /**
     * Maps option view ids to letters; -1 or any other id gives an empty string, so unanswered
     * cells show no letter.
     */
    private String getHurufJawaban(int id) {
        if (id != -1) {
            switch (id) {
                case (R.id.jawabanA):
                    return "A";
                case (R.id.jawabanB):
                    return "B";
                case (R.id.jawabanC):
                    return "C";
                case (R.id.jawabanD):
                    return "D";
                case (R.id.jawabanE):
                    return "E";
            }
        }
        return "";
    }
}
