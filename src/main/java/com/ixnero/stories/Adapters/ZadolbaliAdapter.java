/*
 * Provides the RecyclerView adapter for one story type by filling in the hooks of BaseAdapter:
 * inflate the row, bind a story at a position, and look up strings in the ZADOLBALI group of
 * StringStorage. The inner holder binds its views with ButterKnife when it is created. On each
 * bind it writes the number, date, tags, title, text and rating, then uses BaseAdapter helpers for
 * HTML text, text size, background color and long clicks. Items come from the inherited mItems
 * list and are cast to ZadolbaliStory.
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
import com.ixnero.stories.Stories.ZadolbaliStory;

public class ZadolbaliAdapter extends BaseAdapter {

    public ZadolbaliAdapter(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        super(onRecyclerViewItemClickListener);
    }

    @Override
    protected RecyclerView.ViewHolder createStoryViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself. parent is still
        // passed so the layout params from the XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story_zadolbali, parent, false);
        return new ZadolbaliViewHolder(view);
    }

    @Override
    protected void bindStoryViewHolder(RecyclerView.ViewHolder holder, int position) {
        ZadolbaliViewHolder zadolbaliViewHolder = (ZadolbaliViewHolder) holder;
        // The item at this position must be a ZadolbaliStory, or this cast throws.
        ZadolbaliStory zadolbaliStory = (ZadolbaliStory) mItems.get(position);

        zadolbaliViewHolder.bindStory(zadolbaliStory, position);
    }

    @Override
    protected String getString(String key) {
        // Every key resolves inside this adapter's own string group.
        return StringStorage.getString(key, StringStorage.ZADOLBALI);
    }

    protected class ZadolbaliViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_story_zadolbali_main_relative_layout)
        RelativeLayout mMainRelativeLayout;

        @BindView(R.id.item_story_zadolbali_number_text_view)
        TextView mNumberTextView;

        @BindView(R.id.item_story_zadolbali_date_time_text_view)
        TextView mDateTimeTextView;

        @BindView(R.id.item_story_zadolbali_title_text_view)
        TextView mTitleTextView;

        @BindView(R.id.item_story_zadolbali_tags_time_text_view)
        TextView mTagsTextView;

        @BindView(R.id.item_story_zadolbali_text_text_view)
        TextView mTextTextView;

        @BindView(R.id.item_story_zadolbali_rating_text_view)
        TextView mRatingTextView;

        public ZadolbaliViewHolder(View itemView) {
            super(itemView);

            // Fills the @BindView fields from itemView. This must run before bindStory reads any
            // of them.
            ButterKnife.bind(this, itemView);
        }

        public void bindStory(ZadolbaliStory story, int position) {
            // For example, a story numbered 42 shows as "#42".
            mNumberTextView.setText("#" + story.getNumber());
            mDateTimeTextView.setText(story.getStringDateTime());

            // Visibility is set in both branches because holders are recycled. A row that hid its
            // tags must show them again for a story that has tags.
            if (story.getTags().isEmpty()) {
                mTagsTextView.setVisibility(View.GONE);
            } else {
                mTagsTextView.setVisibility(View.VISIBLE);
                mTagsTextView.setText(story.getTags());
            }

            setHtmlToTextView(story.getTitle(), mTitleTextView);
            setHtmlToTextView(story.getText(), mTextTextView);

            // Reapplied on every bind so recycled rows take whatever getTextSize returns now.
            mTextTextView.setTextSize(getTextSize());

            mRatingTextView.setText(String.valueOf(story.getRating()));

            // Both helpers get this row's current position, refreshed on each rebind.
            setBackgroundColor(mMainRelativeLayout, position);
            setLongClickListener(mMainRelativeLayout, position);
        }
    }
}
