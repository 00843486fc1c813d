/*
 * Supplies Bash story rows to a RecyclerView by filling in the hooks of BaseAdapter. For a new row
 * it inflates item_story_bash and wraps it in a BashViewHolder. For a bind it casts the item at
 * the position to BashStory and lets the holder copy its fields into the views. Strings are read
 * from StringStorage under the BASH section. The constructor's listener is handed to the base
 * class unchanged.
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
import com.ixnero.stories.Stories.BashStory;

public class BashAdapter extends BaseAdapter {


    public BashAdapter(OnRecyclerViewItemClickListener listener) {
        super(listener);
    }

    @Override
    protected String getString(String key) {
        return StringStorage.getString(key, StringStorage.BASH);
    }

    @Override
    protected RecyclerView.ViewHolder createStoryViewHolder(ViewGroup parent) {
        View view;
        // With attachToRoot false, the row takes its layout parameters from the parent but is not
        // added to it. RecyclerView attaches the row itself.
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_story_bash, parent, false);
        return new BashViewHolder(view);
    }

    @Override
    protected void bindStoryViewHolder(RecyclerView.ViewHolder holder, int position) {
        BashViewHolder bashViewHolder = (BashViewHolder) holder;
        // The cast assumes the item at this position in mItems is a BashStory. Any other type
        // throws ClassCastException.
        BashStory story = (BashStory) mItems.get(position);
        bashViewHolder.bindStory(story, position);
    }

    protected class BashViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_story_bash_main_relative_layout)
        RelativeLayout mMainRelativeLayout;

        @BindView(R.id.item_story_bash_number_text_view)
        TextView mNumberTextView;

        @BindView(R.id.item_story_bash_date_time_text_view)
        TextView mDateTimeTextView;

        @BindView(R.id.item_story_bash_text_text_view)
        TextView mTextTextView;

        @BindView(R.id.item_story_bash_rating_text_view)
        TextView mRatingTextView;

        public BashViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through BashAdapter$BashViewHolder_ViewBinding, so the
            // layout must contain all five ids.
            ButterKnife.bind(this, itemView);
        }

        public void bindStory(BashStory story, int position) {
            // The number gets a leading '#', so number 42 shows as "#42". The text size is
            // reapplied on every bind, so a reused row does not keep a size set for an earlier
            // item.
            mNumberTextView.setText("#" + story.getNumber());
            mDateTimeTextView.setText(story.getStringDateTime());
            mTextTextView.setText(story.getText());
            mTextTextView.setTextSize(getTextSize());
            mRatingTextView.setText(story.getRating());

            // Both inherited helpers get the root layout and the adapter position, not the story.
            setBackgroundColor(mMainRelativeLayout, position);
            setLongClickListener(mMainRelativeLayout, position);
        }
    }
}
