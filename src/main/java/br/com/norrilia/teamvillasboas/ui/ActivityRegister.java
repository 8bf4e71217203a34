/*
 * Validates the registration form on the main thread and, when it passes, runs RegisterTask. The
 * task shows a progress dialog, posts the fields as a UTF-8 form to the register endpoint and
 * parses the JSON reply. It reduces the outcome to one string that onPostExecute branches on. "OK"
 * closes the screen with a toast, null shows a connection alert, and any other text is shown as
 * the server's message.
 */
package br.com.norrilia.teamvillasboas.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Account creation: name, e-mail and password posted to the server's register endpoint. The
 * server's error (an e-mail already used) is shown; on success the user is told to log in.
 */
public class ActivityRegister extends AppCompatActivity {
    private static final String TAG = ActivityRegister.class.getSimpleName();

    private EditText edtNome;
    private EditText edtEmail;
    private EditText edtSenha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilLog.LOGD(TAG, "onCreate");
        setContentView(R.layout.activity_register);
        setTitle(R.string.register_title);

        edtNome = (EditText) findViewById(R.id.edt_register_nome);
        edtEmail = (EditText) findViewById(R.id.edt_register_email);
        edtSenha = (EditText) findViewById(R.id.edt_register_senha);

        findViewById(R.id.btn_register_enviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cadastrar();
            }
        });
    }

    /** The login's checks, in the same order, with the name also required. */
    public void cadastrar() {
        // Only the name is trimmed; e-mail and password are checked and sent exactly as typed, so
        // spaces in the password count toward the six characters.
        String nome = edtNome.getText().toString().trim();
        String email = edtEmail.getText().toString();
        String senha = edtSenha.getText().toString();

        // Each failure shows one toast for the first rule broken; e.g. an empty name gives the
        // fill-in message even when the e-mail is also invalid.
        if (nome.length() > 0 && email.length() > 0 && senha.length() > 0) {
            if (AndroidUtils.isEmailValid(email)) {
                if (senha.length() >= 6) {
                    if (AndroidUtils.isNetworkAvailable(this)) {
                        // A new task is created for each valid tap, since an AsyncTask instance
                        // runs only once.
                        new RegisterTask(nome, email, senha).execute();
                    } else {
                        Toast.makeText(this, "Verifique sua conexão com a internet.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "A senha deve ter ao menos 6 caracteres.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "O email fornecido não é válido.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Por favor, preencha nome, e-mail e senha.", Toast.LENGTH_SHORT).show();
        }
    }

    /** Returns "OK", the server's error message, or null when the server could not be reached. */
    private class RegisterTask extends AsyncTask<Void, Void, String> {
        /**
         * Copied from the form at click time, so the background thread does not read the
         * EditTexts.
         */
        private final String nome, email, senha;
        private MaterialDialog dialog;

        RegisterTask(String nome, String email, String senha) {
            this.nome = nome;
            this.email = email;
            this.senha = senha;
        }

        @Override
        protected void onPreExecute() {
            // Built so a touch outside does not cancel it; it stays until onPostExecute dismisses
            // it.
            dialog = new MaterialDialog.Builder(ActivityRegister.this).content(R.string.txt_sending_request)
                    .progress(true, 0).widgetColorRes(R.color.colorPrimary)
                    .canceledOnTouchOutside(false).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                HttpClient client = new DefaultHttpClient();
                // Only the connection timeout is set, to 10 seconds.
                HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
                HttpPost post = new HttpPost("https://fitapi.example/api/register");

                List<NameValuePair> campos = new ArrayList<NameValuePair>();
                campos.add(new BasicNameValuePair("name", nome));
                campos.add(new BasicNameValuePair("email", email));
                campos.add(new BasicNameValuePair("password", senha));
                // Fixed application identifier sent with every registration.
                campos.add(new BasicNameValuePair("app", "YOUR_APP_ID"));
                post.setEntity(new UrlEncodedFormEntity(campos, "UTF-8"));

                HttpResponse response = client.execute(post);
                // The body must be JSON; anything else throws and ends in the catch, returning
                // null.
                JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
                // The server flags a failure with response_error equal to 1; the code is only
                // logged, and its message (or the fixed fallback when absent) becomes the result.
                if (1 == json.optInt("response_error")) {
                    UtilLog.LOGD(TAG, "errorCode: " + json.optString("response_error_code"));
                    return json.optString("response_error_message", "Falha ao realizar cadastro.");
                }
                // Any reply without that flag counts as success, whatever the HTTP status.
                return "OK";
            } catch (Exception e) {
                // Network and parse failures alike return null, which onPostExecute reports as a
                // connection problem.
                UtilLog.LOGE(TAG, e.getMessage(), e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissed before branching, so the progress dialog never stays under the alert or
            // after finish.
            dialog.dismiss();
            if (s == null) {
                AndroidUtils.alertDialog(ActivityRegister.this, "Falha ao realizar cadastro.\nVerifique a sua conexão com a internet.");
            } else if (s.equals("OK")) {
                Toast.makeText(ActivityRegister.this, "Cadastro realizado! Entre com seu e-mail e senha.", Toast.LENGTH_LONG).show();
                finish();
            } else {
                AndroidUtils.alertDialog(ActivityRegister.this, s);
            }
        }
    }
}
