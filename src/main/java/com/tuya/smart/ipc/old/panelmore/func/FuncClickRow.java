/*
 * Base of rows that open another page. The row is a clickable CheckClickItem with an arrow and no
 * check icon, and its right-hand text comes from the subclass's getValue. A CLICK sends the
 * message code to the handler the caller passes in.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.ipc.old.panelmore.adapter.item.CheckClickItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.NormaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A function that is one row opening its own page: a tap posts the function's message.
 */
public abstract class FuncClickRow implements ICameraFunc {
    public final int mMsgWhat;
    public final int mNameResId;

    public FuncClickRow(int msgWhat, int nameResId) {
        mMsgWhat = msgWhat;
        mNameResId = nameResId;
    }

    @Override
    public String getId() {
        // The id is the message code as a decimal string, e.g. msgWhat 7 gives "7", so two rows
        // with the same code share an id.
        return String.valueOf(mMsgWhat);
    }

    /** The value shown on the row's right. */
    public abstract String getValue(Context context);

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> items = new ArrayList<>();
        items.add(new CheckClickItem(getId(), context.getString(mNameResId), getValue(context), NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE, true, true));
        return items;
    }

    @Override
    public void onOperate(String action, OPERATE_TYPE operateType, boolean isChecked, Handler handler) {
        if (operateType == OPERATE_TYPE.CLICK) {
            // The handler must be non-null for a CLICK; SWITCH and CHECK are ignored.
            handler.sendEmptyMessage(mMsgWhat);
        }
    }
}
