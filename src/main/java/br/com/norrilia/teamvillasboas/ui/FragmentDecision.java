package br.com.norrilia.teamvillasboas.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

/**
 * Tab 1: holds the container R.id.layout_fragment_decisao and, on every resume, puts the login
 * (logged out) or the user's trainings (logged in, tag "FRAGMENT_INAPP") into it, through the
 * activity's fragment manager, as FragmentLogin and FragmentInapp expect.
 */
public class FragmentDecision extends Fragment {
    private static final String TAG = FragmentDecision.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UtilLog.LOGD(TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_decision, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        UtilLog.LOGD(TAG, "onResume");

        boolean isLogged = new SharedUtils(getActivity()).getBooleanFromShared("Login", false);
        // The activity's manager, the same one FragmentLogin uses, so both see the same fragment
        // in this container.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment current = fm.findFragmentById(R.id.layout_fragment_decisao);

        // Nothing to do when the wanted screen is already shown in this container. After a login
        // FragmentLogin puts a second FragmentDecision into the container: that one finds itself
        // here, and its replace below removes it and leaves FragmentInapp in the outer container.
        Class<?> wanted = isLogged ? FragmentInapp.class : FragmentLogin.class;
        // Comparing parents tells this container apart from a nested one with the same id.
        if (current != null && current.getClass() == wanted && current.getView() != null
                && current.getView().getParent() == getView()) {
            return;
        }

        if (isLogged) {
            // commit() is asynchronous, so the replace runs after this onResume returns. The tag
            // lets others find the trainings fragment.
            fm.beginTransaction().replace(R.id.layout_fragment_decisao, new FragmentInapp(), "FRAGMENT_INAPP").commit();
        } else {
            fm.beginTransaction().replace(R.id.layout_fragment_decisao, new FragmentLogin(), "FRAGMENT_LOGIN").commit();
        }
    }
}
