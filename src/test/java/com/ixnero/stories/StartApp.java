/*
 * Loads the app once and reports, without assertions, what it shows. It waits until the shown
 * fragment's progress bar is gone, whether the load ended in stories or in an error, then prints
 * the toolbar title and either the error layout's texts or one line per laid-out story row, and
 * finally draws the whole window into a PNG.
 */
package com.ixnero.stories;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import storysites.StorySitesServer;

/**
 * Starts the story-site replacement (its own data, or the file given as -Dstories.data), then the
 * app as Android does (the launcher activity), waits for its first load, prints what the screen
 * shows and writes target/screen.png. Not part of the test suite: run it by name (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        String dataFile = System.getProperty("stories.data");
        Ui.serve(dataFile == null ? StorySitesServer.defaultData()
                : new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));

        final Activity activity = Ui.launch();
        // The condition is checked after each idle of the main looper, so callbacks posted by the
        // load run first.
        Ui.waitUntil(() -> !Ui.isShown(Ui.shownFragment(activity).getView(), R.id.fragment_stories_progress_bar));

        Fragment fragment = Ui.shownFragment(activity);
        View view = fragment.getView();
        System.out.println("== " + activity.getClass().getSimpleName() + ": "
                + ((Toolbar) view.findViewById(R.id.fragment_stories_toolbar)).getTitle());
        if (Ui.isShown(view, R.id.fragment_stories_error_linear_layout)) {
            System.out.println(Ui.texts(view.findViewById(R.id.fragment_stories_error_linear_layout)));
        } else {
            RecyclerView list = (RecyclerView) view.findViewById(R.id.fragment_stories_recycler_view);
            // Only the rows laid out on screen are children here, not every story the adapter
            // holds.
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println("-- " + Ui.texts(list.getChildAt(i)));
            }
        }

        View decor = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; the native graphics mode makes draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }
}
