/*
 * Hosts the vision map. It inflates a layout holding the map view, a sticker layer, a virtual-wall
 * layer and an appoint marker, and hands all four to the ScaleLayout. Most setters forward
 * straight to VisionMapView, while the icon setters go through post(). The first zoom depends on
 * four pieces of shared state (dia, mScale, mPointF, mapInit). These arrive in any order from
 * scale(), setRadius() and the map-init callback. When that zoom animation ends, the state manager
 * is asked once to draw all state views for this mapId.
 */
package com.tuya.reactnativesweeper.view.visionmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.reactnativesweeper.anim.MatrixAnimator;
import com.tuya.reactnativesweeper.bean.PointInfo;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.reactnativesweeper.view.sweepercommon.AppointView;
import com.tuya.reactnativesweeper.view.sweepercommon.ScaleLayout;
import com.tuya.reactnativesweeper.view.sweepercommon.StateBaseMap;
import com.tuya.reactnativesweeper.view.sweepercommon.map.MapSplitView;
import com.tuya.reactnativesweeper.view.sweepercommon.property.RoomPropertyView;
import com.tuya.reactnativesweeper.view.sweepercommon.sticker.StickerLayout;
import com.tuya.reactnativesweeper.view.sweepercommon.virtualwall.VirtualWallLayout;
import com.tuya.smart.rnplugin.tyrctvisionmap.R;

import java.util.List;

/**
 * @ClassName:TYRCTVisionView
 * @Description:
 * 显示全局地图的view
 */
public class TYRCTVisionView extends StateBaseMap {

    public static final String TAG = "TYRCTVisionMap";

    public VisionMapView visionMapView;
    public ScaleLayout scaleLayout;

    public StickerLayout stickerLayout;

    public VirtualWallLayout virtualWallLayout;

    public AppointView appointIv;

    /**
     * Set only by the map-init callback. isInitMap reports it, and autoScale waits for it.
     */
    public boolean mapInit;

    /**
     * Map-unit position to centre on during the first zoom. autoScale multiplies it by dia to get
     * map pixels.
     */
    public PointF mPointF;
    public float mScale;
    /**
     * Twice the radius passed to setRadius. It stays 0 until then, which makes autoScale return
     * early.
     */
    public float dia;

    /**
     * Guards the zoom-end callback, so drawAllStateView is triggered from there only once even if
     * autoScale runs again.
     */
    public boolean hasScale;

    public TYRCTVisionView(Context context) {
        super(context);
    }

