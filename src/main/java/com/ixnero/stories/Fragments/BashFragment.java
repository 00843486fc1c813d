/*
 * Plugs Bash stories into BaseFragment by supplying a Bash parser, a Bash adapter and the Bash
 * string set. saveParser copies the parser's current page and last story numbers into fields, and
 * restoreParser writes them back into mParser. Both casts assume mParser is a BashParser, as
 * createParser makes it.
 */
package com.ixnero.stories.Fragments;

import com.ixnero.stories.Adapters.BaseAdapter;
import com.ixnero.stories.Adapters.BashAdapter;
import com.ixnero.stories.Misc.StringStorage;
import com.ixnero.stories.Parsers.BaseParser;
import com.ixnero.stories.Parsers.BashParser;

public class BashFragment extends BaseFragment {

    /**
     * These hold parser state only between saveParser and restoreParser; restoring before any save
     * writes zeros.
     */
    private int mCurrentPageNumber;
    private int mLastStoryNumber;

    protected BaseParser createParser() {
        return new BashParser(this);
    }

    protected BaseAdapter createAdapter() {
        return new BashAdapter(this);
    }

    protected String getString(String name) {
        return StringStorage.getString(name, StringStorage.BASH);
    }

    protected void saveParser() {
        mCurrentPageNumber = ((BashParser) mParser).getCurrentPageNumber();
        mLastStoryNumber = ((BashParser) mParser).getLastStoryNumber();
    }

    protected void restoreParser() {
        ((BashParser) mParser).setCurrentPageNumber(mCurrentPageNumber);
        ((BashParser) mParser).setLastStoryNumber(mLastStoryNumber);
    }
}
