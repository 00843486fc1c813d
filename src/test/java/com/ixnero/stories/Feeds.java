package com.ixnero.stories;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ixnero.stories.Stories.BaseStory;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Test helpers for the feed screens: open a source from the drawer, scroll, toggle random mode. */
public final class Feeds {
    /**
     * Static helpers only.
     */
    private Feeds() {
    }

    /** Chooses the source in the drawer and waits for its first load to end. */
    public static RecyclerView open(Activity activity, int menuId) {
        ((NavigationView) activity.findViewById(R.id.activity_stories_navigation_view)).getMenu()
                .performIdentifierAction(menuId, 0);
        // Returns only after the first load has ended, with a loaded list or an error.
        waitForLoad(activity);
        return list(activity);
    }

    public static RecyclerView list(Activity activity) {
        return (RecyclerView) Ui.shownFragment(activity).getView().findViewById(R.id.fragment_stories_recycler_view);
    }

    /** Waits until neither the main progress bar nor a loading row shows. */
    public static void waitForLoad(Activity activity) {
        Ui.waitUntil(() -> {
            // No fragment may be shown during a switch, so null counts as not loaded yet.
            View view = Ui.shownFragment(activity) == null ? null : Ui.shownFragment(activity).getView();
            return view != null && !Ui.isShown(view, R.id.fragment_stories_progress_bar)
                    && lastType(list(activity)) != BaseStory.TYPE_ITEM_LOADING;
        });
    }

    public static int lastType(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // An empty adapter gives -1, so it counts neither as loading nor as the end row.
        return adapter.getItemCount() == 0 ? -1 : adapter.getItemViewType(adapter.getItemCount() - 1);
    }

    /** Scrolls to the bottom and waits for the load that starts there. */
    public static void scrollDown(RecyclerView list) {
        // The distance is larger than the loaded content, so the list stops at its bottom, where
        // the next load starts.
        list.scrollBy(0, 100000);
        Ui.waitUntil(() -> lastType(list) != BaseStory.TYPE_ITEM_LOADING);
    }

    /** Scrolls to the bottom until the end-of-stories row shows; returns every row. */
    public static List<String> scrollToEnd(RecyclerView list) {
        // Capped at 30 loads, so a feed with no end row fails its assertions instead of looping
        // forever.
        for (int i = 0; i < 30 && lastType(list) != BaseStory.TYPE_ITEM_END_STORIES; i++) scrollDown(list);
        return Ui.rows(list);
    }

    /** Clicks the random-mode item of the shown feed's toolbar and waits for the new load. */
    public static void toggleRandomMode(Activity activity) {
        Toolbar toolbar = (Toolbar) Ui.shownFragment(activity).getView().findViewById(R.id.fragment_stories_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_main_fragment_stories_random_mode, 0);
        waitForLoad(activity);
    }

    /** The story numbers ("#N" at the start of a row) of the rows, in order. */
    public static List<Integer> numbers(List<String> rows) {
        List<Integer> numbers = new ArrayList<>();
        Pattern pattern = Pattern.compile("^#(\\d+)");
        for (String row : rows) {
            Matcher matcher = pattern.matcher(row);
            // Rows with no "#N" start are skipped, such as the end row and error rows. "#412 | …"
            // gives 412.
            if (matcher.find()) numbers.add(Integer.parseInt(matcher.group(1)));
        }
        return numbers;
    }
}
