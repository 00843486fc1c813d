/*
 * Nefart variant of the single-story screen. It inflates its own layout and binds its views in one
 * ButterKnife call, supplies OneStoryNefartParser, the Nefart string set and links, and fills the
 * story fields from a NefartStory. newInstance packs the story number into the arguments that the
 * base reads on first creation.
 */
package com.ixnero.stories.Fragments.OneStoryFragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnero.stories.Activities.OneStoryActivity;
import com.ixnero.stories.Adapters.BaseAdapter;
import com.ixnero.stories.Fragments.NefartFragment;
import com.ixnero.stories.Misc.StringStorage;
import com.ixnero.stories.Parsers.OneStoryParsers.OneStoryBaseParser;
import com.ixnero.stories.Parsers.OneStoryParsers.OneStoryNefartParser;
import com.ixnero.stories.R;
import com.ixnero.stories.Stories.BaseStory;
import com.ixnero.stories.Stories.NefartStory;

public class OneStoryNefartFragment extends OneStoryBaseFragment {
    /**
     * This field hides the base field of the same name: showStory uses this one, bound to the item
     * layout, while showSnack in the base uses the fragment root.
     */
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

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_one_story_nefart, container, false);

        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected OneStoryBaseParser createParser() {
        return new OneStoryNefartParser(this);
    }

    @Override
    protected String getStoryLink() {
        return "http://nefart.ru/" + mStoryNumber + "/";
    }

    @Override
    protected void onLinkClick(String link) {
        if(NefartFragment.isNefartLink(link)) {
            Intent intent = OneStoryActivity.newIntent(OneStoryActivity.STORY_TYPE_NEFART, "http://nefart.ru" + link);
            startActivity(intent);
        } else {
            // Other links go to any app that handles ACTION_VIEW; ActivityNotFoundException means
            // none is installed, and a snackbar is shown instead.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            try {
                getActivity().startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
                showSnack(getString("incorrect_link"));
            }
        }
    }

    @Override
    protected String getString(String key) {
        return StringStorage.getString(key, StringStorage.NEFART);
    }

    @Override
    protected void showStory(BaseStory story) {
        // The cast requires the parser made in createParser to yield a NefartStory; any other
        // BaseStory throws ClassCastException here.
        NefartStory nefartStory = (NefartStory) story;

        mNumberTextView.setText("#" + nefartStory.getNumber());
        mDateTimeTextView.setText(nefartStory.getStringDateTime());
        mTagsTextView.setText(nefartStory.getTags());
        setHtmlToTextView(nefartStory.getText(), mTextTextView);
        mRatingTextView.setText(String.valueOf(nefartStory.getRating()));
        mMainRelativeLayout.setBackgroundColor(BaseAdapter.getColor("colorStory", mMainRelativeLayout));
    }

    public static OneStoryNefartFragment newInstance(int storyNumber) {
        OneStoryNefartFragment fragment = new OneStoryNefartFragment();

        Bundle args = new Bundle();
        // Arguments survive fragment recreation, so the number stays available to the base's
        // onCreateView.
        args.putInt(STORY_NUMBER, storyNumber);
        fragment.setArguments(args);

        return fragment;
    }
}
