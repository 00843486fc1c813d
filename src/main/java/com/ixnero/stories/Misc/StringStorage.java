/*
 * Resolves named UI strings to string resources, some depending on the story site. The names url
 * and name are looked up as a site prefix plus the name. The two main error names are formatted
 * with that site's url. A fixed list of other names maps to a resource of the same name, and
 * anything else gives an empty string.
 */
package com.ixnero.stories.Misc;

import android.content.res.Resources;

public class StringStorage {
  /**
   * Site selectors. DEFAULT and FAVORITES have no prefix, so url and name resolve to an empty
   * string for them.
   */
  public static final int DEFAULT = 0;
  public static final int VPUSTOTU = 1;
  public static final int BASH = 2;
  public static final int IDEER = 3;
  public static final int KMP = 4;
  public static final int NEFART = 5;
  public static final int ZADOLBALI = 6;
  public static final int FAVORITES = 7;

  public static String getString(String name, int whatStory) {
    Resources resources = StoriesApplication.getAppContext().getResources();

    switch (name) {
      case "url":
      case "name":
        switch (whatStory) {
          case VPUSTOTU:
            // E.g. the name url with VPUSTOTU looks up the resource vpustotu_url.
            int url_vpustotu_id = resources.getIdentifier("vpustotu_" + name, "string", "com.ixnero.stories");
            return resources.getString(url_vpustotu_id);

          case BASH:
            int url_bash_id = resources.getIdentifier("bash_" + name, "string", "com.ixnero.stories");
            return resources.getString(url_bash_id);

          case IDEER:
            int url_ideer_id = resources.getIdentifier("ideer_" + name, "string", "com.ixnero.stories");
            return resources.getString(url_ideer_id);

          case KMP:
            int url_kmp_id = resources.getIdentifier("kmp_" + name, "string", "com.ixnero.stories");
            return resources.getString(url_kmp_id);

          case NEFART:
            int url_nefart_id = resources.getIdentifier("nefart_" + name, "string", "com.ixnero.stories");
            return resources.getString(url_nefart_id);

          case ZADOLBALI:
            int url_zadolbali_id = resources.getIdentifier("zadolbali_" + name, "string", "com.ixnero.stories");
            return resources.getString(url_zadolbali_id);

          default:
            return "";
        }

      // The error resource takes the site url as its format argument, which is empty for a
      // selector without a prefix.
      case "main_error_internet_name":
      case "main_error_parsing_name":
        String url = getString("url", whatStory);
        int errorName_id = resources.getIdentifier(name, "string", "com.ixnero.stories");
        return resources.getString(errorName_id, url);

      case "normal_mode":
      case "random_mode":
      case "main_error_internet_todo":
      case "main_error_parsing_todo":
      case "favorites":
      case "incorrect_link":
      case "please_wait":
      case "text_copied":
      case "add_to_favorites":
      case "added_to_favorites":
      case "delete_from_favorites":
      case "deleted_from_favorites":
      case "share":
      case "copy_text":
        // Each listed name must exist as a string resource in the package, since getIdentifier
        // returns 0 otherwise and getString then throws.
        int id = resources.getIdentifier(name, "string", "com.ixnero.stories");
        return resources.getString(id);

      // Unknown names give an empty string rather than an exception.
      default:
        return "";
    }
  }

}
