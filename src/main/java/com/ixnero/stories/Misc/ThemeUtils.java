/*
 * Applies the user's chosen light or dark theme to an activity and rebuilds an activity when the
 * theme changes. It also keeps a static flag that records where the change came from.
 */
package com.ixnero.stories.Misc;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixnero.stories.Activities.StoriesActivity;
import com.ixnero.stories.R;
import com.ixnero.stories.Settings.SettingsActivity;

public class ThemeUtils {
  public static final String THEME_LIGHT = "Light";
  public static final String THEME_DARK = "Dark";

  public static boolean sIsThemeChanged = false;

  public static void setActivityTheme(Activity activity) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
    // Defaults to Light when the preference is absent. An unrecognised value matches no case and
    // leaves the activity's theme as it was.
    String theme = sharedPreferences.getString("application_theme", THEME_LIGHT);

    switch (theme) {
      case THEME_LIGHT:
        activity.setTheme(R.style.LightTheme);
        break;

      case THEME_DARK:
        activity.setTheme(R.style.DarkTheme);
        break;

      default:
        break;
    }
  }

  /**
   * The flag is raised when the change comes from SettingsActivity and cleared when it comes from
   * StoriesActivity, while other activities leave it as it was. recreate then rebuilds the
   * activity, which is how a new theme takes effect.
   */
  public static void changeActivityTheme(Activity activity) {
    if (activity instanceof SettingsActivity) {
      sIsThemeChanged = true;
    } else if (activity instanceof StoriesActivity) {
      sIsThemeChanged = false;
    }

    activity.recreate();
  }
}
