/*
 * Plugs nefart stories into BaseFragment, like the other source fragments, with parser page and
 * last story numbers kept across saveParser and restoreParser. It also routes story links. A path
 * of the form "/digits/" opens inside the app as a nefart story, and anything else goes to an
 * outside app. isNefartLink is static so FavoritesFragment can use the same test.
 */
package com.ixnero.stories.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ixnero.stories.Activities.OneStoryActivity;
import com.ixnero.stories.Adapters.BaseAdapter;
import com.ixnero.stories.Adapters.NefartAdapter;
import com.ixnero.stories.Misc.StringStorage;
import com.ixnero.stories.Parsers.BaseParser;
import com.ixnero.stories.Parsers.NefartParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NefartFragment extends BaseFragment {

    /**
     * These hold parser state only between saveParser and restoreParser.
     */
    private int mCurrentPageNumber;
    private int mLastStoryNumber;

    @Override
    protected BaseParser createParser() {
        return new NefartParser(this);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new NefartAdapter(this);
    }

    protected String getString(String name) {
        return StringStorage.getString(name, StringStorage.NEFART);
    }

    protected void saveParser() {
        mCurrentPageNumber = ((NefartParser) mParser).getCurrentPageNumber();
        mLastStoryNumber = ((NefartParser) mParser).getLastStoryNumber();
    }

    protected void restoreParser() {
        ((NefartParser) mParser).setCurrentPageNumber(mCurrentPageNumber);
        ((NefartParser) mParser).setLastStoryNumber(mLastStoryNumber);
    }

    @Override
    public void onRecyclerViewItemLinkClick(String link) {

        if (isNefartLink(link)) {

            Intent intent = OneStoryActivity.newIntent(OneStoryActivity.STORY_TYPE_NEFART, "http://nefart.ru" + link);
            startActivity(intent);

        } else {

            // Non-matching links are parsed unchanged. If no installed app handles them, a
            // snackbar reports an incorrect link.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

            try {
                getActivity().startActivity(browserIntent);

            } catch (ActivityNotFoundException e) {
                showSnack(getString("incorrect_link"));
            }
        }
    }

    public static boolean isNefartLink(String link) {
        Pattern pattern = Pattern.compile("^\\/\\d+\\/$");
        Matcher matcher = pattern.matcher(link);

        return matcher.matches();
    }
}
