package br.com.norrilia.teamvillasboas.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.database.TableHistory;
import br.com.norrilia.teamvillasboas.database.TableInappPurchase;
import br.com.norrilia.teamvillasboas.database.TableMessage;
import br.com.norrilia.teamvillasboas.database.TableProfile;
import br.com.norrilia.teamvillasboas.database.TableUser;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

/**
 * User menu: the user's name and e-mail, and the logout.
 */
public class ActivityMore extends AppCompatActivity {
    private static final String TAG = ActivityMore.class.getSimpleName();

    private SharedUtils shared;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilLog.LOGD(TAG, "onCreate");
        setContentView(R.layout.activity_more);
        setTitle(R.string.more_title);

        shared = new SharedUtils(this);
        // "AdminId" holds the logged-in user's local id as a string; "0" is what logout writes
        // back, so the parse always gets digits from this class's own writes.
        user = new TableUser(this).getUser(Integer.valueOf(shared.getStringFromShared("AdminId", "0")));

        ((TextView) findViewById(R.id.txt_nome)).setText(user.getFirstName() + " " + user.getLastName());
        ((TextView) findViewById(R.id.txt_email)).setText(user.getEmail());

        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    /**
     * Undoes what LoginTask set. History not yet sent stays, with the user's apiKey saved as
     * "oldUser_apiKey", so the next login sends it; the user's rows go, so the same e-mail can
     * log in again.
     */
    public void logout() {
        UtilLog.LOGD(TAG, "logout");
        // The apiKey is saved only while rows are still unsynced; otherwise nothing is written
        // here, so an earlier "oldUser_apiKey" stays as it was.
        if (new TableHistory(this).getNotSyncHistoryCount() > 0) {
            shared.saveStringToShared("oldUser_apiKey", user.getApiKey());
        }

        // The profile rows are keyed by the user id as a string, the user row by the int id.
        new TableProfile(this).deleteProfile(String.valueOf(user.get_id()));
        new TableInappPurchase(this).deleteAllSync();
        new TableMessage(this).deleteAll();
        new TableUser(this).deleteUser(user.get_id());

        // All four keys are reset together, each to the same "0" or false default that the readers
        // pass.
        shared.saveBooleanToShared("Login", false);
        shared.saveStringToShared("AdminId", "0");
        shared.saveStringToShared("UserServerId", "0");
        shared.saveStringToShared("UserTRainerId", "0");

        // MainActivity and FragmentDecision read the login again when they resume.
        finish();
    }
}
