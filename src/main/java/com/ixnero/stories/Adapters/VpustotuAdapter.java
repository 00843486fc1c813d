/*
 * Supplies Vpustotu story rows to a RecyclerView through BaseAdapter's hooks. Each new row is
 * item_story_vpustotu wrapped in a VpustotuViewHolder. Each bind casts the item at the position to
 * VpustotuStory and shows only its number and text, with no date, tags or rating. Strings come
 * from StringStorage's VPUSTOTU section.
 */
package com.ixnero.stories.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnero.stories.Misc.StringStorage;
import com.ixnero.stories.R;
import com.ixnero.stories.Stories.VpustotuStory;

public class VpustotuAdapter extends BaseAdapter {


    public VpustotuAdapter(OnRecyclerViewItemClickListener listener) {
        super(listener);
    }

    @Override
    protected String getString(String key) {
        return StringStorage.getString(key, StringStorage.VPUSTOTU);
    }

    @Override
    protected RecyclerView.ViewHolder createStoryViewHolder(ViewGroup parent) {
        View view;
        // The parent supplies layout parameters, but attaching the row is left to RecyclerView.
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_story_vpustotu, parent, false);
        return new VpustotuViewHolder(view);
    }

    @Override
    protected void bindStoryViewHolder(RecyclerView.ViewHolder holder, int position) {
        VpustotuViewHolder vpustotuViewHolder = (VpustotuViewHolder) holder;
        // Throws ClassCastException if the item at this position is not a VpustotuStory.
        VpustotuStory story = (VpustotuStory) mItems.get(position);
        vpustotuViewHolder.bindStory(story, position);
    }

    protected class VpustotuViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_story_vpustotu_main_linear_layout)
        LinearLayout mMainLinearLayout;

        @BindView(R.id.item_story_vpustotu_number_text_view)
        TextView mNumberTextView;

        @BindView(R.id.item_story_vpustotu_text_text_view)
        TextView mTextTextView;

        public VpustotuViewHolder(View itemView) {
            super(itemView);
            // Uses VpustotuAdapter$VpustotuViewHolder_ViewBinding, so the layout needs all three
            // ids.
            ButterKnife.bind(this, itemView);
        }

        public void bindStory(VpustotuStory story, int position) {
            // For example, number 10 shows as "#10". The text size is set on each bind, so a
            // reused row loses any earlier size.
            mNumberTextView.setText("#" + story.getNumber());
            mTextTextView.setText(story.getText());
            mTextTextView.setTextSize(getTextSize());

            // The LinearLayout root, not a RelativeLayout, is what the inherited helpers receive
            // here.
            setBackgroundColor(mMainLinearLayout, position);
            setLongClickListener(mMainLinearLayout, position);
        }
    }
}
