/*
 * Shares or copies story text after reducing each HTML anchor to its visible text, both through
 * the application context.
 */
package com.ixnero.stories.Misc;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

public class StoryActions {
  public static void shareStory(String text) {
    text = clearLinks(text);

    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.putExtra(Intent.EXTRA_TEXT, text);
    sendIntent.setType("text/plain");
    // Needed because the activity is started from the application context rather than from an
    // Activity.
    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    StoriesApplication.getAppContext().startActivity(sendIntent);
  }

  public static void copyTextToClipBoard(String text) {
    text = clearLinks(text);

    ClipboardManager clipboard = (ClipboardManager) StoriesApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("text", text);
    clipboard.setPrimaryClip(clip);
  }

  private static String clearLinks(String text) {
    // Lazy matches keep each anchor separate, and [\W\w] also spans line breaks. E.g. <a
    // href="x">tag</a> becomes tag.
    text = text.replaceAll("<a href=\"[\\W\\w]*?\">([\\W\\w]*?)<\\/a>", "$1");
    return text;
  }
}
