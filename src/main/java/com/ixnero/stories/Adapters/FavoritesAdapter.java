/*
 * Shows favorite stories of six kinds in a RecyclerView, with one layout and one holder class per
 * kind. update reloads mItems from RealmHelper, and each story's getType value serves as the view
 * type: onCreateViewHolder maps it to a layout and holder, and onBindViewHolder calls that
 * holder's bindStory and then sets the long-press listeners and the background. A long press on a
 * row stores the story, its number, text, position and a web link in shared fields and then
 * notifies the listener, which reads them through the getters and clears them with
 * resetClickedItem. Links inside HTML story text go to the listener instead of opening directly.
 */
package com.ixnero.stories.Adapters;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnero.stories.Fragments.FavoritesFragment;
import com.ixnero.stories.Misc.RealmHelper;
import com.ixnero.stories.Misc.StoriesApplication;
import com.ixnero.stories.Misc.StringStorage;
import com.ixnero.stories.R;
import com.ixnero.stories.Stories.RealmStory;

import java.util.ArrayList;

public class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //region Public Constants

    public static final int STORY_TYPE_VPUSTOTU = 5;
    /**
     * Every switch here compares these values with RealmStory.getType, so a stored story must
     * carry one of them to get a layout and holder.
     */
    public static final int STORY_TYPE_NEFART = 4;
    public static final int STORY_TYPE_KMP = 3;
    public static final int STORY_TYPE_IDEER = 2;
    public static final int STORY_TYPE_BASH = 1;
    public static final int STORY_TYPE_ZADOLBALI = 6;

    //endregion

    //region Fields

    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    /**
     * Rows currently shown, replaced whole by update; a position indexes this list for the view
     * type, the binding and the long-press lookup.
     */
    private ArrayList<RealmStory> mItems;
    /**
     * The selection fields are set together in the long-press handler and reset together by
     * resetClickedItem; -1, "" and null mean that nothing is selected.
     */
    private String mClickedItemText;
    private int mClickedItemNumber;
    private RealmStory mClickedStory;
    /**
     * setBackgroundColor compares this with each bound position, so a selected row keeps its
     * highlight when it is rebound.
     */
    private int mClickedStoryPosition;
    /**
     * getTextSize reads from these preferences on every bind.
     */
    private SharedPreferences mPreferences;
    /**
     * Built from the story type and number on long press; a type with no matching case leaves the
     * previous value.
     */
    protected String mClickedStoryLink;

    //endregion

    //region Public Methods

    public FavoritesAdapter(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        // Starts with an empty list and no selection, so the getters return -1, "" or null until
        // the first long press.
        mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
        mItems = new ArrayList<>();
        mClickedItemNumber = -1;
        mClickedItemText = "";
        mClickedStory = null;
        mClickedStoryPosition = -1;
        mClickedStoryLink = "";

        // Preferences come from the application context, so no view is needed at construction.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(StoriesApplication.getAppContext());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Each layout is inflated with attachToRoot false because RecyclerView attaches the row
        // itself; a viewType matching no case returns null.
        switch (viewType) {
            case STORY_TYPE_BASH:
                holder = new BashViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_story_bash, parent, false));
                break;
            case STORY_TYPE_IDEER:
                holder = new IdeerViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_story_ideer, parent, false));
                break;
            case STORY_TYPE_KMP:
                holder = new KmpViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_story_kmp, parent, false));
                break;
            case STORY_TYPE_NEFART:
                holder = new NefartViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_story_nefart, parent, false));
                break;
            case STORY_TYPE_VPUSTOTU:
                holder = new VpustotuViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_story_vpustotu, parent, false));
                break;
            case STORY_TYPE_ZADOLBALI:
                holder = new ZadolbaliViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_story_zadolbali, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The type is read from mItems again, so the cast below matches the holder that
        // onCreateViewHolder made for that same type.
        switch(getItemViewType(position)) {
            case STORY_TYPE_BASH:
                BashViewHolder bashViewHolder = (BashViewHolder) holder;
                bashViewHolder.bindStory(mItems.get(position));
                // The listeners keep this position and look up mItems at that index when the row
                // is pressed.
                setLongClickListener(bashViewHolder.mMainRelativeLayout, position);
                // The background is set on every bind because a recycled row may still show the
                // selection color of a different position.
                setBackgroundColor(bashViewHolder.mMainRelativeLayout, position);
                break;
            case STORY_TYPE_IDEER:
                IdeerViewHolder ideerViewHolder = (IdeerViewHolder) holder;
                ideerViewHolder.bindStory(mItems.get(position));
                setLongClickListener(ideerViewHolder.mMainRelativeLayout, position);
                setBackgroundColor(ideerViewHolder.mMainRelativeLayout, position);
                break;
            case STORY_TYPE_KMP:
                KmpViewHolder kmpViewHolder = (KmpViewHolder) holder;
                kmpViewHolder.bindStory(mItems.get(position));
                setLongClickListener(kmpViewHolder.mMainRelativeLayout, position);
                setBackgroundColor(kmpViewHolder.mMainRelativeLayout, position);
                break;
            case STORY_TYPE_NEFART:
                NefartViewHolder nefartViewHolder = (NefartViewHolder) holder;
                nefartViewHolder.bindStory(mItems.get(position));
                setLongClickListener(nefartViewHolder.mMainRelativeLayout, position);
                setBackgroundColor(nefartViewHolder.mMainRelativeLayout, position);
                break;
            case STORY_TYPE_VPUSTOTU:
                VpustotuViewHolder vpustotuViewHolder = (VpustotuViewHolder) holder;
                vpustotuViewHolder.bindStory(mItems.get(position));
                // This kind's root is a LinearLayout while the others use a RelativeLayout; both
                // are ViewGroups, which is all setLongClickListener and setBackgroundColor need.
                setLongClickListener(vpustotuViewHolder.mMainLinearLayout, position);
                setBackgroundColor(vpustotuViewHolder.mMainLinearLayout, position);
                break;
            case STORY_TYPE_ZADOLBALI:
                ZadolbaliViewHolder zadolbaliViewHolder = (ZadolbaliViewHolder) holder;
                zadolbaliViewHolder.bindStory(mItems.get(position));
                setLongClickListener(zadolbaliViewHolder.mMainRelativeLayout, position);
                setBackgroundColor(zadolbaliViewHolder.mMainRelativeLayout, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the stored type unchanged; for example, a story with type 3 gets a KmpViewHolder
        // and the item_story_kmp layout.
        return mItems.get(position).getType();
    }

    public void update(FavoritesFragment.ShownStoriesTypes shownStoriesTypes) {
        // The list is swapped for the result of RealmHelper.select and every row is redrawn; the
        // selection fields are not changed.
        mItems.clear();
        mItems = RealmHelper.select(shownStoriesTypes);
        notifyDataSetChanged();
    }

    public int getClickedStoryPosition() {
        // This is -1 when no story is selected.
        return mClickedStoryPosition;
    }

    //endregion

    //region Protected Methods

    protected int getTextSize() {
        // The size is stored as a string; without a stored value "14" is used, which setTextSize
        // shows as 14 sp, and a non-numeric value makes parseInt throw NumberFormatException.
        int textSize = Integer.parseInt(mPreferences.getString("story_text_size", "14"));

        return textSize;
    }

    protected void setBackgroundColor(View view, int position) {
        // Only the row at mClickedStoryPosition gets colorSelectedStory; while it is -1, no row
        // matches.
        if (mClickedStoryPosition == position) {
            view.setBackgroundColor(getColor("colorSelectedStory", view));
        } else {
            view.setBackgroundColor(getColor("colorStory", view));
        }
    }

    //endregion

    //region Other Methods

    protected void setHtmlToTextView(String html, TextView textView) {
        CharSequence sequence;
        // Newlines are turned into <br /> first because HTML parsing would fold them into spaces,
        // so "a\nb" still shows on two lines; from API 24 the overload with flags is used, and
        // older versions have only the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sequence = Html.fromHtml(html.replace("\n", "<br />"),
                    Html.FROM_HTML_MODE_LEGACY);
        } else {
            sequence = Html.fromHtml(html.replace("\n", "<br />"));
        }

        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);

        // Collects the URLSpans the parser made from anchor tags so that each can be swapped for a
        // listener-driven span.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);

        for (final URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }

        textView.setText(strBuilder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        // The new span covers the same range with the same flags but sends the URL to the listener
        // on click instead of opening it.
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                mOnRecyclerViewItemClickListener.onRecyclerViewItemLinkClick(span.getURL());
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        // The original URLSpan is removed so that it does not handle the tap as well.
        strBuilder.removeSpan(span);
    }

    public void resetClickedItem() {
        // Restores the empty selection that the constructor sets; nothing is rebound, so a
        // highlighted row keeps its color until it is bound again.
        mClickedItemNumber = -1;
        mClickedItemText = "";
        mClickedStory = null;
        mClickedStoryPosition = -1;
        mClickedStoryLink = "";
    }

    public String getClickedStoryLink() {
        return mClickedStoryLink;
    }

    public int getClickedItemNumber() {
        return mClickedItemNumber;
    }

    public String getClickedItemText() {
        return mClickedItemText;
    }

    public RealmStory getClickedStory() {
        return mClickedStory;
    }

    protected int getColor(String attributeName, View view) {
        // Looks the attribute up by name in the app's package at run time; getIdentifier returns 0
        // when no attribute has that name.
        int attributeId = view.getContext().getResources().getIdentifier(attributeName,
                "attr", view.getContext().getPackageName());
        int[] attrs = new int[] { attributeId };
        TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs);
        // Resolves the color against the theme of the view's context; when the theme does not
        // define it, the default 0 is returned.
        int colorFromTheme = typedArray.getColor(0, 0);

        // The TypedArray has to be recycled after it is read so it can be reused.
        typedArray.recycle();

        return colorFromTheme;
    }

    private void setLongClickListener(final ViewGroup viewGroup, final int position) {
        // Only direct children get a listener, not the group itself or deeper views, yet a press
        // on any child selects the whole row.
        final int childCount = viewGroup.getChildCount();
        for (int i=0; i < childCount; ++i) {
            View view = viewGroup.getChildAt(i);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The row is highlighted at once instead of waiting for a rebind to call
                    // setBackgroundColor.
                    viewGroup.setBackgroundColor(getColor("colorSelectedStory", v));

                    // position is the index captured when the row was bound.
                    RealmStory story = mItems.get(position);
                    mClickedItemNumber = story.getNumber();
                    mClickedItemText = story.getText();
                    mClickedStory = story;
                    mClickedStoryPosition = position;

                    // The link is the source site's story address with the number appended, for
                    // example number 123 at the end of the path, and Ideer and Nefart also get a
                    // trailing slash.
                    switch (story.getType()) {
                        case FavoritesAdapter.STORY_TYPE_BASH:
                            mClickedStoryLink = "http://bash.im/quote/" + String.valueOf(story.getNumber());
                            break;
                        case FavoritesAdapter.STORY_TYPE_IDEER:
                            mClickedStoryLink = "http://ideer.ru/" + String.valueOf(story.getNumber()) + "/";
                            break;
                        case FavoritesAdapter.STORY_TYPE_KMP:
                            mClickedStoryLink = "http://killpls.me/story/" + String.valueOf(story.getNumber());
                            break;
                        case FavoritesAdapter.STORY_TYPE_NEFART:
                            mClickedStoryLink = "http://nefart.ru/" + String.valueOf(story.getNumber()) + "/";
                            break;
                        case FavoritesAdapter.STORY_TYPE_VPUSTOTU:
                            mClickedStoryLink = "http://vpustotu.ru/story/" + String.valueOf(story.getNumber());
                            break;
                        case FavoritesAdapter.STORY_TYPE_ZADOLBALI:
                            mClickedStoryLink = "http://zadolba.li/story/" + String.valueOf(story.getNumber());
                            break;
                    }

                    // The listener is called only after every selection field is set, so it can
                    // read them through the getters.
                    mOnRecyclerViewItemClickListener.onRecyclerViewItemLongClick();

                    // Returning true consumes the press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    //endregion

    //region Protected Classes

    protected class BashViewHolder extends RecyclerView.ViewHolder {

        //region Fields

        @BindView(R.id.item_story_bash_main_relative_layout) RelativeLayout mMainRelativeLayout;
        @BindView(R.id.item_story_bash_number_text_view) TextView mNumberTextView;
        @BindView(R.id.item_story_bash_date_time_text_view) TextView mDateTimeTextView;
        @BindView(R.id.item_story_bash_text_text_view) TextView mTextTextView;
        @BindView(R.id.item_story_bash_rating_text_view) TextView mRatingTextView;

        //endregion

        //region Public Methods

        public BashViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields, and it throws if the row layout lacks
            // any of these IDs.
            ButterKnife.bind(this, itemView);
        }

        public void bindStory(RealmStory story) {
            // The header is "#", the number, then StringStorage's name for this kind in brackets;
            // number 42 gives "#42 [" followed by that name and "]".
            mNumberTextView.setText("#" + String.valueOf(story.getNumber()) + " [" + StringStorage.getString("name", StringStorage.BASH) + "]");
            mDateTimeTextView.setText(story.getStringDateTime());
            mTextTextView.setText(story.getText());
            // The size is read from preferences on each bind, so a changed setting appears once
            // rows are bound again.
            mTextTextView.setTextSize(getTextSize());
            mRatingTextView.setText(String.valueOf(story.getRating()));
        }

        //endregion

    }

    /**
     * Same pattern as BashViewHolder, but with a tags view and no rating view.
     */
    protected class IdeerViewHolder extends RecyclerView.ViewHolder {

        //region Fields

        @BindView(R.id.item_story_ideer_main_relative_layout) RelativeLayout mMainRelativeLayout;
        @BindView(R.id.item_story_ideer_number_text_view) TextView mNumberTextView;
        @BindView(R.id.item_story_ideer_date_time_text_view) TextView mDateTimeTextView;
        @BindView(R.id.item_story_ideer_tags_text_view) TextView mTagsTextView;
        @BindView(R.id.item_story_ideer_text_text_view) TextView mTextTextView;

        //endregion

        //region Public Methods

        public IdeerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindStory(RealmStory story) {
            mNumberTextView.setText("#" + String.valueOf(story.getNumber()) + " [" + StringStorage.getString("name", StringStorage.IDEER) + "]");
            mDateTimeTextView.setText(story.getStringDateTime());
            mTagsTextView.setText(story.getTags());
            mTextTextView.setText(story.getText());
            mTextTextView.setTextSize(getTextSize());
        }

        //endregion

    }

    /**
     * Shows tags and a rating in addition to the common fields; the story text is set as plain
     * text.
     */
    protected class KmpViewHolder extends RecyclerView.ViewHolder {

        //region Fields

        @BindView(R.id.item_story_kmp_main_relative_layout) RelativeLayout mMainRelativeLayout;
        @BindView(R.id.item_story_kmp_number_text_view) TextView mNumberTextView;
        @BindView(R.id.item_story_kmp_date_time_text_view) TextView mDateTimeTextView;
        @BindView(R.id.item_story_kmp_tags_time_text_view) TextView mTagsTextView;
        @BindView(R.id.item_story_kmp_text_text_view) TextView mTextTextView;
        @BindView(R.id.item_story_kmp_rating_text_view) TextView mRatingTextView;

        //endregion

        //region Public Methods

        public KmpViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindStory(RealmStory story) {
            mNumberTextView.setText("#" + String.valueOf(story.getNumber()) + " [" + StringStorage.getString("name", StringStorage.KMP) + "]");
            mDateTimeTextView.setText(story.getStringDateTime());
            mTagsTextView.setText(story.getTags());
            mTextTextView.setText(story.getText());
            mTextTextView.setTextSize(getTextSize());
            mRatingTextView.setText(String.valueOf(story.getRating()));
        }

        //endregion

    }

    /**
     * Same fields as KmpViewHolder, but the story text is parsed as HTML.
     */
    protected class NefartViewHolder extends RecyclerView.ViewHolder {

        //region Fields

        @BindView(R.id.item_story_nefart_main_relative_layout) RelativeLayout mMainRelativeLayout;
        @BindView(R.id.item_story_nefart_number_text_view) TextView mNumberTextView;
        @BindView(R.id.item_story_nefart_date_time_text_view) TextView mDateTimeTextView;
        @BindView(R.id.item_story_nefart_tags_time_text_view) TextView mTagsTextView;
        @BindView(R.id.item_story_nefart_text_text_view) TextView mTextTextView;
        @BindView(R.id.item_story_nefart_rating_text_view) TextView mRatingTextView;

        //endregion

        //region Public Methods

        public NefartViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindStory(RealmStory story) {
            mNumberTextView.setText("#" + String.valueOf(story.getNumber()) + " [" + StringStorage.getString("name", StringStorage.NEFART) + "]");
            mDateTimeTextView.setText(story.getStringDateTime());
            mTagsTextView.setText(story.getTags());
            // Parsing the text as HTML turns its links into spans that report to the listener;
            // setting the text size afterwards still applies the preference.
            setHtmlToTextView(story.getText(), mTextTextView);

            mTextTextView.setTextSize(getTextSize());
            mRatingTextView.setText(String.valueOf(story.getRating()));
        }

        //endregion

    }

    /**
     * Only a number and text are shown, inside a LinearLayout root.
     */
    protected class VpustotuViewHolder extends RecyclerView.ViewHolder {

        //region Fields

        @BindView(R.id.item_story_vpustotu_main_linear_layout) LinearLayout mMainLinearLayout;
        @BindView(R.id.item_story_vpustotu_number_text_view) TextView mNumberTextView;
        @BindView(R.id.item_story_vpustotu_text_text_view) TextView mTextTextView;

        //endregion

        //region Public Methods

        public VpustotuViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindStory(RealmStory story) {
            mNumberTextView.setText("#" + String.valueOf(story.getNumber()) + " [" + StringStorage.getString("name", StringStorage.VPUSTOTU) + "]");
            mTextTextView.setText(story.getText());
            mTextTextView.setTextSize(getTextSize());
        }

        //endregion

    }

    /**
     * The only holder with a title; both the title and the text are parsed as HTML.
     */
    protected class ZadolbaliViewHolder extends RecyclerView.ViewHolder {

        //region Fields

        @BindView(R.id.item_story_zadolbali_main_relative_layout) RelativeLayout mMainRelativeLayout;
        @BindView(R.id.item_story_zadolbali_number_text_view) TextView mNumberTextView;
        @BindView(R.id.item_story_zadolbali_date_time_text_view) TextView mDateTimeTextView;
        @BindView(R.id.item_story_zadolbali_title_text_view) TextView mTitleTextView;
        @BindView(R.id.item_story_zadolbali_tags_time_text_view) TextView mTagsTextView;
        @BindView(R.id.item_story_zadolbali_text_text_view) TextView mTextTextView;
        @BindView(R.id.item_story_zadolbali_rating_text_view) TextView mRatingTextView;

        //endregion

        //region Public Methods

        public ZadolbaliViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindStory(RealmStory story) {
            mNumberTextView.setText("#" + String.valueOf(story.getNumber()) + " [" + StringStorage.getString("name", StringStorage.ZADOLBALI) + "]");
            mDateTimeTextView.setText(story.getStringDateTime());
            // Empty tags hide the view so it takes no space; the else branch has to set VISIBLE
            // again because a recycled holder may have been hidden for an earlier story.
            if (story.getTags().isEmpty()) {
                mTagsTextView.setVisibility(View.GONE);
            } else {
                mTagsTextView.setVisibility(View.VISIBLE);
                mTagsTextView.setText(story.getTags());
            }
            setHtmlToTextView(story.getText(), mTextTextView);
            mTextTextView.setTextSize(getTextSize());
            // The title goes through the same HTML path, so links in it also reach the listener.
            setHtmlToTextView(story.getTitle(), mTitleTextView);
            mRatingTextView.setText(String.valueOf(story.getRating()));
        }

        //endregion

    }

    //endregion

    //region Interfaces

    public interface OnRecyclerViewItemClickListener {
        /**
         * Receives the URL of any link tapped in HTML story text.
         */
        void onRecyclerViewItemLinkClick(String link);
        /**
         * Called after a long press has filled the selection fields; it takes no arguments, so the
         * receiver reads the selection through the adapter's getters.
         */
        void onRecyclerViewItemLongClick();
    }

    //endregion

}
