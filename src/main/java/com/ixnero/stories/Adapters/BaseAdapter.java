/*
 * Base RecyclerView adapter for story lists. Each row is a BaseStory whose type selects either a
 * story row, which a subclass creates and fills, or a service row for loading, a network error, a
 * parsing error or the end of the list. Callers append rows and trailing service items through the
 * add and remove methods, and each of these redraws the whole list. A long press on a story row
 * stores that story with its position, number, text and web link in shared fields, which the
 * listener reads through the getters until resetClickedItem clears them. Story HTML is shown with
 * its links sent to the same listener, and text size and colors come from preferences and theme
 * attributes.
 */
package com.ixnero.stories.Adapters;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnero.stories.Misc.StoriesApplication;
import com.ixnero.stories.R;
import com.ixnero.stories.Stories.BaseStory;
import com.ixnero.stories.Stories.BashStory;
import com.ixnero.stories.Stories.IdeerStory;
import com.ixnero.stories.Stories.KmpStory;
import com.ixnero.stories.Stories.NefartStory;
import com.ixnero.stories.Stories.VpustotuStory;
import com.ixnero.stories.Stories.ZadolbaliStory;

import java.util.ArrayList;

public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Rows in display order. Story rows and service rows share this list, so positions count both
     * kinds.
     */
    protected ArrayList<BaseStory> mItems;

    protected OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    /**
     * Long-press selection state; -1, an empty string and null mean nothing is selected, as set
     * here and in resetClickedItem.
     */
    protected int mClickedItemNumber;
    protected BaseStory mClickedStory;
    protected int mClickedStoryPosition;

    protected String mClickedStoryLink;
    protected String mClickedItemText;

    private SharedPreferences mPreferences;

    public BaseAdapter(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener){
        mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
        mItems = new ArrayList<>();

        mClickedItemNumber = -1;
        mClickedItemText = "";
        mClickedStory = null;
        mClickedStoryPosition = -1;
        mClickedStoryLink = "";

        mPreferences = PreferenceManager.getDefaultSharedPreferences(StoriesApplication.getAppContext());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        switch(viewType){
            case BaseStory.TYPE_ITEM_STORY:
                viewHolder = createStoryViewHolder(parent);
                break;
            case BaseStory.TYPE_ITEM_LOADING:
                View loadingItem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_service_loading, parent, false);

                viewHolder = new LoadingViewHolder(loadingItem);
                break;
            // Both error types share one layout; onBindViewHolder sets the message that differs
            // between them.
            case BaseStory.TYPE_ITEM_ERROR_INTERNET:
            case BaseStory.TYPE_ITEM_ERROR_PARSING:
                View errorItem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_service_error, parent, false);

                viewHolder = new ErrorViewHolder(errorItem);
                break;
            case BaseStory.TYPE_ITEM_END_STORIES:
                View endStoriesItem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_service_end_stories, parent, false);

                viewHolder = new EndStoriesViewHolder(endStoriesItem);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading and end-of-list rows have fixed layouts and need no data, so they fall to
        // default.
        switch (getItemViewType(position)){
            case BaseStory.TYPE_ITEM_STORY:
                bindStoryViewHolder(holder, position);
                break;
            case BaseStory.TYPE_ITEM_ERROR_INTERNET:
                ErrorViewHolder internetViewHolder = (ErrorViewHolder) holder;
                // The message text comes from the subclass through getString, looked up by key.
                internetViewHolder.mErrorNameTextView.setText(getString("main_error_internet_name"));
                break;
            case BaseStory.TYPE_ITEM_ERROR_PARSING:
                ErrorViewHolder parsingViewHolder = (ErrorViewHolder) holder;
                parsingViewHolder.mErrorNameTextView.setText(getString("main_error_parsing_name"));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own type constant, so onCreateViewHolder and
        // onBindViewHolder both switch on the same BaseStory values.
        return mItems.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void addLoadingItem(){
        mItems.add(new BaseStory(BaseStory.TYPE_ITEM_LOADING));
        // notifyDataSetChanged rebinds every visible row, not just the added one.
        notifyDataSetChanged();
    }

    public void addInternetErrorItem(){
        mItems.add(new BaseStory(BaseStory.TYPE_ITEM_ERROR_INTERNET));
        notifyDataSetChanged();
    }

    public void addParsingErrorItem(){
        mItems.add(new BaseStory(BaseStory.TYPE_ITEM_ERROR_PARSING));
        notifyDataSetChanged();
    }

    public void addEndStoriesItem(){
        mItems.add(new BaseStory(BaseStory.TYPE_ITEM_END_STORIES));
        notifyDataSetChanged();
    }

    /**
     * Removes whichever row is last, whether story or service item, and throws
     * IndexOutOfBoundsException on an empty list.
     */
    public void removeLastItem(){
        mItems.remove(mItems.size()-1);
        notifyDataSetChanged();
    }

    /**
     * Returns true when the last row is a service item and not a story. Throws on an empty list.
     */
    public boolean isLastItemServiceItem(){
        BaseStory baseStory = mItems.get(mItems.size()-1);
        if (baseStory.getType() != BaseStory.TYPE_ITEM_STORY) return true;

        return false;
    }

    public void addItems(ArrayList<BaseStory> items){
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems(){
        mItems.clear();
        notifyDataSetChanged();
    }

    protected class LoadingViewHolder extends RecyclerView.ViewHolder{
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A tap on refresh goes straight to the listener without the row's position, so the handler
     * has to work out which error row it was.
     */
    protected class ErrorViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.item_service_error_refresh_button)
        Button mRefreshButton;
        @BindView(R.id.item_service_error_name_text_view)
        TextView mErrorNameTextView;

        public ErrorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            mRefreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnRecyclerViewItemClickListener.onRecyclerViewRefreshButtonClick();
                }
            });
        }
    }

    protected class EndStoriesViewHolder extends RecyclerView.ViewHolder{
        public EndStoriesViewHolder(View itemView) {
            super(itemView);
        }
    }

    // создаем ViewHolder истории наследника
    protected abstract RecyclerView.ViewHolder createStoryViewHolder(ViewGroup viewGroup);

    // привязываем к ViewHolder-у истории данные
    protected abstract void bindStoryViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    /**
     * Gives only the long-pressed position the selected color, and every other position the normal
     * color. When a subclass calls this on each bind, a recycled view drops a highlight left from
     * an earlier position.
     */
    protected void setBackgroundColor(View view, int position){
        if (mClickedStoryPosition == position) {
            view.setBackgroundColor(getColor("colorSelectedStory", view));
        } else {
            view.setBackgroundColor(getColor("colorStory", view));
        }
    }

    /**
     * Puts the long-click handler on each direct child rather than on the group, while the handler
     * colors the whole group. The position is captured when the row is bound.
     */
    protected void setLongClickListener(final ViewGroup viewGroup, final int position){
        int n = viewGroup.getChildCount();

        for (int i = 0; i < n; i++){
            View view = viewGroup.getChildAt(i);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    viewGroup.setBackgroundColor(getColor("colorSelectedStory", view));
                    BaseStory story = mItems.get(position);
                    mClickedStory = story;
                    mClickedStoryPosition = position;

                    // Chooses the case by the exact simple class name, so only these six classes
                    // fill in the number, text and link. For any other class those three fields
                    // keep their earlier values, while the story and position are still updated.
                    switch (story.getClass().getSimpleName()){
                        case "BashStory":
                            BashStory bashStory = (BashStory) story;
                            mClickedItemNumber = bashStory.getNumber();
                            mClickedItemText = bashStory.getText();
                            mClickedStoryLink = "http://bash.im/quote/" + bashStory.getNumber();
                            break;
                        case "IdeerStory":
                            IdeerStory ideerStory = (IdeerStory) story;
                            mClickedItemNumber = ideerStory.getNumber();
                            mClickedItemText = ideerStory.getText();
                            mClickedStoryLink = "http://ideer.ru/" + ideerStory.getNumber() + "/";
                            break;
                        case "KmpStory":
                            KmpStory kmpStory = (KmpStory) story;
                            mClickedItemNumber = kmpStory.getNumber();
                            mClickedItemText = kmpStory.getText();
                            mClickedStoryLink = "http://killpls.me/story/" + kmpStory.getNumber();
                            break;
                        case "NefartStory":
                            NefartStory nefartStory = (NefartStory) story;
                            mClickedItemNumber = nefartStory.getNumber();
                            mClickedItemText = nefartStory.getText();
                            // The link ends with a slash, which OneStoryActivity.getStoryNumber
                            // removes for STORY_TYPE_NEFART before it parses the number.
                            mClickedStoryLink = "http://nefart.ru/" + nefartStory.getNumber() + "/";
                            break;
                        case "VpustotuStory":
                            VpustotuStory vpustotuStory = (VpustotuStory) story;
                            mClickedItemNumber = vpustotuStory.getNumber();
                            mClickedItemText = vpustotuStory.getText();
                            mClickedStoryLink = "http://vpustotu.ru/story/" + vpustotuStory.getNumber();
                            break;
                        case "ZadolbaliStory":
                            ZadolbaliStory zadolbaliStory = (ZadolbaliStory) story;
                            mClickedItemNumber = zadolbaliStory.getNumber();
                            mClickedItemText = zadolbaliStory.getText();
                            mClickedStoryLink = "http://zadolba.li/story/" + zadolbaliStory.getNumber();
                            break;
                    }
                    // The listener only learns that a long press happened; it reads the selection
                    // back through the getters.
                    mOnRecyclerViewItemClickListener.onRecyclerViewItemLongClick();

                    return true;
                }
            });
        }
    }

    /**
     * Looks up a theme attribute by name in the app's package at run time, then reads its color
     * from the current theme. If the name does not resolve or the theme does not set it, the
     * default 0 is returned, which is a fully transparent color.
     */
    public static int getColor(String attr, View view){
        int typedValueAttr = view.getContext().getResources().getIdentifier(attr, "attr", view.getContext().getPackageName());
        int[] attrId = {typedValueAttr};
        TypedArray ta = view.getContext().obtainStyledAttributes(attrId);

        int color = ta.getColor(0, 0);
        // The TypedArray goes back to the system's pool and must not be read afterwards, which is
        // why the color is copied out first.
        ta.recycle();

        return color;
    }

    protected int getTextSize(){
        // The setting is stored as a string, so it is parsed here. A missing value gives 14, and a
        // value that is not a number throws NumberFormatException.
        int textSize = Integer.parseInt(mPreferences.getString("story_text_size", "14"));

        return textSize;
    }

    /**
     * Shows story HTML with clickable links. Each newline becomes "<br />" because Html.fromHtml
     * treats a plain newline as ordinary whitespace, so "a\nb" becomes "a<br />b" and is shown on
     * two lines. Each URLSpan is then swapped for a span that reports to the listener.
     */
    protected void setHtmlToTextView(String html, TextView textView){
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // заменяем переводы строк на html-переводы строк
            spanned = Html.fromHtml(html.replace("\n", "<br />"), Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(html.replace("\n", "<br />"));
        }

        // создаем SpannableStringBuilder чтобы перебрать все ссылки и заменить их на ClickableSpan-ы
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);

        // All URL spans are collected into an array first, so replacing them inside the loop does
        // not disturb what is being iterated over.
        URLSpan[] urls = spannableStringBuilder.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan span: urls){
            makeLinkClickable(spannableStringBuilder, span);
        }

        textView.setText(spannableStringBuilder);

        // ставим метод перехода по ссылкам
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Copies the URL span's start, end and flags onto a ClickableSpan that hands the URL to the
     * listener, then removes the original span. The URL is then not opened by the span's default
     * handling as well.
     */
    protected void makeLinkClickable(SpannableStringBuilder spannableStringBuilder, final URLSpan span){
        int start = spannableStringBuilder.getSpanStart(span);
        int end = spannableStringBuilder.getSpanEnd(span);
        int flags = spannableStringBuilder.getSpanFlags(span);

        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                mOnRecyclerViewItemClickListener.onRecyclerViewItemLinkClick(span.getURL());
            }
        };

        spannableStringBuilder.setSpan(clickable, start, end, flags);
        spannableStringBuilder.removeSpan(span);
    }

    // получение строки по ключу
    protected abstract String getString(String key);

    // интерфейс обработки переходов, нажатий
    public interface OnRecyclerViewItemClickListener{
        /**
         * Receives the URL of a link tapped in story text.
         */
        void onRecyclerViewItemLinkClick(String link);
        void onRecyclerViewItemLongClick();
        void onRecyclerViewRefreshButtonClick();
    }

    /**
     * Restores the empty selection without notifying the adapter, so a highlighted row keeps its
     * color until it is next bound.
     */
    public void resetClickedItem(){
        mClickedItemNumber = -1;
        mClickedItemText = "";
        mClickedStory = null;
        mClickedStoryPosition = -1;
        mClickedStoryLink = "";
    }

    public int getClickedItemNumber() {
        return mClickedItemNumber;
    }

    public String getClickedStoryLink() {
        return mClickedStoryLink;
    }

    public String getClickedItemText(){
        return mClickedItemText;
    }

    public BaseStory getClickedStory(){
        return mClickedStory;
    }
}
