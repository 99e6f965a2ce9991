/*
 * Builds the content view for a holiday-reminder dialog: a vertical RecyclerView whose adapter
 * shows an optional settings header, then one checkable row per reminder device. The header holds
 * a silence switch and hour and minute pickers. Its listeners write the chosen values into the
 * adapter fields mSilence, mStartHour and mStartMinute. Tapping a device row changes the check
 * flag on that device bean. The edits are kept in these public fields and beans rather than
 * returned.
 */
package com.tuya.smart.xhzj_home_ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.xhzj_home_ui.R;
import com.tuya.smart.xhzj_home_ui.bean.FestivalRemindBean;
import com.tuya.smart.xhzj_home_ui.bean.ReminderDevListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ClickTracker;

public class FestivalRemindView {

    /**
     * The adapter whose fields and device beans hold the user's choices.
     */
    public RemindDeviceAdapter mRemindDeviceAdapter;

    /**
     * The inflated layout, ready to be placed in a dialog.
     */
    public View mContentView;
    public int role;

    public FestivalRemindView(Context context, FestivalRemindBean.HolidayRemindWithBroadcastBean broadcastBean, List<ReminderDevListBean.ReminderDevBean> deviceList, int role) {
        // Inflated with the application context from TuyaSdk, while the layout manager uses the
        // context passed in.
        mContentView = View.inflate(TuyaSdk.getApplication(), R.layout.dialog_festival_remind_setting, null);
        RecyclerView recyclerView = mContentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        mRemindDeviceAdapter = new RemindDeviceAdapter(broadcastBean, deviceList, role);
        recyclerView.setAdapter(mRemindDeviceAdapter);
        this.role = role;
    }


    // role 为 -2 时不显示头部设置项
    public static class RemindDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final FestivalRemindBean.HolidayRemindWithBroadcastBean mBroadcastBean;
        public final List<ReminderDevListBean.ReminderDevBean> mDataList;
        public final LayoutInflater mLayoutInflater;
        /**
         * View type numbers; onBindViewHolder compares against a literal 0, which equals
         * TYPE_HEADER.
         */
        public int TYPE_HEADER = 0;
        public int TYPE_ITEM = 1;

        /**
         * Start time chosen in the header; it stays 0:00 until bindData or a picker change sets
         * it.
         */
        public int mStartHour = 0;
        public int mStartMinute = 0;

        /**
         * Silence flag mirrored from the header switch.
         */
        public boolean mSilence;
        public int role;

