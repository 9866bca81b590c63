/*
 * Builds the account home screen. onCreateView inflates the layout, loads AppPreferences into
 * MainActivity's shared static fields and picks the service base URL. It then wires the Payments,
 * Reports, Settings and Business Tools text and image views to listener classes that each keep a
 * reference back to this fragment. When the stored first-login flag is "1", a dialog points the
 * user toward MyPassword. showAlert is package-visible so the Business Tools listeners can report
 * denied access through it.
 */
package com.mitarel.mitarel;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class AccountFragment extends Fragment {
    public AccountFragment() {

    }

    /**
     * The positive button opens MyPassword through ProfileDialogListener, and the negative button
     * is handled by AccountDialogCancelListener.
     */
    private void showPasswordPrompt() {
        new AlertDialog.Builder(getActivity()).setTitle("Account")
                .setMessage("You can change your password on the 'My Profile' option in Settings")
                .setPositiveButton("Go to My Profile", new ProfileDialogListener(this))
                .setNegativeButton("Cancel", new AccountDialogCancelListener(this))
                .create().show();
    }

    final void showAlert(String title, String message) {
        new AlertDialog.Builder(getActivity()).setTitle(title)
                .setMessage(message)
                .setPositiveButton("Ok", new OkDialogListener(this))
                .create().show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // getArguments must be non-null and hold "planet_number", and the index must lie within
        // menu_array, or the lookup throws.
        int i = getArguments().getInt("planet_number");
        String menuTitle = getResources().getStringArray(R.array.menu_array)[i];
        getResources().getIdentifier(menuTitle.toLowerCase(Locale.getDefault()), "drawable", getActivity().getPackageName());
        // MainActivity.preferences is replaced each time the view is created, so later listeners
        // read whatever this call loaded.
        MainActivity.preferences = new AppPreferences(getActivity());
        if (MainActivity.preferences.getFirstLogin().equals("1")) {
            showPasswordPrompt();
        }

        // These static TextView references point at the views of the most recently inflated
        // layout.
        MainActivity.txtPayments = (TextView)rootView.findViewById(R.id.txtPayments);
        MainActivity.txtSettings = (TextView)rootView.findViewById(R.id.txtSettings);
        MainActivity.txtBusinessTools = (TextView)rootView.findViewById(R.id.txtBusinessTools);
        MainActivity.txtReports = (TextView)rootView.findViewById(R.id.txtReports);
        ImageView imgPayments = (ImageView)rootView.findViewById(R.id.imgPayments);
        ImageView imgReports = (ImageView)rootView.findViewById(R.id.imgReports);
        // Fall back to the default service URL when the stored one is missing or malformed
        if(MainActivity.preferences.getBaseUrl().length() >= 2 && !MainActivity.preferences.getBaseUrl().contains(" ") ){
            MainActivity.baseUrl = MainActivity.preferences.getBaseUrl();
        }else{
            // Writing the default back means a later onCreateView passes the check above; for
            // example, a stored value of "" or one containing a space is replaced.
            MainActivity.baseUrl = MainActivity.defaultBaseUrl;
            MainActivity.preferences.setBaseUrl(MainActivity.defaultBaseUrl);
        }
        // The text and image of each entry open the same target, and only the Business Tools pair
        // checks the admin flag first.
        rootView.findViewById(R.id.txtSettings).setOnClickListener(new SettingsTextListener(this));
        rootView.findViewById(R.id.imgSettings).setOnClickListener(new SettingsImageListener(this));
        rootView.findViewById(R.id.txtPayments).setOnClickListener(new PaymentsTextListener(this));
        rootView.findViewById(R.id.imgPayments).setOnClickListener(new PaymentsImageListener(this));
        rootView.findViewById(R.id.txtReports).setOnClickListener(new ReportsTextListener(this));
        rootView.findViewById(R.id.imgReports).setOnClickListener(new ReportsImageListener(this));
        rootView.findViewById(R.id.imgBusinessTools).setOnClickListener(new BusinessToolsImageListener(this));
        rootView.findViewById(R.id.txtBusinessTools).setOnClickListener(new BusinessToolsTextListener(this));

        getActivity().setTitle("Demo Store");



        return rootView;
    }

}
