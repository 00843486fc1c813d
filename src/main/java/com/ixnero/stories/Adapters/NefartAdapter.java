/*
 * Supplies Nefart story rows to a RecyclerView through BaseAdapter's hooks. A new row is
 * item_story_nefart wrapped in a NefartViewHolder. A bind casts the item at the position to
 * NefartStory and shows its number, date, tags, text and rating. Strings are read from
 * StringStorage's NEFART section, and the listener given to the constructor goes to the base
 * class.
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
import com.ixnero.stories.Stories.NefartStory;

public class NefartAdapter extends BaseAdapter {


    public NefartAdapter(OnRecyclerViewItemClickListener listener) {
        super(listener);
    }

    @Override
    protected String getString(String key) {
        return StringStorage.getString(key, StringStorage.NEFART);
    }

    @Override
    protected RecyclerView.ViewHolder createStoryViewHolder(ViewGroup parent) {
        View view;
        // With false for attachToRoot, the parent only supplies layout parameters, and
        // RecyclerView attaches the row later.
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_story_nefart, parent, false);
        return new NefartViewHolder(view);
    }

    @Override
    protected void bindStoryViewHolder(RecyclerView.ViewHolder holder, int position) {
        NefartViewHolder nefartViewHolder = (NefartViewHolder) holder;
        // A non-NefartStory item at this position makes the cast throw ClassCastException.
        NefartStory story = (NefartStory) mItems.get(position);
        nefartViewHolder.bindStory(story, position);
    }

    protected class NefartViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_story_nefart_main_relative_layout)
        RelativeLayout mMainRelativeLayout;

        @BindView(R.id.item_story_nefart_number_text_view)
        TextView mNumberTextView;

        @BindView(R.id.item_story_nefart_date_time_text_view)
        TextView mDateTimeTextView;

        @BindView(R.id.item_story_nefart_tags_time_text_view)
        TextView mTagsTextView;

        @BindView(R.id.item_story_nefart_text_text_view)
        TextView mTextTextView;

        @BindView(R.id.item_story_nefart_rating_text_view)
        TextView mRatingTextView;

        public NefartViewHolder(View itemView) {
            super(itemView);
            // Fills the six annotated fields via NefartAdapter$NefartViewHolder_ViewBinding, so
            // the layout must provide every id.
            ButterKnife.bind(this, itemView);
        }

        public void bindStory(NefartStory story, int position) {
            // The number gets a leading '#', so 3 shows as "#3".
            mNumberTextView.setText("#" + story.getNumber());
            mDateTimeTextView.setText(story.getStringDateTime());
            mTagsTextView.setText(story.getTags());
            // The text is passed through the inherited setHtmlToTextView rather than set directly,
            // as in the Ideer row. Its size is applied afterward.
            setHtmlToTextView(story.getText(), mTextTextView);
            mTextTextView.setTextSize(getTextSize());
            // String.valueOf turns the rating into text, so -2 is shown as "-2".
            mRatingTextView.setText(String.valueOf(story.getRating()));

            // The root layout and adapter position go to the base helpers for background and
            // long-click setup.
            setBackgroundColor(mMainRelativeLayout, position);
            setLongClickListener(mMainRelativeLayout, position);
        }
    }
}
