/*
 * Handles email and password sign-in through FirebaseAuth. onCreate first checks for a current
 * user and, if one exists, skips the form entirely. Otherwise a click on the button validates both
 * fields and starts an asynchronous sign-in. Its completion callback either opens MainActivity or
 * shows a toast.
 */
package com.lorrotix.catcpnsbkdprovjatim2019.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lorrotix.catcpnsbkdprovjatim2019.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Signs the user in with email and password. A user who is already signed in goes straight on to
 * MainActivity.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText etEmail, etPassword;
    private Button btnMasuk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This check runs before setContentView. The return keeps the rest of onCreate from
        // binding views and a listener for a screen that is already closing. finish() removes this
        // screen, so Back from MainActivity does not come back to it.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        btnMasuk = findViewById(R.id.btnMasuk);

        btnMasuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the email is trimmed. The password is checked in trimmed form, so a
                // password of only spaces is rejected, but it is sent exactly as typed.
                String email = etEmail.getText().toString().trim();
                String password = etPassword.getText().toString();
                // Errors appear one at a time. An empty email is reported first, and the password
                // is not checked until the email has text.
                if (TextUtils.isEmpty(email)) {
                    etEmail.setError("Email tidak boleh kosong");
                } else if (TextUtils.isEmpty(password.trim())) {
                    etPassword.setError("Password tidak boleh kosong");
                } else {
                    // The result arrives later in the completion listener. Any unsuccessful task,
                    // not only a wrong password, shows the same toast and leaves the screen open.
                    FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                finish();
                            } else {
                                Toast.makeText(LoginActivity.this, "Email atau password salah", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }
}
