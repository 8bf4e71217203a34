/*
 * Collects an e-mail and password, checks them locally, then runs LoginTask; the forgot-password
 * link runs ForgotPasswordTask instead, each only after its own checks pass. The host activity
 * must implement InterfaceMainFromFragments, because onCreateView casts it to that type. The login
 * success callback uses that interface after swapping FragmentDecision into
 * layout_fragment_decisao. Click listeners are set in onResume and so are replaced on every
 * resume; the register button opens ActivityRegister.
 */
package br.com.norrilia.teamvillasboas.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.gcm.Gcm;
import br.com.norrilia.teamvillasboas.interfaces.InterfaceMainFromFragments;
import br.com.norrilia.teamvillasboas.tasks.ForgotPasswordTask;
import br.com.norrilia.teamvillasboas.tasks.LoginTask;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

public class FragmentLogin extends Fragment {
    private static final String TAG = FragmentLogin.class.getSimpleName();

    private EditText edtUser;
    private EditText edtPass;
    private TextView btn_login_esqueceu;
    private TextView btnLogin;
    private TextView btnCadastrar;
    private LinearLayout lyt_createaccount;

    private InterfaceMainFromFragments inputChangeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UtilLog.LOGD(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.fragment_login, container, false);

        edtUser = (EditText) v.findViewById(R.id.edt_login_email);
        edtPass = (EditText) v.findViewById(R.id.edt_login_senha);
        btnLogin = (TextView) v.findViewById(R.id.btn_login_entrar);
        btnCadastrar = (TextView) v.findViewById(R.id.btn_login_cadastrar);
        btn_login_esqueceu = (TextView) v.findViewById(R.id.btn_login_esqueceu);
        lyt_createaccount = (LinearLayout) v.findViewById(R.id.lyt_createaccount);
        // The cast throws ClassCastException at view creation if the host activity does not
        // implement InterfaceMainFromFragments, not later inside the login callback.
        inputChangeCallback = (InterfaceMainFromFragments) getActivity();

        return v;

    }

    @Override
    public void onResume() {
        super.onResume();
        UtilLog.LOGD(TAG, "onResume");
        // The create-account block is set visible on every resume, whatever the layout declares.
        lyt_createaccount.setVisibility(View.VISIBLE);

        btn_login_esqueceu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilLog.LOGD(TAG, "esqueceu()");
                esqueceu();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilLog.LOGD(TAG, "login()");
                login();
            }
        });
        btnCadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilLog.LOGD(TAG, "btnCadastrar()");

                Intent it = new Intent(getActivity(), ActivityRegister.class);
                startActivity(it);

            }
        });
    }

    /**
     * The checks run in order, and each failure shows one toast and stops: both fields non-empty,
     * e-mail format, password of at least 6 characters (exactly 6 passes), then network. Example:
     * a valid e-mail with a 5-character password stops at the length check without touching the
     * network.
     */
    public void login() {
        String userLogin = edtUser.getText().toString();
        String userPass = edtPass.getText().toString();

        if (userLogin.length() > 0 && userPass.length() > 0) {
            if (AndroidUtils.isEmailValid(userLogin)) {
                if (userPass.length() >= 6) {
                    if (AndroidUtils.isNetworkAvailable(getActivity())) {
                        // Gcm is initialised on every attempt that passes validation, before
                        // LoginTask is created.
                        Gcm gcm = new Gcm(getActivity());
                        gcm.init();

                        LoginTask login = new LoginTask(getActivity(), userLogin, userPass, new LoginTask.LoginCallback() {
                            @Override
                            public void callback() {
                                // Runs after a successful login. When the user has left the
                                // screen, FragmentDecision shows the trainings on the next resume.
                                if (!isResumed()) {
                                    return;
                                }
                                // Hides the keyboard with the password field's window token. This
                                // line is reached only while the fragment is resumed, so
                                // getActivity is attached here.
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(edtPass.getWindowToken(), 0);
                                Toast.makeText(getActivity(), "Login realizado com sucesso!", Toast.LENGTH_SHORT).show();
                                Fragment fragment = new FragmentDecision();
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                // commit schedules the replace instead of running it at once, so
                                // checkMeunuOptions below is called before FragmentDecision is
                                // attached.
                                fragmentTransaction.replace(R.id.layout_fragment_decisao, fragment, "FRAGMENT_DECISION");
                                fragmentTransaction.commit();
                                inputChangeCallback.checkMeunuOptions();
                            }
                        });
                        login.execute();
                    } else {
                        Toast.makeText(getActivity(), "Verifique sua conexão com a internet.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "A senha dever ter mais de 6 caracteres.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "O email fornecido não é válido.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "Por favor, informe o nome de usuário e a senha.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the same e-mail field as login and ignores the password. Only a non-empty, well-formed
     * address starts ForgotPasswordTask, and unlike login there is no network check before it.
     */
    public void esqueceu() {
        String userMail = edtUser.getText().toString();
        UtilLog.LOGD("FragmentLogin", "userMail = " + userMail);

        if (userMail.length() > 0) {
            if (AndroidUtils.isEmailValid(userMail)) {
                UtilLog.LOGD("FragmentLogin", "executa a task");
                ForgotPasswordTask password = new ForgotPasswordTask(getActivity(), userMail);
                password.execute();
            } else {
                Toast.makeText(getActivity(), "O email fornecido não é válido.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "Por favor, digite o email cadastrado no sistema.", Toast.LENGTH_SHORT).show();
        }
    }

}
