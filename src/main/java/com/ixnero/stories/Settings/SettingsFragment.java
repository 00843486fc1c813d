/*
 * Builds the preference screen from XML and keeps the summaries of three list preferences showing
 * a readable label for their value: start-up source, theme and story text size. Each change
 * listener sets the summary from newValue, because the preference still holds the old value while
 * the listener runs. Each listener returns true so the change is saved. A theme change also calls
 * ThemeUtils.changeActivityTheme on the host activity, and a text size change sends an
 * "update_screen_event" local broadcast for in-app receivers.
 */
package com.ixnero.stories.Settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.content.LocalBroadcastManager;

import com.ixnero.stories.Misc.ThemeUtils;
import com.ixnero.stories.R;

public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any findPreference call; each key used below has to exist in this XML,
        // or findPreference returns null.
        addPreferencesFromResource(R.xml.fragment_preference);

        final ListPreference startUpSourcesPreference = (ListPreference) findPreference("start_up_source");
        // The label helpers switch on this value, and a switch on a null String throws
        // NullPointerException, so the preference needs a stored or default value.
        String startUpValue = startUpSourcesPreference.getValue();
        startUpSourcesPreference.setSummary(getSourceNameByTag(startUpValue));

        startUpSourcesPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String currentValue = (String) newValue;
                startUpSourcesPreference.setSummary(getSourceNameByTag(currentValue));

                return true;
            }
        });

        final ListPreference themePreference = (ListPreference) findPreference("application_theme");
        String themeValue = themePreference.getValue();
        themePreference.setSummary(getThemeNameByValue(themeValue));

        themePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String currentValue = (String) newValue;
                themePreference.setSummary(getThemeNameByValue(currentValue));
                // Runs before the listener returns, so the new theme value has not yet been
                // written to preferences at this point.
                ThemeUtils.changeActivityTheme(getActivity());

                return true;
            }
        });

        //устанавливаем размер текста историй
        final ListPreference storyTextSizePreference = (ListPreference) findPreference("story_text_size");
        String storyTextSize = storyTextSizePreference.getValue();
        storyTextSizePreference.setSummary(getTextSize(storyTextSize));

        storyTextSizePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String currentValue = (String) newValue;
                storyTextSizePreference.setSummary(getTextSize(currentValue));

                // LocalBroadcastManager delivers only to receivers registered with it inside this
                // app's process.
                Intent intent = new Intent("update_screen_event");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                return true;
            }
        });
    }

    /**
     * Maps a stored fragment tag to the source's display name; an unknown tag gives an empty
     * summary.
     */
    private String getSourceNameByTag(String source) {
        switch (source) {
            case "VpustotuFragment": {
                return getString(R.string.vpustotu_name);
            }
            case "BashFragment": {
                return getString(R.string.bash_name);
            }
            case "IdeerFragment": {
                return getString(R.string.ideer_name);
            }
            case "KmpFragment": {
                return getString(R.string.kmp_name);
            }
            case "NefartFragment": {
                return getString(R.string.nefart_name);
            }
            case "ZadolbaliFragment": {
                return getString(R.string.zadolbali_name);
            }
        }
        return "";
    }
    
    private String getThemeNameByValue(String value) {
        switch (value) {
            case "Light": {
                return getString(R.string.light_theme);
            }
            case "Dark": {
                return getString(R.string.dark_theme);
            }
        }
        return "";
    }

    /**
     * Values are text sizes as strings; for example, "14" shows the normal size label, and any
     * other value gives an empty string.
     */
    private String getTextSize(String value) {
        switch (value) {
            case "12": {
                return getString(R.string.small_text_size);
            }
            case "14": {
                return getString(R.string.normal_text_size);
            }
            case "16": {
                return getString(R.string.big_text_size);
            }
        }
        return "";
    }
}
