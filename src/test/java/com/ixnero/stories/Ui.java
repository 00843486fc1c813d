package com.ixnero.stories;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import storysites.StorySitesServer;

/** Test helpers: start the launcher activity as Android does, wait for OkHttp's callbacks, read the screen. */
public final class Ui {
    private Ui() {
    }

    /** Starts the story-site replacement on the data and points the app's requests at it. */
    public static StorySitesServer serve(String data) throws IOException {
        StorySitesServer server = new StorySitesServer(data);
        // Port 0 lets the server take a free port. The port it actually uses is returned.
        int port = server.start(0);
        // The app's requests keep their real hosts and go through the local server as a proxy.
        // These properties cover only http URLs, not https.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return server;
    }

    /** Starts the activity that the manifest names as the launcher, through its launch intent. */
    public static Activity launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ixnero.stories");
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // Runs the work that setup posted to the main looper.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Runs the main looper until the condition holds, for 60 s at most. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline uses wall-clock time.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            // The looper is run before each check, so a condition that is always true runs it
            // exactly once.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // Gives OkHttp's threads time to deliver responses, which then post to the main
                // looper.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The fragment of the stories activity that is shown now. */
    public static Fragment shownFragment(Activity activity) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // The list can hold null entries. The first visible fragment wins, and null means none
            // is shown.
            if (fragment != null && fragment.isVisible()) return fragment;
        }
        return null;
    }

    public static boolean isShown(View root, int id) {
        View view = root.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of all visible text views under the view, in layout order, joined by " | ". */
    public static String texts(View view) {
        StringBuilder builder = new StringBuilder();
        collect(view, builder);
        return builder.toString();
    }

    /** The text of the snackbar shown last in the activity, or null if none shows. */
    public static String lastSnack(Activity activity) {
        java.util.List<View> found = new java.util.ArrayList<>();
        findAll(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text, found);
        // Takes the last match in tree order as the newest snackbar.
        return found.isEmpty() ? null : texts(found.get(found.size() - 1));
    }

    private static void findAll(View view, int id, java.util.List<View> found) {
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findAll(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** Taps the toolbar's navigation button (menu or back arrow). */
    public static void clickNavigation(android.support.v7.widget.Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Only direct children are checked, so the buttons inside the menu view never match.
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }

    /** Taps the link with the given text in the text view, as LinkMovementMethod does. */
    public static void clickLink(TextView textView, String linkText) {
        // Fails with a ClassCastException if the text has no spans.
        android.text.Spanned text = (android.text.Spanned) textView.getText();
        for (android.text.style.ClickableSpan span : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
            // The text must match exactly. The first matching span is clicked.
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(linkText)) {
                span.onClick(textView);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no link " + linkText + " in " + text);
    }

    /** What each row of the list shows, for every row of its adapter. */
    public static java.util.List<String> rows(RecyclerView list) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binds every item of the adapter, including rows off screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(texts(holder.itemView));
        }
        return rows;
    }

    private static void collect(View view, StringBuilder builder) {
        // Hidden or gone views skip their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped, so no empty separators appear.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            if (builder.length() > 0) builder.append(" | ");
            builder.append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), builder);
        }
    }
}
