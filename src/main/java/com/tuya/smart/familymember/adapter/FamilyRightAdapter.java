/*
 * Builds the role menu of the member-rights dialog and shows it as plain text rows. MenuItem.get
 * chooses which rows exist from the editor's role, the tenant permission and whether the member
 * has been added. The adapter keeps every row in allItems and the visible ones in shown, where the
 * room and scene rows appear only while customOptions is on. A tap on a role row makes it the only
 * selected item, redraws, and then calls the listener, which may open or close the sub-rows
 * through switchCustomOptions or switchTenantOptions. The selection state lives in the mutable
 * MenuItem objects themselves.
 */
package com.tuya.smart.familymember.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.family.host.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the member-rights dialog: the roles the editor may give (admin, member, custom,
 * tenant) and, under "custom", the room and scene pickers.
 */
public class FamilyRightAdapter extends RecyclerView.Adapter<FamilyRightAdapter.Holder> {
    /**
     * These are row kinds, not role codes: get maps selectedRole 1 to admin, 0 to member, -1 to
     * custom and -2 to tenant.
     */
    public static final int TYPE_ADMIN = 0;
    public static final int TYPE_MEMBER = 1;
    public static final int TYPE_CUSTOM = 2;
    public static final int TYPE_ROOMS = 3;
    public static final int TYPE_SCENES = 4;
    public static final int TYPE_TENANT = 5;

    public interface OnItemClickListener {
        void onItemClick(FamilyRightAdapter adapter, MenuItem item);
    }

    public static class MenuItem {
        public int type;
        public String title;
        public boolean selected;

        public MenuItem(int type, String title, boolean selected) {
            this.type = type;
            this.title = title;
            this.selected = selected;
        }

        /**
         * Only an owner (editorRole 2) may make admins; custom rights need a member with an
         * account; the tenant role needs the tenant permission.
         */
        public static List<MenuItem> get(Context context, boolean hasTenantPermission, int editorRole, int selectedRole,
                                         boolean isMemberAdded) {
            // Rows are always in this order: admin, member, custom, rooms, scenes, tenant. With
            // editorRole 2, selectedRole -1, a member already added and no tenant permission, get
            // returns five rows, and only custom is selected.
            List<MenuItem> items = new ArrayList<>();
            if (editorRole == 2) {
                items.add(new MenuItem(TYPE_ADMIN, context.getString(R.string.family_role_admin), selectedRole == 1));
            }
            items.add(new MenuItem(TYPE_MEMBER, context.getString(R.string.family_role_member), selectedRole == 0));
            if (isMemberAdded) {
                items.add(new MenuItem(TYPE_CUSTOM, context.getString(R.string.family_role_custom), selectedRole == -1));
                // The room and scene rows are links and start unselected.
                items.add(new MenuItem(TYPE_ROOMS, context.getString(R.string.family_right_rooms), false));
                items.add(new MenuItem(TYPE_SCENES, context.getString(R.string.family_right_scenes), false));
            }
            if (hasTenantPermission) {
                items.add(new MenuItem(TYPE_TENANT, context.getString(R.string.family_role_tenant), selectedRole == -2));
            }
            return items;
        }
    }

    public final Context context;
    public final int adapterType;
    public final List<MenuItem> allItems;
    public final List<MenuItem> shown = new ArrayList<>();
    public final OnItemClickListener listener;
    public boolean customOptions;
    public boolean tenantOptions;

    public FamilyRightAdapter(Context context, int adapterType, List<MenuItem> items, OnItemClickListener listener) {
        this.context = context;
        this.adapterType = adapterType;
        this.allItems = items;
        this.listener = listener;
        // A dialog opened with custom already selected starts with its room and scene rows
        // visible.
        for (MenuItem item : items) {
            if (item.type == TYPE_CUSTOM && item.selected) {
                customOptions = true;
            }
        }
        refresh();
    }

    /**
     * Opening either group of options always turns the other flag off.
     */
    public void switchCustomOptions(boolean show) {
        customOptions = show;
        tenantOptions = false;
        refresh();
    }

    public void switchTenantOptions(boolean show) {
        tenantOptions = show;
        customOptions = false;
        refresh();
    }

    public void refresh() {
        shown.clear();
        for (MenuItem item : allItems) {
            // Room and scene rows are left out while the custom options are closed, so shown
            // positions differ from allItems positions.
            if ((item.type == TYPE_ROOMS || item.type == TYPE_SCENES) && !customOptions) {
                continue;
            }
            shown.add(item);
        }
        // The row set can change size, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    public void select(MenuItem clicked) {
        // Tapping a room or scene link leaves the current role choice unchanged.
        if (clicked.type == TYPE_ROOMS || clicked.type == TYPE_SCENES) {
            return;
        }
        for (MenuItem item : allItems) {
            // The comparison is by identity, so afterwards exactly the clicked role row is
            // selected.
            item.selected = item == clicked;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // 14 dp is converted to pixels for the screen; at density 2 that gives 28 px of padding on
        // every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MenuItem item = shown.get(position);
        // Sub-rows are indented by four spaces, the selected role gets a check mark, and
        // unselected roles get three spaces so their titles line up.
        String prefix = item.type == TYPE_ROOMS || item.type == TYPE_SCENES ? "    " : (item.selected ? "✓ " : "   ");
        holder.text.setText(prefix + item.title);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated and redrawn before the listener runs, so the listener
                // sees the new state.
                select(item);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(FamilyRightAdapter.this, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView text;

        public Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
