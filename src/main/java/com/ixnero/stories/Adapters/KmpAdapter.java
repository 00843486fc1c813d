/*
 * Supplies Kmp story rows to a RecyclerView through BaseAdapter's hooks. Each new row is
 * item_story_kmp wrapped in a KmpViewHolder. Each bind casts the item at the position to KmpStory
 * and shows its number, date, tags, text and rating. Strings are read from StringStorage's KMP
 * section, and the constructor passes its listener to the base class.
 */
package com.ixnero.stories.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnero.stories.Misc.StringStorage;
import com.ixnero.stories.R;
import com.ixnero.stories.Stories.KmpStory;

public class KmpAdapter extends BaseAdapter {


    public KmpAdapter(OnRecyclerViewItemClickListener listener) {
        super(listener);
    }

    @Override
    protected String getString(String key) {
        return StringStorage.getString(key, StringStorage.KMP);
    }

    @Override
    protected RecyclerView.ViewHolder createStoryViewHolder(ViewGroup parent) {
        View view;
        // The row is inflated against the parent for its layout parameters but not attached,
        // because RecyclerView adds it itself.
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_story_kmp, parent, false);
        return new KmpViewHolder(view);
    }

    @Override
    protected void bindStoryViewHolder(RecyclerView.ViewHolder holder, int position) {
        KmpViewHolder kmpViewHolder = (KmpViewHolder) holder;
        // This expects a KmpStory at this position in mItems, and any other type throws
        // ClassCastException.
        KmpStory story = (KmpStory) mItems.get(position);
        kmpViewHolder.bindStory(story, position);
    }

    protected class KmpViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_story_kmp_main_relative_layout)
        RelativeLayout mMainRelativeLayout;

        @BindView(R.id.item_story_kmp_number_text_view)
        TextView mNumberTextView;

        @BindView(R.id.item_story_kmp_date_time_text_view)
        TextView mDateTimeTextView;

        @BindView(R.id.item_story_kmp_tags_time_text_view)
        TextView mTagsTextView;

        @BindView(R.id.item_story_kmp_text_text_view)
        TextView mTextTextView;

        @BindView(R.id.item_story_kmp_rating_text_view)
        TextView mRatingTextView;

        public KmpViewHolder(View itemView) {
            super(itemView);
            // Binding goes through KmpAdapter$KmpViewHolder_ViewBinding, which throws if any of
            // the six ids is missing from the row.
            ButterKnife.bind(this, itemView);
        }

        public void bindStory(KmpStory story, int position) {
            // The number gets a leading '#', so 128 shows as "#128". The text is set as plain
            // text.
            mNumberTextView.setText("#" + story.getNumber());
            mDateTimeTextView.setText(story.getStringDateTime());
            mTagsTextView.setText(story.getTags());
            mTextTextView.setText(story.getText());
            mTextTextView.setTextSize(getTextSize());
            // The rating is turned into its decimal string before display, so a rating of 15 shows
            // as "15".
            mRatingTextView.setText(String.valueOf(story.getRating()));

            // The inherited helpers receive the root layout and the adapter position.
            setBackgroundColor(mMainRelativeLayout, position);
            setLongClickListener(mMainRelativeLayout, position);
        }
    }
}
