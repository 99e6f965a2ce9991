/*
 * Shows the personal pages' menu rows in a RecyclerView. setData copies the given MenuBeans, and
 * getItemViewType sorts each row into spacer, header, voice-service or plain row, in that order of
 * checks. onCreateViewHolder inflates the matching layout. onBindViewHolder sizes spacers, fills
 * the header from setHead's values, hands the voice-service row to ThirdVoiceServiceUIDelegate,
 * and fills plain rows. Header and plain rows forward taps to the listener with the row's current
 * position.
 */
package com.tuya.smart.personal.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.PersonalCenterModel;
import com.tuya.smart.personal.plug.ThirdVoiceServiceBean;
import com.tuya.smart.personal.plug.ThirdVoiceServiceUIDelegate;
import com.tuya.smart.personal.plug.ThirdVoiceServiceViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the personal pages' menus: the avatar header (tag "avatar"), spacers (divider rows
 * and tag "empty"), the voice services (tag "thirdService") and plain rows with icon, title, sub
 * title, red dot and arrow.
 */
public class PersonalMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnMenuClickListener {
        void onMenuClick(MenuBean menuBean, int position);
    }

    private static final int TYPE_ROW = 0;
    private static final int TYPE_SPACE = 1;
    private static final int TYPE_HEAD = 2;
    private static final int TYPE_THIRD_SERVICE = 3;

    private final Context mContext;
    /**
     * getData returns this list itself, not a copy; changes made through it show only after a
     * notify call.
     */
    private final List<MenuBean> mData = new ArrayList<>();
    private OnMenuClickListener mListener;
    /**
     * mNickName and mUserName are set by setHead separately from the rows, and only the header row
     * reads them.
     */
    private String mNickName;
    private String mUserName;
    /** The voice-service row (tag "thirdService"): the linked assistants of PersonalCenterModel's third-party list. */
    private final ThirdVoiceServiceUIDelegate mThirdServiceDelegate;

    public PersonalMenuAdapter(Context context) {
        mContext = context;
        mThirdServiceDelegate = new ThirdVoiceServiceUIDelegate(context);
    }

    /**
     * Each call copies PersonalCenterModel.thirdBeans, so the delegate gets the list as it is at
     * create or bind time.
     */
    private static ThirdVoiceServiceBean thirdServices() {
        ThirdVoiceServiceBean bean = new ThirdVoiceServiceBean();
        bean.setList(new ArrayList<>(PersonalCenterModel.thirdBeans));
        return bean;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    public void setData(List<MenuBean> data) {
        // The old rows are dropped first; null leaves the adapter empty.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<MenuBean> getData() {
        return mData;
    }

    public void setHead(String nickName, String userName) {
        mNickName = nickName;
        mUserName = userName;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        MenuBean bean = mData.get(position);
        // Spacer checks come first, so a divider row is a spacer even when its tag is "avatar" or
        // "thirdService".
        if (bean.isDivider() || "empty".equals(bean.getTag())) {
            return TYPE_SPACE;
        }
        if ("avatar".equals(bean.getTag())) {
            return TYPE_HEAD;
        }
        if ("thirdService".equals(bean.getTag())) {
            return TYPE_THIRD_SERVICE;
        }
        return TYPE_ROW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_SPACE) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.personal_item_space, parent, false)) {
            };
        }
        if (viewType == TYPE_HEAD) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.personal_item_center_head, parent, false)) {
            };
        }
        if (viewType == TYPE_THIRD_SERVICE) {
            // the delegate picks the layout by the number of services
            mThirdServiceDelegate.isUIItemBeanYouT(thirdServices());
            return mThirdServiceDelegate.generateViewHolder(inflater.inflate(mThirdServiceDelegate.getLayoutResId(), parent, false));
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.personal_item_menu, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final MenuBean bean = mData.get(position);
        View view = holder.itemView;
        int type = getItemViewType(position);
        if (type == TYPE_THIRD_SERVICE) {
            // The return skips the click wiring, so the voice-service row never reaches the menu
            // listener.
            mThirdServiceDelegate.updateViewHolder((ThirdVoiceServiceViewHolder) holder, thirdServices());
            return;
        }
        if (type == TYPE_SPACE) {
            // The title size is reused as a height in dp; 20 gives 20dp, and 0 or a negative value
            // falls back to 12dp. At density 3, 12dp is 36px; the cast cuts off fractions.
            int height = bean.getTitleSize() > 0 ? bean.getTitleSize() : 12;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, mContext.getResources().getDisplayMetrics());
            view.setLayoutParams(lp);
            // Spacers get no click listener and no content description.
            return;
        }
        // An empty or null nickname shows the prompt text, and a null username shows as empty.
        if (type == TYPE_HEAD) {
            ((TextView) view.findViewById(R.id.tv_nickname)).setText(TextUtils.isEmpty(mNickName)
                    ? mContext.getString(R.string.click_set_neekname) : mNickName);
            ((TextView) view.findViewById(R.id.tv_username)).setText(mUserName == null ? "" : mUserName);
            view.findViewById(R.id.iv_tem_rad_dot).setVisibility(bean.isNeedShowRedDot() ? View.VISIBLE : View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.menu_list_title)).setText(bean.getTitle());
            TextView sub = view.findViewById(R.id.menu_list_sub_title);
            // A null sub title is shown as empty text, so no stale text from a recycled view
            // remains.
            sub.setText(bean.getSubTitle() == null ? "" : bean.getSubTitle());
            ImageView icon = view.findViewById(R.id.iv_menu_list_item_image);
            // The bean's own icon wins; if it is 0, the icon of its IMenuBean data is used. If
            // both are 0 the icon is hidden, for example bean 0 and data 0 gives GONE.
            int iconRes = bean.getIconResId() != 0 ? bean.getIconResId()
                    : bean.getData() != null ? bean.getData().getIconResId() : 0;
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
            view.findViewById(R.id.iv_red_dot).setVisibility(bean.isNeedShowRedDot() ? View.VISIBLE : View.GONE);
        }
        view.setContentDescription(bean.getItemContentDesc());
        // A new listener is set on each bind. The position is read at tap time with
        // getAdapterPosition, so it follows moves; it can be NO_POSITION (-1) while a removed row
        // is still being laid out.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (mListener != null) {
                    mListener.onMenuClick(bean, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
