/*
 * Supplies Ideer story rows to a RecyclerView through BaseAdapter's hooks. It inflates
 * item_story_ideer for each new row. On bind it casts the item at the position to IdeerStory and
 * has the IdeerViewHolder show the number, date, tags and text. Strings come from StringStorage's
 * IDEER section, and the constructor's listener goes to the base class.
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
import com.ixnero.stories.Stories.IdeerStory;

public class IdeerAdapter extends BaseAdapter {


    public IdeerAdapter(OnRecyclerViewItemClickListener listener) {
        super(listener);
    }

    @Override
    protected String getString(String key) {
        return StringStorage.getString(key, StringStorage.IDEER);
    }

    @Override
    protected RecyclerView.ViewHolder createStoryViewHolder(ViewGroup parent) {
        View view;
        // Passing false for attachToRoot lets RecyclerView attach the row while the parent still
        // supplies its layout parameters.
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_story_ideer, parent, false);
        return new IdeerViewHolder(view);
    }

    @Override
    protected void bindStoryViewHolder(RecyclerView.ViewHolder holder, int position) {
        IdeerViewHolder ideerViewHolder = (IdeerViewHolder) holder;
        IdeerStory story;
        // This throws ClassCastException if the item at this position is not an IdeerStory.
        story = (IdeerStory) mItems.get(position);
        ideerViewHolder.bindStory(story, position);
    }

    protected class IdeerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_story_ideer_main_relative_layout)
        RelativeLayout mMainRelativeLayout;

        @BindView(R.id.item_story_ideer_number_text_view)
        TextView mNumberTextView;

        @BindView(R.id.item_story_ideer_date_time_text_view)
        TextView mDateTimeTextView;

        @BindView(R.id.item_story_ideer_tags_text_view)
        TextView mTagsTextView;

        @BindView(R.id.item_story_ideer_text_text_view)
        TextView mTextTextView;

        public IdeerViewHolder(View itemView) {
            super(itemView);
            // Looks up IdeerAdapter$IdeerViewHolder_ViewBinding to fill the five annotated fields,
            // so the row layout must contain each of their ids.
            ButterKnife.bind(this, itemView);
        }

        public void bindStory(IdeerStory story, int position) {
            // For example, number 7 is shown as "#7".
            mNumberTextView.setText("#" + story.getNumber());
            mDateTimeTextView.setText(story.getStringDateTime());
            mTagsTextView.setText(story.getTags());
            // Unlike the Bash and Kmp rows, the text goes through the inherited setHtmlToTextView
            // instead of setText. The text size is then applied to the same view.
            setHtmlToTextView(story.getText(), mTextTextView);
            mTextTextView.setTextSize(getTextSize());

            // The root layout and adapter position are handed to the base class for background and
            // long-click setup.
            setBackgroundColor(mMainRelativeLayout, position);
            setLongClickListener(mMainRelativeLayout, position);
        }
    }
}
