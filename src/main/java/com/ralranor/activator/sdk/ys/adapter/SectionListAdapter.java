/*
 * Shows the rows held by a StandardArrayAdapter in a list view and redraws whenever that adapter
 * reports a change. Each row gets an hour heading and up to three time slots, one per recording.
 * The heading is shown only when the row's hour differs from the previous row's. Empty slots stay
 * invisible, so the filled ones keep their places. A tap goes to the OnHikItemClickListener with
 * the recording and its start and end in milliseconds; setSelectedPosition highlights the slot
 * whose recording has that position and tells the listener.
 */
package com.ralranor.activator.sdk.ys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralranor.activator.sdk.ys.bean.ClickedListItem;
import com.ralranor.activator.sdk.ys.bean.CloudPartInfoFileEx;
import com.tuya.activator.fusion.sdk.R;
import com.videogo.openapi.bean.resp.CloudPartInfoFile;
import com.videogo.util.Utils;

/**
 * The playback list: each row of the array adapter with its hour heading (shown when the hour
 * changes) and up to three recordings as their start time; a tap plays that recording.
 */
public class SectionListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    public interface OnHikItemClickListener {
        void onExpandChanged(boolean open);

        void onItemClick(CloudPartInfoFile item, ClickedListItem clickedListItem);

        void onPositionSelected(int position);
    }

    private final LayoutInflater inflater;
    private final StandardArrayAdapter rows;
    private final String deviceSerial;
    private final String verifyCode;
    private OnHikItemClickListener listener;
    /**
     * bind compares each recording's getPosition with this value; -1 is the value before any
     * selection is made.
     */
    private int selectedPosition = -1;

    public SectionListAdapter(Context context, LayoutInflater inflater, StandardArrayAdapter rows,
                              String deviceSerial, String verifyCode) {
        this.inflater = inflater;
        this.rows = rows;
        this.deviceSerial = deviceSerial;
        this.verifyCode = verifyCode;
        // Forwards each change of the backing rows to this adapter, so the list redraws after
        // setData or any other change that fires the array adapter's observers.
        rows.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void setOnHikItemClickListener(OnHikItemClickListener listener) {
        this.listener = listener;
    }

    /** Marks the recording at this list position (HOUR_LIST_POSITION + index) as the one playing. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onPositionSelected(position);
        }
    }

    @Override
    public int getCount() {
        return rows.getCount();
    }

    @Override
    public CloudPartInfoFileEx getItem(int position) {
        return rows.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(R.layout.cameras_ys_playback_row, parent, false);
        CloudPartInfoFileEx item = getItem(position);
        TextView header = row.findViewById(R.id.tv_section_hour);
        // The heading is visible on the first row or when the hour text differs from the previous
        // row's. For example, rows with hours "09", "09", "10" show headings on rows 0 and 2 only.
        boolean newHour = position == 0 || !item.getHeadHour().equals(getItem(position - 1).getHeadHour());
        header.setVisibility(newHour ? View.VISIBLE : View.GONE);
        header.setText(item.getHeadHour());
        bind(row.findViewById(R.id.tv_record_one), item.getDataOne(), position);
        bind(row.findViewById(R.id.tv_record_two), item.getDataTwo(), position);
        bind(row.findViewById(R.id.tv_record_three), item.getDataThree(), position);
        return row;
    }

    private void bind(TextView view, final CloudPartInfoFile file, final int row) {
        if (file == null) {
            // INVISIBLE rather than GONE keeps the slot's width, so the filled slots keep their
            // columns. The click listener is cleared because a recycled view may still carry one
            // from an earlier row.
            view.setVisibility(View.INVISIBLE);
            view.setOnClickListener(null);
            return;
        }
        view.setVisibility(View.VISIBLE);
        String start = file.getStartTime();
        // Reads the 14-character start time that convert14Calender also parses. Characters 8 to 13
        // become hh:mm:ss, so a start ending in 093015 shows 09:30:15.
        view.setText(start.substring(8, 10) + ":" + start.substring(10, 12) + ":" + start.substring(12, 14));
        view.setSelected(file.getPosition() == selectedPosition);
        view.setOnClickListener(v -> {
            if (listener != null) {
                // Passes the row index rather than the recording's own position, type 0, and the
                // start and end converted to epoch milliseconds.
                listener.onItemClick(file, new ClickedListItem(row, 0,
                        Utils.convert14Calender(file.getStartTime()).getTimeInMillis(),
                        Utils.convert14Calender(file.getEndTime()).getTimeInMillis()));
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
