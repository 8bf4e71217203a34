/*
 * Checks the email and password fields in order and starts LoginTask, closing this screen from the
 * task's callback after a success toast. The forgot button sends a reset request for the typed
 * email, and the register button opens ActivityRegister on top. It reuses the fragment_login
 * layout and returns no result data, so callers read the login state themselves after it closes.
 */
package br.com.norrilia.teamvillasboas.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.gcm.Gcm;
import br.com.norrilia.teamvillasboas.tasks.ForgotPasswordTask;
import br.com.norrilia.teamvillasboas.tasks.LoginTask;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

/**
 * Login opened from FragmentInapp's prompt: the same checks and tasks as FragmentLogin, and on
 * success it just closes, so FragmentInapp and MainActivity re-read the login when they resume.
 */
public class ActivityLogin extends AppCompatActivity {
    private static final String TAG = ActivityLogin.class.getSimpleName();

    private EditText edtUser;
    private EditText edtPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilLog.LOGD(TAG, "onCreate");
        setContentView(R.layout.fragment_login);

        edtUser = (EditText) findViewById(R.id.edt_login_email);
        edtPass = (EditText) findViewById(R.id.edt_login_senha);
        // Shown here so the register button inside it can be reached from this screen.
        findViewById(R.id.lyt_createaccount).setVisibility(View.VISIBLE);

        findViewById(R.id.btn_login_entrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.btn_login_esqueceu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                esqueceu();
            }
        });
        findViewById(R.id.btn_login_cadastrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityLogin.this, ActivityRegister.class));
            }
        });
    }

    /** Same checks, in the same order and with the same messages, as FragmentLogin.login(). */
    public void login() {
        // Taken untrimmed, so surrounding spaces count toward the length checks and go to the
        // email check.
        String userLogin = edtUser.getText().toString();
        String userPass = edtPass.getText().toString();

        // Each check stops at the first failure with its own toast, in this order: both fields
        // filled, valid email, password of at least 6 characters, network available. A valid email
        // with "12345" stops at the length check, since 5 is less than 6.
        if (userLogin.length() > 0 && userPass.length() > 0) {
            if (AndroidUtils.isEmailValid(userLogin)) {
                if (userPass.length() >= 6) {
                    if (AndroidUtils.isNetworkAvailable(this)) {
                        // Gcm init runs on every attempt that passes all checks, before LoginTask
                        // starts.
                        new Gcm(this).init();

                        new LoginTask(this, userLogin, userPass, new LoginTask.LoginCallback() {
                            @Override
                            public void callback() {
                                Toast.makeText(ActivityLogin.this, "Login realizado com sucesso!", Toast.LENGTH_SHORT).show();
                                // The screen closes only inside the callback, after the success
                                // toast.
                                finish();
                            }
                        }).execute();
                    } else {
                        Toast.makeText(this, "Verifique sua conexão com a internet.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "A senha dever ter mais de 6 caracteres.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "O email fornecido não é válido.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Por favor, informe o nome de usuário e a senha.", Toast.LENGTH_SHORT).show();
        }
    }

    public void esqueceu() {
        // Uses the same field as login. Only emptiness and email validity are checked, with no
        // network check, before ForgotPasswordTask runs.
        String userMail = edtUser.getText().toString();

        if (userMail.length() > 0) {
            if (AndroidUtils.isEmailValid(userMail)) {
                new ForgotPasswordTask(this, userMail).execute();
            } else {
                Toast.makeText(this, "O email fornecido não é válido.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Por favor, digite o email cadastrado no sistema.", Toast.LENGTH_SHORT).show();
        }
    }
}
