/*
 * Puts a preference fragment built from R.xml.pref in place of the screen content. When the
 * "toolbar" switch changes, its new boolean value starts or stops ToolbarService through
 * PreferencesHelper.
 */
package meltebex.bible.components;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import helpers.PreferencesHelper;
import meltebex.bible.BaseActivity;
import meltebex.bible.R;

/**
 * The settings of R.xml.pref; its "toolbar" switch starts and stops the toolbar notification.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment()).commit();
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.pref, rootKey);
            findPreference("toolbar").setOnPreferenceChangeListener((preference, value) -> {
                PreferencesHelper.INSTANCE.setToolbarEnabled(requireContext(), (Boolean) value);
                // Returning true lets the preference store the new value.
                return true;
            });
        }
    }
}
