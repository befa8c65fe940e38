/*
 * Builds the settings screen: onCreate registers an activity-result launcher and reads
 * preferences, then onCreateView inflates the layout, binds and fills the views from PrefManager,
 * and only after that attaches listeners. Each row either opens a dialog, swaps in another
 * fragment, or shows the upgrade prompt, and chosen values are written back to PrefManager under
 * string keys. Language and font-size changes end by finishing the host activity and starting it
 * again. Sign-out confirms first, then checks the server, uploads records, wipes the local
 * database and resets the sync timestamp on a worker thread, posting UI updates back to the main
 * thread.
 */
package com.ixvoro.grocery.ui.fragment.settings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.model.database.SQLiteHelper;
import com.ixvoro.grocery.sync.SyncAdapter;
import com.ixvoro.grocery.sync.SyncHelper;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.BackupUtils;
import com.ixvoro.grocery.utils.Permissions;
import com.ixvoro.grocery.utils.UserUtils;
import com.ixvoro.grocery.utils.common.PrefManager;
import com.ixvoro.grocery.utils.network.ConnectivityHelper;
import com.ixvoro.grocery.view.dialog.DialogEditText;
import com.ixvoro.grocery.view.dialog.DialogPosNavButton;
import com.ixvoro.grocery.view.dialog.DialogUtils;

import java.util.Date;
import java.util.Locale;

public class SettingsFragment extends Fragment {
    public static final String TAG = "SettingsFragment";

    public View mRootView;
    public ConstraintLayout mLayoutCategories;
    public Toolbar mToolbar;
    public TextView txtCurrency, txtFontSize, txtLastBackup;
    public ConstraintLayout mLayoutCurrency, mLayoutBackup, mLayoutSignOut, mLayoutRestore, mLayoutInfoSystem, mLayoutFontSize;
    public LinearLayout mLayoutLanguage;
    public SwitchCompat mSwitchLinkImport;
    /**
     * Loaded in onCreate with a default of true when the key is absent; the auto-backup switch is
     * not driven by it.
     */
    public Boolean mAutobackup;
    public SwitchCompat mSwicthAutoBackup;