    public TYRCTVisionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TYRCTVisionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 自动缩放移动中心
     */
    private void autoScale() {
        // scale(), setRadius and onMapInit call this. Whichever of them arrives once radius, scale,
        // centre and map init are all present does the zoom; earlier calls return here.
        if (dia == 0 || mScale <= 0 || mPointF == null || !isInitMap()) {
            return;
        }
        // Target in map pixels: dia 10 and mPointF (12, 5) give (120, 50).
        PointF pileCenter = new PointF(dia * mPointF.x, dia * mPointF.y);
        Matrix matrix = new Matrix();
        // The translate comes first so the target lands on the pivot, then the scale is applied
        // around the pivot so the target stays there. In the reverse order the offset would be
        // scaled too, and the target would miss the pivot whenever mScale is not 1.
        matrix.postTranslate(getPivotX() - pileCenter.x, getPivotY() - pileCenter.y);
        matrix.postScale(mScale, mScale, getPivotX(), getPivotY());
        visionMapView.autoScale(matrix, new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix matrix) {

            }

            @Override
            public void onAnimationEnd() {
                if (hasScale) {
                    return;
                }
                hasScale = true;
                SweeperMapStateManager.getInstance().drawAllStateView(mapId);
            }
        });
    }

    @Override
    public void initView() {
        LayoutInflater from = LayoutInflater.from(getContext());
        // Inflating with this view as root attaches the layout's children directly to it.
        View view = from.inflate(R.layout.panel_layout_visual_map, this);
        stickerLayout = view.findViewById(R.id.panel_visual_sticker_layer);
        visionMapView = view.findViewById(R.id.panel_visual_map_view);
        scaleLayout = view.findViewById(R.id.panel_visual_map_scale_layout);
        virtualWallLayout = view.findViewById(R.id.panel_visual_virtual_wall_layer);
        appointIv = view.findViewById(R.id.panel_visual_appoint_iv);
        // The same three overlays are later reset with the inverse of the map's matrix in reset(),
        // so this list and reset() must stay in step.
        scaleLayout.addMatrixView(visionMapView);
        scaleLayout.addMatrixView(stickerLayout);
        scaleLayout.addMatrixView(virtualWallLayout);
        scaleLayout.addMatrixView(appointIv);
        // The listeners reference the views found above, so this call must come after the
        // findViewById calls.
        setListener();
    }

    private void setListener() {
        scaleLayout.setActionListener(new ScaleLayout.ActionListener() {
            @Override
            public void onSingleClick(float x, float y) {
                // Hands the tap coordinates, together with this map, to the state manager's
                // addAppoint.
                SweeperMapStateManager.getInstance().addAppoint(TYRCTVisionView.this,x,y);
            }

            @Override
            public void onDoubleClick() {
                reset();
            }
        });

        visionMapView.setMapInitListener(new VisionMapView.MapInitListener() {
            @Override
            public void onMapInit() {
                // Must be set before autoScale, because autoScale returns early while isInitMap is
                // false.
                mapInit = true;
                autoScale();
            }
        });

        visionMapView.setCurrentPointListener(new CurrentPointListener() {
            @Override
            public void currentPointChange(PointF pointF) {

                // Copies the robot icon's screen position to the sticker layers, null-checking
                // each one.
                StickerLayout restrictLayout = getForbiddenLayout();
                StickerLayout sweepRegionLayout = getSweepRegionLayout();
                if (restrictLayout != null) {
                    restrictLayout.setCurrentPoint(pointF);
                }

                if (sweepRegionLayout != null) {
                    sweepRegionLayout.setCurrentPoint(pointF);
                }
            }
        });
    }

    private void reset(){
        // isAnimation stays true until the map's reset animation ends, and dequeuePendingTask is
        // called after that.
        isAnimation.set(true);
        Matrix matrix = new Matrix();
        // The overlays receive the inverse of the map's current outer matrix, taken before
        // visionMapView.reset runs.
        visionMapView.getOutMatrix().invert(matrix);
        stickerLayout.reset(matrix);
        virtualWallLayout.reset(matrix);
        appointIv.reset(matrix);
        visionMapView.reset(new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix matrix) {

            }

            @Override
            public void onAnimationEnd() {
                isAnimation.set(false);
                dequeuePendingTask();
            }
        });
    }

    @Override
    public PointF calculateInView(PointF roadXY) {
        return visionMapView.calculateInView(roadXY);
    }

    @Override
    public PointF calculateXYInMap(PointF xyInMap) {
        return visionMapView.calculateXYInMap(xyInMap);
    }

    /**
     * This map has no room property view or split view, so callers receive null.
     */
    @Override
    public RoomPropertyView getRoomPropertyView() {
        return null;
    }

    @Override
    public MapSplitView getSplitView() {
        return null;
    }

    /**
     * Sweep regions and forbidden areas share the same stickerLayout.
     */
    @Override
    public StickerLayout getSweepRegionLayout() {
        return stickerLayout;
    }

    @Override
    public StickerLayout getForbiddenLayout() {
        return stickerLayout;
    }

    @Override
    public VirtualWallLayout getWallLayout() {
        return virtualWallLayout;
    }

    @Override
    public AppointView getAppointIv() {
        return appointIv;
    }

    @Override
    public float getMapPreScale() {
        return visionMapView.getPreScale();
    }


    /**
     * 设置扫地机标记
     *
     * @param bmp icon
     */
    public void setMarkerIcon(Bitmap bmp) {
        // Posted to the view's message queue instead of running immediately. The bitmap setters do
        // this; the position and data setters forward at once.
        post(new Runnable() {
            @Override
            public void run() {
                visionMapView.setCurrentIcon(bmp);
            }
        });
    }

    /**
     * 设置充电桩icon
     *
     * @param bmp
     */
    public void setPileIcon(Bitmap bmp) {
        post(new Runnable() {
            @Override
            public void run() {
                visionMapView.setPileIcon(bmp);
            }
        });
    }

    /**
     * 设置充电桩位置
     */
    public void setPilePosition(final PointF pointF) {
        visionMapView.setPilePosition(pointF);
    }


    /**
     * 设置起始点位置
     *
     * @param pileInPoint
     */
    public void setInitPosition(final PointF pileInPoint) {
        visionMapView.setInitPointPosition(pileInPoint);
    }

    /**
     * 设置起始点icon
     *
     * @param iconBmp
     */
    public void setInitPositionIcon(final Bitmap iconBmp) {
        post(new Runnable() {
            @Override
            public void run() {
                visionMapView.setInitPointIcon(iconBmp);
            }
        });
    }

    /**
     * 把所有的点绘制成精准图
     *
     * @param position
     */
    public void drawGlobalData(List<PointInfo> position) {
        visionMapView.setGlobalData(position);
    }

    /**
     * 绘制路径
     *
     * @param pathList
     */
    public void drawPath(List<PointInfo> pathList) {
        visionMapView.setPathList(pathList);
    }

    /**
     * 设置路径宽度
     *
     * @param pathWidth
     */
    public void setPathWidth(float pathWidth) {
        visionMapView.setPathWidth(pathWidth);
    }

    /**
     * Stores the target scale and centre for autoScale and also passes the scale to the
     * ScaleLayout as its initial scale. The null check covers calls made before initView.
     */
    public void scale(float scale, PointF pointF) {
        mScale = scale;
        mPointF = pointF;
        autoScale();
        if (scaleLayout != null) {
            scaleLayout.setInitScale(mScale);
        }
    }


    public void setHistoryWidth(float width) {
        visionMapView.setHistoryWidth(width);
    }

    public void setHistoryColor(String color) {
        visionMapView.setHistoryColor(color);
    }

    public void setHistoryPath(Path path) {
        visionMapView.setHistoryPath(path);
    }

    /**
     * 设置最大缩放比例
     *
     * @param mapScale
     */
    public void setMaxScale(float mapScale) {
        scaleLayout.setMaxScale(mapScale);
    }

    public void setRadius(float radius) {
        // Radius 5 gives dia 10, so map unit (3, 4) lands at pixel (30, 40) in autoScale.
        // drawAllStateView below runs whether or not autoScale could zoom.
        dia = radius * 2;
        visionMapView.setRadius(radius);
        autoScale();
        SweeperMapStateManager.getInstance().drawAllStateView(mapId);
    }

    @Override
    public boolean isInitMap() {
        return mapInit;
    }
}
