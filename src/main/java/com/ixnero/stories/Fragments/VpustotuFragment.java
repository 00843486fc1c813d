/*
 * Lists Vpustotu stories on the shared base fragment and supplies the adapter, parser and string
 * set. saveParser copies the parser's last story number into a field, and restoreParser gives it
 * back to the parser so loading can continue from that story.
 */
package com.ixnero.stories.Fragments;

import com.ixnero.stories.Adapters.BaseAdapter;
import com.ixnero.stories.Adapters.VpustotuAdapter;
import com.ixnero.stories.Misc.StringStorage;
import com.ixnero.stories.Parsers.BaseParser;
import com.ixnero.stories.Parsers.VpustotuParser;

public class VpustotuFragment extends BaseFragment {
    private int mLastStoryNumber; //параметр для parser, чтобы продолжить загрузку историй с нужного места

    @Override
    protected BaseAdapter createAdapter() {
        return new VpustotuAdapter(this);
    }

    @Override
    protected BaseParser createParser() {
        return new VpustotuParser(this);
    }

    @Override
    protected String getString(String key) {
        return StringStorage.getString(key, StringStorage.VPUSTOTU);
    }

    @Override
    protected void saveParser() {
        // The cast relies on mParser having come from createParser, which makes a VpustotuParser.
        mLastStoryNumber = ((VpustotuParser) mParser).getLastStoryNumber();
    }

    @Override
    protected void restoreParser() {
        ((VpustotuParser) mParser).setLastStoryNumber(mLastStoryNumber);
    }
}
