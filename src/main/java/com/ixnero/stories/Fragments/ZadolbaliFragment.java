/*
 * Lists Zadolbali stories on the shared base fragment and supplies its adapter, parser and
 * strings. saveParser and restoreParser carry two parser values, the next page and a Calendar.
 * Link taps from list items reach onRecyclerViewItemLinkClick, which makes story links absolute
 * and opens them in OneStoryActivity, and sends other links to an external app.
 */
package com.ixnero.stories.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ixnero.stories.Activities.OneStoryActivity;
import com.ixnero.stories.Adapters.BaseAdapter;
import com.ixnero.stories.Adapters.ZadolbaliAdapter;
import com.ixnero.stories.Misc.StringStorage;
import com.ixnero.stories.Parsers.BaseParser;
import com.ixnero.stories.Parsers.ZadolbaliParser;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZadolbaliFragment extends BaseFragment{
    private String mNextPage;
    private Calendar mCalendar;

    @Override
    protected BaseAdapter createAdapter() {
        return new ZadolbaliAdapter(this);
    }

    @Override
    protected BaseParser createParser() {
        return new ZadolbaliParser(this);
    }

    @Override
    protected String getString(String key) {
        return StringStorage.getString(key, StringStorage.ZADOLBALI);
    }

    @Override
    protected void saveParser() {
        // The casts rely on mParser having come from createParser, which makes a ZadolbaliParser.
        mNextPage = ((ZadolbaliParser) mParser).getNextPage();
        mCalendar = ((ZadolbaliParser) mParser).getCalendar();
    }

    @Override
    protected void restoreParser() {
        ((ZadolbaliParser) mParser).setNextPage(mNextPage);
        ((ZadolbaliParser) mParser).setCalendar(mCalendar);
    }

    /*====================================Events====================================*/

    @Override
    public void onRecyclerViewItemLinkClick(String link) {
        if(isZadolbaliLink(link)) {
            //преобразуем ссылку, если нужно
            if(link.startsWith("/")) {
                link = "http://zadolba.li" + link;
            } else if(link.startsWith("s")) {
                link = "http://zadolba.li/" + link;
            }

            Intent intent = OneStoryActivity.newIntent(OneStoryActivity.STORY_TYPE_ZADOLBALI, link);
            startActivity(intent);
        } else {
            // Tag links such as "/tag/x" are not story links, so they get the host prefix and open
            // in the browser.
            if(link.startsWith("/tag/")){
                //Преобразовываем ссылки на теги
                link = "http://zadolba.li" + link;
            }

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // ActivityNotFoundException means no installed app handles the URI, and the user gets
            // a snackbar instead.
            try {
                getActivity().startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
                showSnack(getString("incorrect_link"));
            }
        }
    }

    public static boolean isZadolbaliLink(String link) {
        Pattern pattern = Pattern.compile("^\\/story\\/\\d+$|^story\\/\\d+$|^http:\\/\\/zadolba.li\\/story\\/\\d+$");
        Matcher matcher = pattern.matcher(link);

        return matcher.matches();
    }
}
