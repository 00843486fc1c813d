/*
 * Displays a single story from the zadolbali site. Its overrides give OneStoryBaseFragment the
 * layout and its bound views, a site-specific parser, the story's web address and per-site
 * strings. They also route tapped links and render a parsed ZadolbaliStory into the views.
 * newInstance is the entry point and stores the story number in the fragment arguments under
 * STORY_NUMBER.
 */
package com.ixnero.stories.Fragments.OneStoryFragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnero.stories.Activities.OneStoryActivity;
import com.ixnero.stories.Adapters.BaseAdapter;
import com.ixnero.stories.Fragments.ZadolbaliFragment;
import com.ixnero.stories.Misc.StringStorage;
import com.ixnero.stories.Parsers.OneStoryParsers.OneStoryBaseParser;
import com.ixnero.stories.Parsers.OneStoryParsers.OneStoryZadolbaliParser;
import com.ixnero.stories.R;
import com.ixnero.stories.Stories.BaseStory;
import com.ixnero.stories.Stories.ZadolbaliStory;

public class OneStoryZadolbaliFragment extends OneStoryBaseFragment {

  @BindView(R.id.item_story_zadolbali_main_relative_layout) RelativeLayout mMainRelativeLayout;
  @BindView(R.id.item_story_zadolbali_number_text_view) TextView mNumberTextView;
  @BindView(R.id.item_story_zadolbali_date_time_text_view) TextView mDateTimeTextView;
  @BindView(R.id.item_story_zadolbali_title_text_view) TextView mTitleTextView;
  @BindView(R.id.item_story_zadolbali_tags_time_text_view) TextView mTagsTextView;
  @BindView(R.id.item_story_zadolbali_text_text_view) TextView mTextTextView;
  @BindView(R.id.item_story_zadolbali_rating_text_view) TextView mRatingTextView;

  @Override
  protected View createView(LayoutInflater inflater, ViewGroup container) {
    // attachToRoot is false so the view is not added to the container here.
    View view = inflater.inflate(R.layout.fragment_one_story_zadolbali, container, false);
    // Binding must follow inflation because the fields are looked up inside this view, and they
    // stay null until then.
    ButterKnife.bind(this, view);

    return view;
  }

  @Override
  protected OneStoryBaseParser createParser() {
    return new OneStoryZadolbaliParser(this);
  }

  @Override
  protected String getStoryLink() {
    // Built from mStoryNumber, so the number must already be set when the link is requested.
    return "http://zadolba.li/story/" + mStoryNumber;
  }

  @Override
  protected void onLinkClick(String link) {
    // Links recognised as stories of the same site open in OneStoryActivity, and every other link
    // goes to an external handler.
    if (ZadolbaliFragment.isZadolbaliLink(link)) {
      // A site-relative path gets the site root prefixed, e.g. /123test becomes the root followed
      // by /123test.
      if (link.startsWith("/")) { // /123test
        link = "http://zadolba.li" + link;
      } else if (link.startsWith("s")) { // s123test
        link = "http://zadolba.li/" + link;
      }

      Intent intent = OneStoryActivity.newIntent(OneStoryActivity.STORY_TYPE_ZADOLBALI, link);
      startActivity(intent);
    } else {
      // Tag links arrive as site-relative paths and need the host before a browser can open them.
      // Other links pass to Uri.parse unchanged.
      if (link.startsWith("/tag/")) {
        link = "http://zadolba.li" + link;
      }

      Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

      // If no installed app handles the link, the exception is caught and reported in a snackbar
      // instead of ending the activity.
      try {
        getActivity().startActivity(browserIntent);
      } catch (ActivityNotFoundException e) {
        showSnack(getString("incorrect_link"));
      }
    }
  }

  @Override
  protected String getString(String name) {
    return StringStorage.getString(name, StringStorage.ZADOLBALI);
  }

  @Override
  protected void showStory(BaseStory story) {
    // The cast requires the story to be a ZadolbaliStory, and any other type throws
    // ClassCastException.
    ZadolbaliStory zadolbaliStory = (ZadolbaliStory) story;

    mNumberTextView.setText("#" + zadolbaliStory.getNumber());
    mDateTimeTextView.setText(zadolbaliStory.getStringDateTime());

    // GONE rather than INVISIBLE so an empty tag line takes no space. VISIBLE is set explicitly
    // because an earlier call may have hidden the view.
    if (zadolbaliStory.getTags().isEmpty()) {
      mTagsTextView.setVisibility(View.GONE);
    } else {
      mTagsTextView.setVisibility(View.VISIBLE);
      mTagsTextView.setText(zadolbaliStory.getTags());
    }

    // Title and body may carry HTML markup, so they go through setHtmlToTextView instead of plain
    // setText.
    setHtmlToTextView(zadolbaliStory.getTitle(), mTitleTextView);
    setHtmlToTextView(zadolbaliStory.getText(), mTextTextView);

    // String.valueOf matters here because setText with an int would be taken as a string resource
    // id.
    mRatingTextView.setText(String.valueOf(zadolbaliStory.getRating()));

    mMainRelativeLayout.setBackgroundColor(BaseAdapter.getColor("colorStory", mMainRelativeLayout));
  }

  /**
   * The number goes into the arguments bundle, which the fragment keeps when it is recreated,
   * unlike a constructor parameter.
   */
  public static OneStoryZadolbaliFragment newInstance(int storyNumber) {
    OneStoryZadolbaliFragment f = new OneStoryZadolbaliFragment();

    Bundle args = new Bundle();
    args.putInt(STORY_NUMBER, storyNumber);
    f.setArguments(args);

    return f;
  }
}
