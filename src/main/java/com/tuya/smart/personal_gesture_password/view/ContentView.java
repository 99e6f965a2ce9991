/*
 * Lays out nine ImageView cells as a 3 by 3 grid and records each cell's bounds and number as a
 * Point for a Drawl overlay. The grid width is the screen width minus one sixth, and every cell is
 * a third of that, inset by a sixth of a cell on each side. setParentView must be called to put
 * both the Drawl and this grid into a parent. Clearing and error display are passed on to the
 * Drawl.
 */
package com.tuya.smart.personal_gesture_password.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tuya.smart.personal_gesture_password.R;
import com.tuya.smart.personal_gesture_password.model.Point;
import com.tuya.smart.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ContentView extends ViewGroup {
    public static final int MAX_CHILD_COUNT = 9;
    public static final int ROW_COUNT = 3;
    public static final int BASE_NUM = 6;
    public static final int ITEM_WIDTH_DIVIDE = 3;
    public static final int EXTRA_DIVIDE = 6;
    public int cellSize;
    public Context context;
    public Drawl drawl;
    public List<Point> list;
    public int screenDispalyWidth;

    public ContentView(Context context, Drawl.GestureCallBack callBack) {
        super(context);
        screenDispalyWidth = DensityUtil.getScreenDispalyWidth(context);
        // The assignment also stores the reduced width back: a 1080 px screen gives 900 in
        // screenDispalyWidth and a cellSize of 300.
        cellSize = (screenDispalyWidth = screenDispalyWidth - screenDispalyWidth / BASE_NUM) / ITEM_WIDTH_DIVIDE;
        list = new ArrayList();
        this.context = context;

        // Points must exist before the Drawl is built, since it receives this list.
        this.addChild();
        drawl = new Drawl(context, this.list, callBack);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Children receive the parent's own specs unchanged; their real bounds come from
            // onLayout.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            int row = i / 3;
            int colunm = i % 3;
            // Same bounds as addChild: with cellSize 300, the centre cell (index 4) spans 350 to
            // 550 on both axes, leaving 100 px between neighbours.
            int cl = colunm * this.cellSize + this.cellSize / EXTRA_DIVIDE;
            int cr = (colunm + 1) * this.cellSize - this.cellSize / EXTRA_DIVIDE;
            int ct = row * this.cellSize + this.cellSize / EXTRA_DIVIDE;
            int cb = (row + 1) * this.cellSize - this.cellSize / EXTRA_DIVIDE;
            this.getChildAt(i).layout(cl, ct, cr, cb);
        }
    }

    /**
     * 添加9个点
     */
    private void addChild() {
        for (int i = 0; i < MAX_CHILD_COUNT; i++) {
            ImageView item = new ImageView(this.context);
            item.setContentDescription(getContext().getString(R.string.auto_test_gesture_password_button));
            item.setBackgroundResource(R.drawable.personal_gesture_normal);
            addView(item);
            int row = i / 3;
            int colunm = i % 3;
            int cl = colunm * this.cellSize + this.cellSize / EXTRA_DIVIDE;
            int cr = (colunm + 1) * this.cellSize - this.cellSize / EXTRA_DIVIDE;
            int ct = row * this.cellSize + this.cellSize / EXTRA_DIVIDE;
            int cb = (row + 1) * this.cellSize - this.cellSize / EXTRA_DIVIDE;
            // Numbers run 1 to 9 in row order, the same range of digits getPassword accepts.
            Point point = new Point(cl, cr, ct, cb, item, i + 1);
            list.add(point);
        }
    }

    public void clearScreen() {
        this.drawl.clearScreen();
    }

    public void setInputError() {
        this.drawl.setError();
    }

    public void setParentView(ViewGroup layout) {
        // Square params of the reduced width, shared by both views; the Drawl is added first, so
        // this grid is drawn over it.
        LayoutParams params = new LayoutParams(this.screenDispalyWidth, this.screenDispalyWidth);
        this.setLayoutParams(params);
        this.drawl.setLayoutParams(params);
        layout.addView(this.drawl);
        layout.addView(this);
    }
}
