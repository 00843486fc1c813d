/*
 * Plugs Ideer stories into BaseFragment by supplying an Ideer parser, an Ideer adapter and the
 * Ideer string set. saveParser copies the parser's page and last story numbers into fields, and
 * restoreParser puts them back into mParser. Both casts rely on mParser being the IdeerParser that
 * createParser makes.
 */
package com.ixnero.stories.Fragments;

import com.ixnero.stories.Adapters.BaseAdapter;
import com.ixnero.stories.Adapters.IdeerAdapter;
import com.ixnero.stories.Misc.StringStorage;
import com.ixnero.stories.Parsers.BaseParser;
import com.ixnero.stories.Parsers.IdeerParser;

public class IdeerFragment extends BaseFragment {

    /**
     * Valid only after saveParser; before that, a restore writes zeros.
     */
    private int mCurrentPageNumber;
    private int mLastStoryNumber;

    @Override
    protected BaseParser createParser() {
        return new IdeerParser(this);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new IdeerAdapter(this);
    }

    protected String getString(String name) {
        return StringStorage.getString(name, StringStorage.IDEER);
    }

    protected void saveParser() {
        mCurrentPageNumber = ((IdeerParser) mParser).getCurrentPageNumber();
        mLastStoryNumber = ((IdeerParser) mParser).getLastStoryNumber();
    }

    protected void restoreParser() {
        ((IdeerParser) mParser).setCurrentPageNumber(mCurrentPageNumber);
        ((IdeerParser) mParser).setLastStoryNumber(mLastStoryNumber);
    }
}