        /**
         * Copies the device list into a new list; the device beans themselves are the caller's
         * objects, so check changes show up on them.
         */
        public RemindDeviceAdapter(FestivalRemindBean.HolidayRemindWithBroadcastBean broadcastBean, List<ReminderDevListBean.ReminderDevBean> deviceList, int role) {
            this.mBroadcastBean = broadcastBean;
            this.mDataList = new ArrayList<>();

            // A blank placeholder bean takes index 0 for the header, so device i sits at position
            // i+1; with role -2 there is no placeholder and device i sits at position i.
            if (role != -2) {
                mDataList.add(new ReminderDevListBean.ReminderDevBean());
            }

            mDataList.addAll(deviceList);
            mLayoutInflater = LayoutInflater.from(TuyaSdk.getApplication());
            this.role = role;
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 always reports TYPE_HEADER, even with role -2; the create and bind
            // methods also test the role, so with -2 position 0 still becomes a device row.
            if (position == 0) {
                return TYPE_HEADER;
            } else {
                return TYPE_ITEM;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0 && role != -2 ) {
                ((RemindDeviceHeaderHolder) holder).bindData(mBroadcastBean);
            } else {
                ((RemindDeviceItemHolder) holder).bindData(mDataList.get(position));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The role test must match onBindViewHolder, or position 0 would get a holder type
            // that the cast in onBindViewHolder does not expect.
            if (viewType == TYPE_HEADER && role != -2 ) {
                return new RemindDeviceHeaderHolder(mLayoutInflater.inflate(R.layout.item_remind_choose_device_header, parent, false));
            } else {
                RemindDeviceItemHolder itemHolder = new RemindDeviceItemHolder(mLayoutInflater.inflate(R.layout.item_remind_choose_device, parent, false));
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = itemHolder.getAdapterPosition();
                        ReminderDevListBean.ReminderDevBean checkDevBean = mDataList.get(position);
                        // A checked row is simply unchecked by a tap.
                        if (checkDevBean.isCheck()) {
                            checkDevBean.setCheck(!checkDevBean.isCheck());
                        } else {
                            // When the holiday reminder list is non-null, an unchecked row becomes
                            // checked; when it is null, tapping an unchecked row leaves it
                            // unchecked.
                            if (mBroadcastBean.getHolidayRemindVOS() != null) {
                                for (FestivalRemindBean.HolidayRemindBean bean : mBroadcastBean.getHolidayRemindVOS()) {
                                    // 首先查找被check的position
                                    if (checkDevBean.isCheck()) {
                                        checkDevBean.setCheck(false);
                                        notifyItemChanged(mBroadcastBean.getHolidayRemindVOS().indexOf(bean));
                                        break;
                                    }
                                }
                                // 选中要选中的item
                                checkDevBean.setCheck(true);
                            }
                        }
                        // Redraws the tapped row so its check icon follows the new flag.
                        notifyItemChanged(position);

                        // Reports the tap to the click tracker after the state change.
                        ClickTracker.trackClick(v);
                    }
                });
                return itemHolder;
            }
        }

        /**
         * A non-static inner class, so its listeners can write the adapter's mStartHour,
         * mStartMinute and mSilence.
         */
        public class RemindDeviceHeaderHolder extends RecyclerView.ViewHolder {

            public SwitchButton mSwitchButton;
            public NumberPicker mHourNP;
            public NumberPicker mMinuteNP;

            public RemindDeviceHeaderHolder(View contentView) {
                super(contentView);
                mSwitchButton = contentView.findViewById(R.id.sb_check);
                mHourNP = contentView.findViewById(R.id.np_hour);
                mMinuteNP = contentView.findViewById(R.id.np_minute);

                // Hours run 0 to 23.
                mHourNP.setMaxValue(23);
                mHourNP.setMinValue(0);

                // Hours below 10 show without a leading zero, for example 7 as "7"; 10 and above
                // show both digits.
                mHourNP.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        if (value < 10) {
                            return String.valueOf(value);
                        } else {
                            return String.format(Locale.US, "%02d", value);
                        }
                    }
                });

                mHourNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        mStartHour = newVal;
                    }
                });

                // Minutes run 0 to 59 and always show two digits, for example 5 as "05".
                mMinuteNP.setMaxValue(59);
                mMinuteNP.setMinValue(0);

                mMinuteNP.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return String.format(Locale.US, "%02d", value);
                    }
                });

                mMinuteNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        mStartMinute = newVal;
                    }
                });

                // Stores the switch state as the silence flag and logs the change.
                mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mSilence = isChecked;
                        ClickTracker.trackClick(buttonView);
                    }
                });
            }


            /**
             * Fills the header from saved settings; a null bean returns and leaves the controls at
             * their defaults.
             */
            public void bindData(FestivalRemindBean.HolidayRemindWithBroadcastBean bean) {

                if (bean == null) {
                    return;
                }
                try {
                    mSilence = bean.isSilence();
                    // Sets the switch without firing its listener, so binding is not tracked as a
                    // user click.
                    mSwitchButton.setCheckedNoEvent(bean.isSilence());

                    if (bean.getHolidayRemindVOS() != null
                            && bean.getHolidayRemindVOS().size() > 0) {
                        // Only the first reminder's start time fills the pickers; the text is
                        // split on ":", so "08:05" gives hour 8 and minute 5.
                        FestivalRemindBean.HolidayRemindBean remindBean = bean.getHolidayRemindVOS().get(0);
                        String startTime = remindBean.getStartTime();
                        String[] strings = startTime.split(":");
                        String startHour = strings[0];
                        String startMinute = strings[1];
                        // Removes one leading zero before parsing.
                        if (startHour.startsWith("0")) {
                            startHour = startHour.substring(1);
                        }
                        int startHour2 = Integer.parseInt(startHour);
                        mHourNP.setValue(startHour2);
                        mStartHour = startHour2;

                        // If the hour was already applied and the minute then fails to parse, the
                        // catch keeps the new hour and the old minute.
                        if (startMinute.startsWith("0")) {
                            startMinute = startMinute.substring(1);
                        }
                        int mStartMinute2 = Integer.parseInt(startMinute);
                        mMinuteNP.setValue(mStartMinute2);
                        mStartMinute = mStartMinute2;
                    }
                } catch (Exception e) {
                }
            }
        }

        public static class RemindDeviceItemHolder extends RecyclerView.ViewHolder {
            public ImageView ivCheck;
            public TextView tvName;

            public RemindDeviceItemHolder(View contentView) {
                super(contentView);
                ivCheck = contentView.findViewById(R.id.iv_check);
                tvName = contentView.findViewById(R.id.tv_name);
            }

            /**
             * Label is "room-name" using the custom name when it is non-empty: room "Kitchen",
             * custom "", name "Lamp" gives "Kitchen-Lamp"; a null room gives just the name.
             */
            public void bindData(ReminderDevListBean.ReminderDevBean bean) {

                String roomName = bean.getRoomName();
                String customName = bean.getCustomName();
                String rName = "";
                if (!(bean.getRoomName() == null)) {
                    rName = roomName + "-";
                }
                String name = bean.getName();
                if (!TextUtils.isEmpty(customName)) {
                    name = customName;
                }
                tvName.setText(rName + name);
                // The icon shows the bean's current check flag.
                ivCheck.setImageResource(bean.isCheck() ? R.drawable.icon_personal_blue_check : R.drawable.icon_personal_uncheck);

            }
        }

    }
}