    public PrefManager prefManager;
    /**
     * Created in onCreate through onActivityResult and used by requestPermission to open the
     * system settings screen.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // registerForActivityResult must run before the fragment reaches STARTED, so the launcher
        // is registered here rather than when a click happens.
        onActivityResult();

        prefManager = new PrefManager(requireContext());
        mAutobackup = prefManager.getBoolean("app_auto_backup", true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_settings, container, false);

        // initViews runs before setOnListener so that the setChecked calls made while filling the
        // views fire no change listeners.
        initViews();
        setOnListener();

        AppUtils.hideSoftKeyBoard(requireActivity());

        return mRootView;
    }

    private void onActivityResult() {
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (BackupUtils.checkPermissonStorage(requireContext())) {
                        Toast.makeText(requireContext(), "Permession Granted", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(requireContext(), "Permession Denied", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initViews() {
        mToolbar = mRootView.findViewById(R.id.toolbar);
        mLayoutCategories = mRootView.findViewById(R.id.layout_category);
        mLayoutCurrency = mRootView.findViewById(R.id.layout_currency);
        txtCurrency = mRootView.findViewById(R.id.txt_currency);
        mSwitchLinkImport = mRootView.findViewById(R.id.switch_add_link_import);
        mLayoutLanguage = mRootView.findViewById(R.id.layout_language);
        mLayoutFontSize = mRootView.findViewById(R.id.layout_font_size);
        txtFontSize = mRootView.findViewById(R.id.txt_font_size);
        mLayoutBackup = mRootView.findViewById(R.id.layout_backup);
        txtLastBackup = mRootView.findViewById(R.id.txt_last_backup);
        mSwicthAutoBackup = mRootView.findViewById(R.id.switch_auto_backup);
        mLayoutRestore = mRootView.findViewById(R.id.layout_restore);
        mLayoutInfoSystem = mRootView.findViewById(R.id.layout_infomation_system);
        mLayoutSignOut = mRootView.findViewById(R.id.layout_sign_out);

        // The currency text comes from AppUtils, and showDialogUpdateCurrency later uses it to
        // prefill its input field.
        txtCurrency.setText(AppUtils.getCurrencySymbol(getContext()));
        mSwitchLinkImport.setChecked(prefManager.getBoolean("is_have_link_import", true));

        // An absent key reads as FONT_NORMAL; any stored value other than FONT_LARGE or FONT_SMALL
        // also falls through to the normal label.
        String fontSize = prefManager.getString("app_font_size", "FONT_NORMAL");
        if (fontSize.equals("FONT_LARGE")) {
            txtFontSize.setText(getString(R.string.abc_large));
        } else if (fontSize.equals("FONT_SMALL")) {
            txtFontSize.setText(getString(R.string.abc_small));
        } else {
            txtFontSize.setText(getString(R.string.abc_normal));
        }

        // Always starts off, whatever the stored app_auto_backup value is.
        mSwicthAutoBackup.setChecked(false);

        // The sign-out row is shown only when a user is logged in.
        if (UserUtils.isLogined()) {
            mLayoutSignOut.setVisibility(View.VISIBLE);
        } else {
            mLayoutSignOut.setVisibility(View.GONE);
        }
    }

    public void requestPermission() {
        // From Android 11 (API 30) all-files access is granted on a settings page; older versions
        // use the runtime storage permissions instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package: URI opens the all-files-access page for this app only.
                intent.setData(Uri.parse(String.format("package:%s", requireActivity().getPackageName())));
                activityResultLauncher.launch(intent);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                activityResultLauncher.launch(intent);
            }
        } else {
            // Requested through the activity, so the result for request code 2001 goes to the
            // activity's onRequestPermissionsResult, not to this fragment.
            ActivityCompat.requestPermissions(requireActivity(), Permissions.PERMISSIONS_STORAGE, 2001);
        }
    }

    private void setOnListener() {
        // The drawer is reached through a static field on MainActivity, so this fragment assumes
        // that activity hosts it and has already set the field.
        mToolbar.setNavigationOnClickListener(view -> MainActivity.mDrawerLayout.openDrawer(GravityCompat.START));

        mLayoutCategories.setOnClickListener(view -> activeFragment(new ManageCategoryFragment()));
        mLayoutCurrency.setOnClickListener(view -> showDialogUpdateCurrency());
        mSwitchLinkImport.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Setting the state the switch already holds triggers no second callback; the actual
            // change is persisting the flag.
            mSwitchLinkImport.setChecked(isChecked);
            prefManager.putBoolean("is_have_link_import", isChecked);
        });
        mLayoutLanguage.setOnClickListener(view -> showDialogUpdateLanguage());

        mLayoutFontSize.setOnClickListener(view -> showDialogUpdateFontSize());

        mLayoutBackup.setOnClickListener(view -> showDialogRequireUpgradePro());

        mSwicthAutoBackup.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The switch cannot stay on: whatever isChecked is, it is forced back to off and the
            // upgrade prompt opens.
            mSwicthAutoBackup.setChecked(false);
            showDialogRequireUpgradePro();
        });

        mLayoutRestore.setOnClickListener(view -> showDialogRequireUpgradePro());

        mLayoutSignOut.setOnClickListener(view -> {
            // When online, the confirmation in signOut opens directly; when offline, a warning
            // dialog is shown first.
            if (ConnectivityHelper.isConnectedToNetwork(requireContext())) {
                signOut();

                return;
            }
            DialogPosNavButton dialogPosNavButton = new DialogPosNavButton(getContext());
            dialogPosNavButton.onCreate(getString(R.string.dialog_msg_no_connection_internet), "Ok", getString(R.string.abc_cancel));
            // Confirming the offline warning still goes on to signOut, whose server check then
            // runs on the worker thread.
            dialogPosNavButton.setListener((dialog, which) -> {
                signOut();
            });
        });

        mLayoutInfoSystem.setOnClickListener(view -> activeFragment(new InformationSystemFragment()));
    }

    public final void showDialogRequireUpgradePro() {
        // Confirming opens the store page of the paid build with an ACTION_VIEW intent; cancel
        // only closes the dialog.
        DialogUtils.showDialog(requireContext(), getString(R.string.dialog_msg_require_upgrade_app), "OK",
                getString(R.string.abc_cancel), (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ixvoro.grocery.list.pro"));
                    requireActivity().startActivity(intent);
                });
    }

    public final void showDialogUpdateLanguage() {
        // The code array and the display array are indexed with the same position, so both
        // resources must stay in the same order and have the same length.
        final String[] CODE_LANGUAGE = getResources().getStringArray(R.array.app_languages_code);
        final String[] ENTRY_LANGUAGE = getResources().getStringArray(R.array.app_languages);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_til_select_language)
                .setItems(ENTRY_LANGUAGE, (dialog, which) -> {
                    // The configuration is changed on the activity's own Resources, and the code
                    // is also stored so it stays recorded after the restart.
                    Locale locale = new Locale(CODE_LANGUAGE[which]);
                    Resources resources = requireActivity().getResources();
                    Configuration configuration = resources.getConfiguration();
                    configuration.setLocale(locale);
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());

                    prefManager.putString("app_language_code", CODE_LANGUAGE[which]);
                    restartActivity();
                });
        builder.create().show();
    }

    public final void showDialogUpdateCurrency() {
        DialogEditText dialogEditText = new DialogEditText(getContext());
        // The current symbol is passed as the initial text, so saving without editing writes back
        // the same value.
        dialogEditText.onCreate(getString(R.string.abc_currency), getString(R.string.abc_save), txtCurrency.getText().toString());
        dialogEditText.setListener((dialog, currency) -> {
            // Empty input is ignored, leaving both the stored currency and the label unchanged.
            if (TextUtils.isEmpty(currency)) return;

            prefManager.putString("app_currency", currency);
            txtCurrency.setText(currency);
        });
    }

    public void showDialogUpdateFontSize() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent because AlertDialog becomes the parent once setView attaches it.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_select_font_size, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setNegativeButton(getString(R.string.abc_cancel), (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = builder.create();
        // getButton returns null until the dialog has been shown, so the color is set only after
        // show().
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));

        // Each option closes the dialog first and then stores its FONT_* constant, the same values
        // that initViews reads back.
        view.findViewById(R.id.text_label_large).setOnClickListener(view1 -> {
            alertDialog.dismiss();
            updateFontSize("FONT_LARGE");
        });
        view.findViewById(R.id.text_label_normal).setOnClickListener(view1 -> {
            alertDialog.dismiss();
            updateFontSize("FONT_NORMAL");
        });
        view.findViewById(R.id.text_label_small).setOnClickListener(view1 -> {
            alertDialog.dismiss();
            updateFontSize("FONT_SMALL");
        });
    }

    public final void updateFontSize(String fontSize) {
        prefManager.putString("app_font_size", fontSize);

        // The activity is finished and started again with its own intent; unlike restartActivity,
        // no animation flags or overrides are applied.
        Intent intent = requireActivity().getIntent();
        requireActivity().finish();
        startActivity(intent);
    }

    public final void showDialogBackupConfirm() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setMessage(getString(R.string.dialog_msg_backup_data));
        alert.setPositiveButton(getString(R.string.abc_continue), (dialog, which) -> backUpData());
        alert.setNegativeButton(getResources().getString(R.string.abc_cancel), (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
        // Called after show() for the same reason as in the font dialog: the positive button does
        // not exist earlier.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
    }

    private void backUpData() {
        BackupUtils.backupData(requireContext(), new BackupUtils.BackupListener() {
            @Override
            public void onSuucess(String location) {
                DialogUtils.showDialog(requireContext(), getString(R.string.restore_location_file, location));

                // One timestamp feeds both the stored millisecond value and the label, so the two
                // always agree.
                long curTime = new Date().getTime();
                prefManager.putLong("app_last_backup", curTime);
                txtLastBackup.setText(AppUtils.formatDateSystem(new Date(curTime)));
            }

            @Override
            public void onError(String message) {
                DialogUtils.showDialog(requireContext(), message);
            }
        });
    }

    public final void signOut() {
        if (UserUtils.isLogined()) {
            AlertDialog.Builder alert_builder = new AlertDialog.Builder(getContext());
            alert_builder.setMessage(getResources().getString(R.string.dialog_msg_confirm_sign_out));
            alert_builder.setPositiveButton(getString(R.string.abc_continue), (dialog, which) -> {
                // The progress dialog is not cancelable, so the user cannot leave it while the
                // worker thread runs.
                ProgressDialog progressDialog = new ProgressDialog(getContext());
                progressDialog.setMessage(getString(R.string.dialog_msg_signing_out));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);

                // Network and database work runs off the main thread; every UI change from it is
                // posted back through runOnUiThread.
                new Thread(() -> {
                    int status = SyncHelper.checkConnectServer(getContext());
                    // Status 1 goes on with sign-out; status 0 and every other value each show
                    // their own warning dialog and leave the data in place.
                    if (status == 1) {
                        // Records are uploaded before clearAllData, so local changes reach the
                        // server before the tables are emptied.
                        new SyncAdapter(getContext()).uploadAllRecordToServer();

                        SQLiteHelper db = SQLiteHelper.getInstance(requireContext());
                        db.clearAllData(db.getSqiteDB());

                        // Resetting the stored last-updated value to 0 follows the wipe, so the
                        // next sync starts from zero rather than from the old timestamp.
                        new SyncHelper(getContext()).writeLastUpdated(0L);

                        requireActivity().runOnUiThread(() -> {
                            // Each branch dismisses the progress dialog before showing its result,
                            // so the spinner never stays open.
                            progressDialog.dismiss();
                            UserUtils.signOut(getActivity(), getContext());
                        });
                    } else if (status == 0) {
                        requireActivity().runOnUiThread(() -> {
                            progressDialog.dismiss();
                            DialogUtils.showDialog(requireContext(), getString(R.string.dialog_msg_connect_server_warning));
                        });
                    } else {
                        requireActivity().runOnUiThread(() -> {
                            progressDialog.dismiss();
                            DialogUtils.showDialog(requireContext(), getString(R.string.dialog_msg_need_update_app));
                        });
                    }
                }).start();

                // show() runs on the main thread before any of the worker's posted runnables, so a
                // dismiss can never come before the show.
                progressDialog.show();
            });
            alert_builder.setNegativeButton(getString(R.string.abc_cancel), (dialog, which) -> dialog.dismiss());
            alert_builder.show();
        } else {
            // With no user logged in, a login-failed dialog is shown and no confirmation appears.
            AppUtils.showDialogLoginFailed(getContext());
        }
    }

    public final void restartActivity() {
        final Intent intent = getActivity().getIntent();
        // FLAG_ACTIVITY_NO_ANIMATION and the two zero transitions, one after finish and one after
        // startActivity, suppress the exit and enter animations so the restart looks like an
        // in-place refresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    private void activeFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // replace removes this fragment from the container, and addToBackStack lets the back
        // button bring the settings screen back.
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();
    }

}
