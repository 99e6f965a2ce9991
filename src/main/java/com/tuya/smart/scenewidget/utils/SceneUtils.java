/*
 * Builds widget bitmaps from image files. A file is first measured, then decoded with power-of-two
 * downsampling, and then either tinted white or cropped to a centred square, washed with a colour,
 * scaled into a rounded rectangle and overlaid with a second bitmap in its middle. Both rounding
 * methods share the same rounded fill and inset overlay. The class also reads the current home id
 * from the family service and checks whether a scene task carries gid, gwId and sid properties.
 */
package com.tuya.smart.scenewidget.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.Map;

public class SceneUtils {
    /**
     * Returns 1 when the image fits both bounds. Otherwise it halves both sides and doubles the
     * factor while both halves divided by it still exceed the request. For 4000x3000 into 200x150,
     * the halves 2000 and 1500 pass at 1, 2, 4 and 8; then 1500/16 = 93 is not above 150, so 16 is
     * returned and the decode is 250x187, still above the request.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            while ((heightRatio / inSampleSize) > reqHeight && (widthRatio / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFrom(String pathName, int maxWidth, int radius, int color, Bitmap bitmap) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels; the
        // requested height is then maxWidth scaled by the file's aspect ratio.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, maxWidth, (int) (maxWidth * (options.outHeight * 1.0f / options.outWidth)));

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // A file that cannot be decoded reaches roundBottomBitmapByShader as null and gives null;
        // otherwise the output is a maxWidth by maxWidth rounded tile.
        return roundBottomBitmapByShader(BitmapFactory.decodeFile(pathName, options), maxWidth, maxWidth, radius, color, bitmap);
    }


    /**
     * Uses the same two-pass sampled decode but does not crop: the image keeps its decoded size
     * and comes back as a white silhouette, or null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromNoCrop(String pathName, int maxWidth) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, maxWidth, (int) (maxWidth * (options.outHeight * 1.0f / options.outWidth)));

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(pathName, options);
        if (bm == null)
            return null;
        // Drawing into a fresh ARGB_8888 bitmap through an SRC_ATOP filter keeps each source
        // pixel's alpha but replaces its colour, so transparent areas stay transparent.
        Bitmap output = Bitmap.createBitmap(
                bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColorFilter(new PorterDuffColorFilter(0xffffffff,
                PorterDuff.Mode.SRC_ATOP)); //设置颜色0xffffffff为全白无饱和度
        canvas.drawBitmap(bm, 0, 0, paint);
        return output;
    }

    /**
     * Looks up the family service by interface name and returns 0 when no such service is
     * registered.
     */
    public static long getHomeId() {
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            return absFamilyService.getCurrentHomeId();
        }
        return 0;
    }

    /**
     * A null task or property map gives false. A non-String value under gid, gwId or sid throws
     * ClassCastException at the cast.
     */
    public static boolean isLocalSceneTask(SceneTask task) {
        if (task == null) return false;
        Map<String, Object> extraProperty = task.getExtraProperty();
        if (extraProperty == null) return false;
        String gid = (String) extraProperty.get("gid");
        String gwId = (String) extraProperty.get("gwId");
        String sid = (String) extraProperty.get("sid");
        return !TextUtils.isEmpty(gid) && !TextUtils.isEmpty(gwId) && !TextUtils.isEmpty(sid)
                && !TextUtils.equals("null", gid);
    }

    /**
     * Fills a rounded rectangle of the output size with the solid colour through a clamped shader,
     * then stretches bitmap into the inset box; a null bitmap gives null.
     */
    public static Bitmap roundBitmapByShader(
            int outWidth,
            int outHeight,
            int radius,
            int color,
            Bitmap bitmap) {
        if (bitmap == null)
            return null;
        //造型 position
        Bitmap b = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);

        Shader mShader = new BitmapShader(b,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        //画笔 brush
        Bitmap outBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);//防止边缘的锯齿
        paint.setShader(mShader);
        //画布 paper
        canvas.drawRoundRect(new RectF(0, 0, outWidth, outHeight), radius, radius, paint);
        RectF rectF = new RectF();
        // The box spans 15% to 85% of each side, so a 100x100 tile holds the overlay in the 70x70
        // area from 15 to 85.
        rectF.left = 0.15f * outWidth;
        rectF.top = 0.15f * outHeight;
        rectF.right = 0.85f * outWidth;
        rectF.bottom = 0.85f * outHeight;
        canvas.drawBitmap(bitmap, null, rectF, null);
        return outBitmap;
    }

    public static Bitmap roundBottomBitmapByShader(
            Bitmap originBitmap, int outWidth,
            int outHeight,
            int radius,
            int color,
            Bitmap bitmap) {
        if (originBitmap == null)
            return null;
        Bitmap clipBitmap = null;
        // Crops a centred square with the length of the shorter side: a 400x300 image starts at x
        // = 200 - 150 = 50 and keeps 300x300. A portrait image is cropped vertically in the same
        // way.
        if (originBitmap.getWidth() >= originBitmap.getHeight()) {
            clipBitmap = Bitmap.createBitmap(originBitmap, originBitmap.getWidth() / 2 - originBitmap.getHeight() / 2, 0
                    , originBitmap.getHeight(), originBitmap.getHeight());
        } else {
            clipBitmap = Bitmap.createBitmap(originBitmap, 0, (originBitmap.getHeight() / 2) - originBitmap.getWidth() / 2,
                    originBitmap.getWidth(), originBitmap.getWidth());
        }
        // The crop is copied into a new ARGB_8888 bitmap because a subset from createBitmap may be
        // immutable, and a Canvas needs a mutable target to paint the colour layer on.
        Bitmap tempBitmap = Bitmap.createBitmap(clipBitmap.getWidth(), clipBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(tempBitmap);
        canvasTemp.drawBitmap(clipBitmap, 0, 0, null);
        Bitmap b = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // The color layer is stretched over the whole crop before scaling; a translucent color
        // only tints the photo.
        canvasTemp.drawBitmap(b, null, new RectF(0, 0, tempBitmap.getWidth(), tempBitmap.getHeight()), null);
        //造型 position
        float sx = 1.0f * outWidth / tempBitmap.getWidth();
        // Separate factors map the square crop onto the output: a 300x300 crop drawn into 120x120
        // scales by 0.4 on both axes through the shader's local matrix.
        float sy = 1.0f * outHeight / tempBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy);
        Shader mShader = new BitmapShader(tempBitmap,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        mShader.setLocalMatrix(matrix);
        //画笔 brush
        Bitmap outBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);//防止边缘的锯齿
        paint.setShader(mShader);
        //画布 paper
        canvas.drawRoundRect(new RectF(0, 0, outWidth, outHeight), radius, radius, paint);
        // The rounded fill above has already clipped the scaled photo's corners to radius; the
        // overlay uses the same 15%-85% box as roundBitmapByShader.
        RectF rectF = new RectF();
        rectF.left = 0.15f * outWidth;
        rectF.top = 0.15f * outHeight;
        rectF.right = 0.85f * outWidth;
        rectF.bottom = 0.85f * outHeight;
        canvas.drawBitmap(bitmap, null, rectF, null);
        return outBitmap;
    }
}
