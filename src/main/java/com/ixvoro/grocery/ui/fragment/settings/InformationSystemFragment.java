/*
 * Each value is read once when the view is created and written into its own TextView through a
 * format string, so every label resource must take one string argument. If the app's own package
 * is not found, the version becomes an empty string.
 */
package com.ixvoro.grocery.ui.fragment.settings;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.UserUtils;

/**
 * Shows the system information that the feedback mail carries: app version, Android build,
 * manufacturer (brand), model and device id. Back opens Settings.
 */
public class InformationSystemFragment extends Fragment {
    public static final String TAG = "InformationSystemFragment";

    public View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_information_system, container, false);

        String appVersion;
        try {
            // versionName of this app's own package, read through the package manager.
            appVersion = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
        }
        setText(R.id.text_version_app, R.string.lbl_info_version_app, appVersion);
        setText(R.id.text_android_build, R.string.lbl_info_android_build, Build.VERSION.RELEASE);
        setText(R.id.text_manufacturer, R.string.lbl_info_manufacturer, Build.BRAND);
        setText(R.id.text_model, R.string.lbl_info_model, Build.MODEL);
        setText(R.id.text_device_id, R.string.lbl_info_device_id, UserUtils.getDeviceID(getContext()));

        mRootView.findViewById(R.id.image_back_screen).setOnClickListener(
                v -> AppUtils.activeFragment(new SettingsFragment(), requireActivity()));
        return mRootView;
    }

    /**
     * getString(formatId, value) puts the value into the label's format; viewId must name a
     * TextView inside mRootView.
     */
    private void setText(int viewId, int formatId, String value) {
        ((TextView) mRootView.findViewById(viewId)).setText(getString(formatId, value));
    }
}
