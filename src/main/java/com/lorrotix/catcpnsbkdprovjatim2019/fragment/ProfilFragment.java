/*
 * Shows the signed-in user's profile and offers logout and a password change. Once the view
 * exists, the current FirebaseAuth user's node under "User"/uid in the realtime database is read
 * once, and its four fields fill the text views. Logout signs out, opens LoginActivity and
 * finishes the host activity. The password change opens a dialog that checks three fields, then
 * reauthenticates with the old password and, only if that succeeds, calls updatePassword, with a
 * progress dialog covering both network steps and toasts reporting the outcome. firebaseUser is
 * set in onViewCreated and reused by the password flow, so that flow depends on the view having
 * been created first.
 */
package com.lorrotix.catcpnsbkdprovjatim2019.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorrotix.catcpnsbkdprovjatim2019.R;
import com.lorrotix.catcpnsbkdprovjatim2019.activity.LoginActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class ProfilFragment extends Fragment implements View.OnClickListener {
    /**
     * Found in onViewCreated; the database callback writes into the first four.
     */
    private TextView tvNama, tvEmail, tvNomorIndukKependudukan, tvTempatTanggalLahir, tvGantiPassword;
    private Button btnLogout;
    /**
     * Current user at view creation; its uid selects the profile node and its email builds the
     * reauthentication credential.
     */
    private FirebaseUser firebaseUser;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profil, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvNama = view.findViewById(R.id.tvNamaProfil);
        tvEmail = view.findViewById(R.id.tvEmailProfil);
        tvNomorIndukKependudukan = view.findViewById(R.id.tvNomorIndukKependudukanProfil);
        tvTempatTanggalLahir = view.findViewById(R.id.tvTempatTanggalLahirProfil);
        tvGantiPassword = view.findViewById(R.id.tvGantiPasswordProfil);
        btnLogout = view.findViewById(R.id.btnKeluar);
        tvGantiPassword.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        // getCurrentUser returns null when nobody is signed in, so this screen expects a signed-in
        // user.
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // A single-value listener reads the node once, so later database changes do not reach the
        // screen.
        FirebaseDatabase.getInstance().getReference().child("User").child(firebaseUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each of the four keys must be present, since toString is called directly on
                // getValue's result.
                tvNama.setText(dataSnapshot.child("nama").getValue().toString());
                tvEmail.setText(dataSnapshot.child("email").getValue().toString());
                tvNomorIndukKependudukan.setText(dataSnapshot.child("nomorIndukKependudukan").getValue().toString());
                tvTempatTanggalLahir.setText(dataSnapshot.child("tempatTanggalLahir").getValue().toString());
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // isAdded keeps the toast from running after the fragment has left its activity,
                // when getContext would be null.
                if (isAdded()) {
                    Toast.makeText(getContext(), "Gagal memuat profil", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both clickable views share this fragment as listener, so the view id chooses the action.
        switch (v.getId()) {
            case R.id.btnKeluar:
                FirebaseAuth.getInstance().signOut();
                startActivity(new Intent(getContext(), LoginActivity.class));
                // Finishing the host removes it from the back stack, so Back from the login screen
                // does not return here.
                getActivity().finish();
                break;
            case R.id.tvGantiPasswordProfil:
                editPassword();
                break;
        }
    }

    private void editPassword() {
        // The dialog is built empty and given a custom view; its own Save button drives the whole
        // flow rather than dialog buttons.
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The throwaway LinearLayout lets the layout root's parameters resolve, and attachToRoot
        // false keeps the view out of it.
        final View view = inflater.inflate(R.layout.view_edit_password, new LinearLayout(getContext()), false);
        alertDialog.setView(view);

        final EditText editTextOldPass = view.findViewById(R.id.editPasswordLama);
        final EditText editTextNewPass = view.findViewById(R.id.editPasswordBaru);
        final EditText editTextNewPassAgain = view.findViewById(R.id.editPasswordBaruLagi);

        Button save = view.findViewById(R.id.editPasswordSimpan);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty old, empty new, empty
                // confirmation, then mismatch. Emptiness is tested on trimmed text, while the
                // match check and the values sent use the text as typed.
                if (TextUtils.isEmpty(editTextOldPass.getText().toString().trim())) {
                    editTextOldPass.setError("Password Lama tidak boleh kosong");
                } else if (TextUtils.isEmpty(editTextNewPass.getText().toString().trim())) {
                    editTextNewPass.setError("Password Baru tidak boleh kosong");
                } else if (TextUtils.isEmpty(editTextNewPassAgain.getText().toString().trim())) {
                    editTextNewPassAgain.setError("Konfirmasi tidak boleh kosong");
                } else if (!editTextNewPass.getText().toString().equals(editTextNewPassAgain.getText().toString())) {
                    editTextNewPass.setError("Password berbeda");
                    editTextNewPassAgain.setError("Password berbeda");
                } else {
                    final ProgressDialog progressDialog = new ProgressDialog(getContext());
                    progressDialog.setMessage("Mengganti password...");
                    // The dialog cannot be cancelled, so every completion branch below must
                    // dismiss it while the screen is still there.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // Firebase asks for a recent sign-in before a password change, so a credential
                    // from the account email and the typed old password is checked first.
                    AuthCredential credential = EmailAuthProvider.getCredential(firebaseUser.getEmail(), editTextOldPass.getText().toString());
                    firebaseUser.reauthenticate(credential).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                // The new password is read from the field when reauthentication
                                // completes, not at the moment Save was pressed.
                                firebaseUser.updatePassword(editTextNewPass.getText().toString()).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        // The screen may be gone by now; the password is changed
                                        // all the same, with nothing left to show it on.
                                        if (!isAdded()) {
                                            return;
                                        }
                                        if (task.isSuccessful()) {
                                            progressDialog.dismiss();
                                            Toast.makeText(getContext(), "Pasword berhasil diganti", Toast.LENGTH_SHORT).show();
                                        } else {
                                            progressDialog.dismiss();
                                            Toast.makeText(getContext(), "Gagal mengganti password", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } else if (isAdded()) {
                                progressDialog.dismiss();
                                Toast.makeText(getContext(), "Password Salah", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // The edit dialog closes as soon as the request starts, not when it finishes;
                    // the progress dialog stays until a callback dismisses it.
                    alertDialog.cancel();
                }
            }
        });
        // Shown only after the Save listener is in place, so the first tap already runs the
        // checks.
        alertDialog.show();
    }
}
