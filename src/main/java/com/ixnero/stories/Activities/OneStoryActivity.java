/*
 * Shows one story in a fragment picked by its source type, opened through an intent from newIntent
 * that carries the type and the story's link. onCreate reads both extras, turns the link into a
 * story number and adds the matching fragment only when the container is empty. When the activity
 * is recreated, the fragment the fragment manager restored is reused instead of being added a
 * second time.
 */
package com.ixnero.stories.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.ixnero.stories.Fragments.OneStoryFragments.OneStoryNefartFragment;
import com.ixnero.stories.Fragments.OneStoryFragments.OneStoryZadolbaliFragment;
import com.ixnero.stories.Misc.StoriesApplication;
import com.ixnero.stories.Misc.ThemeUtils;
import com.ixnero.stories.R;

public class OneStoryActivity extends AppCompatActivity {
    public static final int STORY_TYPE_NEFART = 1;
    public static final int STORY_TYPE_ZADOLBALI = 2;

    public static final String STORY_TYPE = "STORY_TYPE";
    public static final String STORY_LINK = "STORY_LINK";

    /**
     * Puts the source type and link under the STORY_TYPE and STORY_LINK keys that onCreate reads
     * back, and builds the intent from the application context, not from a caller's activity.
     */
    public static Intent newIntent(int storyType, String storyLink){
        Intent intent = new Intent(StoriesApplication.getAppContext(), OneStoryActivity.class);
        intent.putExtra(STORY_TYPE, storyType);
        intent.putExtra(STORY_LINK, storyLink);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeUtils.setActivityTheme(this);

        setContentView(R.layout.activity_one_story);

        // Falls back to -1 when the extra is absent, a value that matches neither story type
        // constant.
        int type = getIntent().getIntExtra(STORY_TYPE, -1);
        String link = getIntent().getStringExtra(STORY_LINK);
        int storyNumber = getStoryNumber(type, link);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.activity_one_story_fragment_container);

        if (fragment == null){
            switch (type){
                case STORY_TYPE_NEFART:
                    fragment = OneStoryNefartFragment.newInstance(storyNumber);
                    break;
                case STORY_TYPE_ZADOLBALI:
                    fragment = OneStoryZadolbaliFragment.newInstance(storyNumber);
                    break;
            }
            fragmentManager.beginTransaction()
                    .add(R.id.activity_one_story_fragment_container, fragment)
                    .commit();
        }
    }

    /**
     * Gets the story number from the last path segment of the link. For the nefart type,
     * ".../123/" first loses its trailing slash to become ".../123", then the text after the last
     * "/" gives "123", which becomes 123. For the other type, ".../story/456" gives 456 directly.
     * Integer.parseInt throws NumberFormatException if what remains is not a plain integer.
     */
    private int getStoryNumber(int type, String link){
        if (type == STORY_TYPE_NEFART){         // убираем в конце ссылки из nefart.ru / т.к на сайте нефарта
            link = link.substring(0, link.length()-1);  // в конце номера после / все равно присутствует /
        }
        link = link.substring(link.lastIndexOf("/")+1);

        return Integer.parseInt(link);
    }
}
