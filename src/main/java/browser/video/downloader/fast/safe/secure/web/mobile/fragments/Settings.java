/*
 * Inflates the settings layout, styles its header, and wires up back, theme and two switches. Each
 * switch is bound by the same helper to a boolean in the private "settings" preferences. Its key
 * comes from a string resource, so any code that reads the setting must use the same resource. A
 * change is saved as soon as a switch flips.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import app.common.helpers.LocaleHelper;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.ThemeActivity;

/**
 * The Settings screen, over the main screen: automatic video detection and ad blocking, which
 * pages read from the "settings" preferences, and the theme colour.
 */
public class Settings extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LocaleHelper.applyHeaderStyle(getActivity(), view.findViewById(R.id.head));
        // Hands off to the activity's back handling, so leaving Settings behaves like the system
        // back button.
        view.findViewById(R.id.imBack).setOnClickListener(v -> requireActivity().onBackPressed());
        SharedPreferences settings = requireActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        bind(view.findViewById(R.id.swAutoDetect), settings, getString(R.string.autoVideoDetect));
        bind(view.findViewById(R.id.swAdBlock), settings, getString(R.string.adBlockON));
        view.findViewById(R.id.tvTheme).setOnClickListener(v -> startActivity(new Intent(getActivity(), ThemeActivity.class)));
    }

    private static void bind(CompoundButton toggle, SharedPreferences settings, String key) {
        // A missing key reads as true, so both features start switched on for a fresh install.
        toggle.setChecked(settings.getBoolean(key, true));
        // The stored value is applied before this listener is attached, so loading it does not
        // write it back. apply saves asynchronously.
        toggle.setOnCheckedChangeListener((button, checked) -> settings.edit().putBoolean(key, checked).apply());
    }
}
