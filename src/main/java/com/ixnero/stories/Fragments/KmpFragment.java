/*
 * Plugs Kmp stories into BaseFragment by supplying a Kmp parser, a Kmp adapter and the Kmp string
 * set. saveParser stores the parser's page and last story numbers in fields, and restoreParser
 * writes them back into mParser. Both casts rely on mParser being the KmpParser made by
 * createParser.
 */
package com.ixnero.stories.Fragments;

import com.ixnero.stories.Adapters.BaseAdapter;
import com.ixnero.stories.Adapters.KmpAdapter;
import com.ixnero.stories.Misc.StringStorage;
import com.ixnero.stories.Parsers.BaseParser;
import com.ixnero.stories.Parsers.KmpParser;

public class KmpFragment extends BaseFragment {

    /**
     * These keep their default of zero until saveParser runs, so an earlier restore resets the
     * parser to zero.
     */
    private int mCurrentPageNumber;
    private int mLastStoryNumber;

    @Override
    protected BaseParser createParser() {
        return new KmpParser(this);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new KmpAdapter(this);
    }

    protected String getString(String name) {
        return StringStorage.getString(name, StringStorage.KMP);
    }

    protected void saveParser() {
        mCurrentPageNumber = ((KmpParser) mParser).getCurrentPageNumber();
        mLastStoryNumber = ((KmpParser) mParser).getLastStoryNumber();
    }

    protected void restoreParser() {
        ((KmpParser) mParser).setCurrentPageNumber(mCurrentPageNumber);
        ((KmpParser) mParser).setLastStoryNumber(mLastStoryNumber);
    }
}
