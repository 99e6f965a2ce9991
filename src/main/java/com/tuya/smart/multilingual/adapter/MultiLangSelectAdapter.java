/*
 * Builds a language picker list in which position 0 is a header row and every later position shows
 * one LanguageBean, with a check mark on the row matching the stored selection. setData copies the
 * beans and loads that selection from StorageHelper. Tapping a language row persists it under
 * "saved_language_is_auto" and "saved_language_locale", re-reads it through notifyItemClicked,
 * redraws the whole list and then notifies OnItemClickListener. The header's tips link, switch and
 * two action rows only forward their events to that listener. Every call site null-checks the
 * listener, so leaving it unset just drops the events.
 */
package com.tuya.smart.multilingual.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.multilingual.R;
import com.tuya.smart.multilingual.bean.LanguageBean;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickTracker;

public class MultiLangSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_HEAD = 0;

    public static final int VIEW_TYPE_LANGUAGE = 1;

    /**
     * Owned by the adapter and refilled in place by setData, so getLanguageBeans hands click
     * listeners the same list object that onBindViewHolder reads.
     */
    public ArrayList<LanguageBean> mLanguageBeans;

    public Context mContext;

    /**
     * Stored selection used by onBindViewHolder to decide which row gets the check mark; null
     * means no row is checked. It is refreshed by setData and after each row click.
     */
    public LanguageBean mSavedBean;

    private ArrayList<LanguageBean> getLanguageBeans() {
        return mLanguageBeans;
    }

    public MultiLangSelectAdapter(Context context) {
        mContext = context;
        mLanguageBeans = new ArrayList<LanguageBean>();
    }

    /**
     * Parses the stored selection written by the row click listener as "type&&code&&region". An
     * empty value means no choice was ever stored and yields the "auto"/"auto" entry. A non-empty
     * value with fewer than three parts yields null, so no row shows a check mark.
     */
    private LanguageBean getSavedBean() {
        LanguageBean bean = null;

        String currentBestLocale = StorageHelper.getStringValue("saved_language_locale","");

        if(!TextUtils.isEmpty(currentBestLocale)){
            String[] loc = currentBestLocale.split("&&", -1);

            if(loc.length > 2){
                bean = new LanguageBean();

                bean.setLanguageType(loc[0]);
                bean.setLanguageCode(loc[1]);
                bean.setLanguageRegion(loc[2]);
            }
        }else {
            bean = new LanguageBean(mContext.getString(R.string.ty_debug_language_use_system_lang), "auto", "auto");
        }

        return bean;
    }

    /**
     * Re-reading storage instead of reusing the clicked bean makes the check mark show exactly
     * what was persisted. A full refresh is needed because the previously checked row can be
     * anywhere in the list.
     */
    private void notifyItemClicked() {
        mSavedBean = getSavedBean();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty language list still shows it; language i sits
        // at adapter position i + 1.
        return mLanguageBeans.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder fails the instanceof test, so here position is at least 1 and position
        // - 1 indexes the bean list; for example position 3 binds bean 2.
        if(holder instanceof LangViewHolder && mLanguageBeans.size() + 1 > position ){
            LanguageBean bean = mLanguageBeans.get(position - 1);

            if(bean != null){
                LangViewHolder langViewHolder = (LangViewHolder) holder;

                // The list index is stored as the tag because recycled holders change position;
                // the click listener reads it back.
                langViewHolder.mLanguageItem.setTag(position - 1);

                langViewHolder.mTvLang.setText(bean.getLanguageType());

                // Only code and region are compared, not the display type, so two beans with equal
                // code and region would both be checked. The else branch matters because a
                // recycled view may still be VISIBLE from its previous bind.
                if(mSavedBean != null && mSavedBean.getLanguageCode().equals(bean.getLanguageCode())
                        && mSavedBean.getLanguageRegion().equals(bean.getLanguageRegion())){
                    langViewHolder.mCheckView.setVisibility(View.VISIBLE);
                }else {
                    langViewHolder.mCheckView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns VIEW_TYPE_HEAD only for position 0.
        if(viewType == VIEW_TYPE_HEAD){
            View headView = LayoutInflater.from(mContext).inflate(R.layout.multilingual_item_head, parent, false);
            return new LangHeadHolder(headView);
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.multilingual_item_lang, parent, false);
            return new LangViewHolder(view);
        }
    }

    public void setData(List<LanguageBean> languageBeans){
        // Copying into the adapter's own list keeps later changes to the caller's list from
        // affecting it; null input leaves only the header.
        mLanguageBeans.clear();

        if(languageBeans != null) {
            mLanguageBeans.addAll(languageBeans);
        }

        // Loaded before notifyDataSetChanged so the rebinding rows compare against the current
        // stored selection.
        mSavedBean = getSavedBean();

        notifyDataSetChanged();
    }

    public class LangViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout mLanguageItem;
        public ImageView mCheckView;
        public TextView mTvLang;

        public LangViewHolder(View itemView) {
            super(itemView);

            mLanguageItem = itemView.findViewById(R.id.rl_item_language);
            mTvLang = itemView.findViewById(R.id.tv_lang_name);
            mCheckView = itemView.findViewById(R.id.iv_lang_check);

            mLanguageItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag();

                    ArrayList<LanguageBean> languageBeans = getLanguageBeans();

                    // Indexes beyond the current list are ignored, although the click is still
                    // tracked.
                    if(languageBeans.size() > i){
                        LanguageBean bean = languageBeans.get(i);

                        // The "auto"/"auto" pair is the follow-system entry, the same pair
                        // getSavedBean returns when nothing is stored.
                        if("auto".equals(bean.getLanguageCode()) && "auto".equals(bean.getLanguageRegion())){
                            StorageHelper.setBooleanValue("saved_language_is_auto", true);
                        }else {
                            StorageHelper.setBooleanValue("saved_language_is_auto", false);
                        }

                        // The "&&" joining must stay in step with the split in getSavedBean. For
                        // example, type "English", code "en" and region "US" is stored as
                        // "English&&en&&US".
                        StorageHelper.setStringValue("saved_language_locale", bean.getLanguageType() + "&&" + bean.getLanguageCode() + "&&" + bean.getLanguageRegion());

                        // Must run after the write above, since it rebuilds mSavedBean from
                        // storage.
                        notifyItemClicked();

                        if(mOnItemClickListener != null)
                            mOnItemClickListener.onItemClick();
                    }

                    ClickTracker.trackClick(v);
                }
            });
        }
    }

    /**
     * All header state is read once, when the holder is created; binding does nothing for this
     * holder.
     */
    public class LangHeadHolder extends RecyclerView.ViewHolder{
        public TextView mTvDebugLangTips;

        public SwitchButton mKeySwitchBtn;

        public RelativeLayout mRlWordsCheck;

        public RelativeLayout mRlWordsLook;

        public LangHeadHolder(final View itemView) {
            super(itemView);

            mTvDebugLangTips = itemView.findViewById(R.id.tv_debug_lang_tips);

            String releaseTips = mContext.getString(R.string.ty_debug_language_to_release);
            String normalTips = mContext.getString(R.string.ty_debug_language_tips);

            // The release text is appended last, so the span covers the final releaseTips.length()
            // characters. With a 10-char tip and a 4-char release text, the span runs from 10 to
            // 14.
            SpannableString spannableString = new SpannableString(normalTips + releaseTips);
            ClickableSpan releaseSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onSwitchToReleaseBtnClick();
                    }
                    ClickTracker.trackClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the link in the theme colour without an underline.
                    ds.setColor(TyTheme.INSTANCE.getColor(mContext, R.color.ty_theme_color_m4));
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(releaseSpan,spannableString.length() - releaseTips.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A transparent highlight avoids a coloured flash on tap. LinkMovementMethod is
            // required for the ClickableSpan to receive clicks at all.
            mTvDebugLangTips.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
            mTvDebugLangTips.setText(spannableString);
            mTvDebugLangTips.setMovementMethod(LinkMovementMethod.getInstance());

            mKeySwitchBtn = itemView.findViewById(R.id.sb_boolean);

            // The saved state is applied without firing the listener, so opening the list does not
            // call showEntryNameBtnClick. This adapter only reads the key.
            boolean isOpenKey = StorageHelper.getBooleanValue("debug_key_is_open", false);
            mKeySwitchBtn.setCheckedImmediatelyNoEvent(isOpenKey);

            mKeySwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.showEntryNameBtnClick(isChecked);
                    }

                    ClickTracker.trackClick(buttonView);
                }
            });

            mRlWordsCheck = itemView.findViewById(R.id.rl_words_get);
            mRlWordsLook = itemView.findViewById(R.id.rl_words_look);

            mRlWordsCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onUpdateResourceBtnClick();
                    }

                    ClickTracker.trackClick(v);
                }
            });

            mRlWordsLook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onViewResourceBtnClick();
                    }

                    ClickTracker.trackClick(v);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return VIEW_TYPE_HEAD;
        }else {
            return VIEW_TYPE_LANGUAGE;
        }
    }

    /**
     * Receives both language-row and header events.
     */
    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * 语言列表点击事件
         */
        void onItemClick();

        /**
         * 跳转到正式版的点击事件
         */
        void onSwitchToReleaseBtnClick();

        /**
         * 开启显示字段名的点击事件
         */
        void showEntryNameBtnClick(boolean isOpen);

        /**
         * 点击获取更新字段
         */
        void onUpdateResourceBtnClick();

        /**
         * 点击查看字段
         */
        void onViewResourceBtnClick();
    }
}
