/*
 * Converts drawable resources, vector drawables and bitmaps into scaled, faded or tinted Bitmaps
 * and Google Maps BitmapDescriptors, and loads, saves, rotates and resizes image files. Decoded or
 * rendered bitmaps go into the memory cache inherited from BitmapUtilCache under string keys.
 * Source images are keyed by the resource id alone, and finished variants by
 * name_scalePercent_alpha. The id-only keys are the same strings across the resource overloads and
 * getBitmap(Context, int), so those methods share entries. The scaling paths find or build a
 * source bitmap, scale it, usually fade it with adjustOpacity, and wrap it with
 * BitmapDescriptorFactory when a descriptor is returned. The static file and matrix helpers use no
 * cache, and saveImageFile and zipFile write the same file in the app's files directory.
 */
package org.ta.easy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtil extends BitmapUtilCache {

    /**
     * The cache holds the unscaled original under the bare resource id, so every scale and alpha
     * reuses one decode. On a miss the decoded image is copied to a mutable ARGB_8888 bitmap
     * before it is stored. Each call then makes a new scaled bitmap without filtering and fades
     * that one. For example, a 64x48 icon at scale 0.5 gives a 32x24 marker.
     */
    @NonNull
    public BitmapDescriptor bitmapSizeByScale(@NonNull Context ctx, int bitmapIn, float scale, int alpha) {
        final String kde = String.valueOf(bitmapIn);
        Bitmap bitmapOrg = getBitmapFromMemCache(kde);
        if (bitmapOrg == null) {
            bitmapOrg = BitmapFactory.decodeResource(ctx.getResources(), bitmapIn).copy(Bitmap.Config.ARGB_8888, true);
            addBitmapToMemoryCache(kde, bitmapOrg);
        }
        Bitmap resized = Bitmap.createScaledBitmap(bitmapOrg, Math.round(bitmapOrg.getWidth() * scale), Math.round(bitmapOrg.getHeight() * scale), false);
        Bitmap result = adjustOpacity(resized, alpha);
        return BitmapDescriptorFactory.fromBitmap(result);
    }
    @NonNull
    public Bitmap bitmapSizeByScaleYandex(@NonNull Context ctx, int bitmapIn, float scale, int alpha) {
        final String kde = String.valueOf(bitmapIn);
        Bitmap bitmapOrg = getBitmapFromMemCache(kde);
        if (bitmapOrg == null) {
            bitmapOrg = BitmapFactory.decodeResource(ctx.getResources(), bitmapIn).copy(Bitmap.Config.ARGB_8888, true);
            addBitmapToMemoryCache(kde, bitmapOrg);
        }
        Bitmap resized = Bitmap.createScaledBitmap(bitmapOrg, Math.round(bitmapOrg.getWidth() * scale), Math.round(bitmapOrg.getHeight() * scale), false);
        Bitmap result = adjustOpacity(resized, alpha);
        return result;
    }
    /**
     * Caches the finished result, scaled and faded, so a hit skips both steps and never reads
     * bitmapIn. The caller's name must therefore be distinct for each source bitmap. A null
     * bitmapIn returns null before any lookup.
     */
    public BitmapDescriptor bitmapSizeByScale(@NonNull Context ctx, Bitmap bitmapIn, float scale, int alpha, String name) {
        if (bitmapIn == null) {
            return null;
        }
        // Scale is stored in hundredths after rounding. For name "car", scale 0.75 and alpha 200
        // the key is "car_75_200", and scale 0.754 maps to the same entry.
        final String kde = name + "_" + Math.round(scale * 100) + "_" + alpha;
        Bitmap bitmapOrg = getBitmapFromMemCache(kde);
        if (bitmapOrg == null) {
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            // densityDpi / 160 is the ratio to the baseline density, so the output size follows
            // the screen. At 480 dpi with scale 0.5, a 40x40 bitmap becomes 40 * 0.5 * 3 = 60 px
            // square.
            Bitmap resized = Bitmap.createScaledBitmap(bitmapIn, Math.round(bitmapIn.getWidth() * scale * (dm.densityDpi / 160f)), Math.round(bitmapIn.getHeight() * scale * (dm.densityDpi / 160f)), false);
            bitmapOrg = adjustOpacity(resized, alpha);
            addBitmapToMemoryCache(kde, bitmapOrg);
        }
        return BitmapDescriptorFactory.fromBitmap(bitmapOrg);
    }
    /**
     * Same caching, density scaling and fading as the Bitmap descriptor overload, but returns the
     * Bitmap instead of a descriptor. A null input returns null.
     */
    public Bitmap bitmapSizeByScaleReturnBitmap(@NonNull Context ctx, Bitmap bitmapIn, float scale, int alpha, String name) {
        if (bitmapIn == null) {
            return null;
        }
        final String kde = name + "_" + Math.round(scale * 100) + "_" + alpha;
        Bitmap bitmapOrg = getBitmapFromMemCache(kde);
        if (bitmapOrg == null) {
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            Bitmap resized = Bitmap.createScaledBitmap(bitmapIn, Math.round(bitmapIn.getWidth() * scale * (dm.densityDpi / 160f)), Math.round(bitmapIn.getHeight() * scale * (dm.densityDpi / 160f)), false);
            bitmapOrg = adjustOpacity(resized, alpha);
            addBitmapToMemoryCache(kde, bitmapOrg);
        }
        return bitmapOrg;
    }
    @NonNull
    public BitmapDescriptor bitmapSizeByScale(@NonNull Bitmap bitmapIn, float scale) {
        Bitmap resized = getResizedBitmap(bitmapIn, Math.round(bitmapIn.getWidth() * scale), Math.round(bitmapIn.getHeight() * scale));
        return BitmapDescriptorFactory.fromBitmap(resized);
    }
    @NonNull
    private Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        Bitmap output = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        float ratioX = (float) newWidth / bm.getWidth();
        float ratioY = (float) newHeight / bm.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(ratioX, ratioY, 0, 0);
        Canvas canvas = new Canvas(output);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(bm, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return output;
    }
    /**
     * DST_IN keeps the existing pixels and multiplies them by the alpha of the drawn color, so the
     * whole image fades evenly. A mutable bitmap is changed in place, which alters the caller's
     * object. Otherwise the work is done on an ARGB_8888 copy.
     */
    public static Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        Bitmap mutableBitmap = bitmap.isMutable()
                ? bitmap
                : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        // Only the alpha byte matters here, and it is masked to 0..255. An opacity of 255 leaves
        // pixels unchanged, 128 roughly halves their alpha, and 300 becomes 44.
        int colour = (opacity & 0xFF) << 24;
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }
    @NonNull
    public BitmapDescriptor bitmapSizeByScale(@NonNull Context ctx, int bitmapIn, int coloride, float scale) {
        Drawable drawable = ctx.getResources().getDrawable(bitmapIn);
        drawable.setColorFilter(ctx.getResources().getColor(coloride), PorterDuff.Mode.SRC_IN);
        Bitmap bitmapOrg = getBitmap(drawable, String.valueOf(bitmapIn));
        Bitmap resized_bitmap = Bitmap.createScaledBitmap(bitmapOrg, Math.round(bitmapOrg.getWidth() * scale), Math.round(bitmapOrg.getHeight() * scale), false);
        return BitmapDescriptorFactory.fromBitmap(resized_bitmap);
    }
    /**
     * Renders a framework VectorDrawable at its intrinsic size into a bitmap that is created once
     * per key, cached, and drawn onto again on later calls.
     */
    private Bitmap getBitmap(VectorDrawable vectorDrawable, final String kde) {
        Bitmap bm = getBitmapFromMemCache(kde);
        if (bm == null) {
            bm = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                    vectorDrawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            addBitmapToMemoryCache(kde, bm);
        }
        // A cached bitmap is reused and drawn on again. Earlier pixels are not cleared first; the
        // compat overload does the same.
        Canvas canvas = new Canvas(bm);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bm;
    }
    /**
     * Same steps as the framework version, for the androidx compat type. Both use the key given by
     * getBitmap(Context, int).
     */
    private Bitmap getBitmap(VectorDrawableCompat vectorDrawable, final String kde) {
        Bitmap bm = getBitmapFromMemCache(kde);
        if (bm == null) {
            bm = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                    vectorDrawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            addBitmapToMemoryCache(kde, bm);
        }
        Canvas canvas = new Canvas(bm);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bm;
    }
    /**
     * Generic Drawable path, used by the tinting overload. Unlike the two vector versions, it
     * erases the cached bitmap to transparent before drawing, so a new tint does not blend over
     * the previous image.
     */
    private Bitmap getBitmap(Drawable drawable, final String kde) {
        Bitmap bm = getBitmapFromMemCache(kde);
        if (bm == null) {
            bm = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            addBitmapToMemoryCache(kde, bm);
        }
        bm.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bm);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bm;
    }
    /**
     * A BitmapDrawable returns its own bitmap and bypasses the cache. Compat and framework vector
     * drawables are rendered through the matching cached getBitmap, with the compat type checked
     * first. Any other drawable type throws IllegalArgumentException, and so does a null result
     * from ContextCompat, because it matches no instanceof check.
     */
    public Bitmap getBitmap(@NonNull Context context, int vectorDrawableResourceId) {
        Drawable drawable = ContextCompat.getDrawable(context, vectorDrawableResourceId);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawableCompat) {
            return getBitmap((VectorDrawableCompat) drawable, String.valueOf(vectorDrawableResourceId));
        } else if (drawable instanceof VectorDrawable) {
            return getBitmap((VectorDrawable) drawable, String.valueOf(vectorDrawableResourceId));
        } else {
            throw new IllegalArgumentException("Unsupported drawable type");
        }
    }

    /**
     * Renders a vector resource at its intrinsic size with no cache, tinted by a packed ARGB color
     * value rather than a color resource id. setBounds to the full canvas makes the drawable fill
     * the bitmap.
     */
    @NonNull
    public static BitmapDescriptor vectorToBitmap(@NonNull Context context, int id, @ColorInt int color) {
        Drawable vectorDrawable = ResourcesCompat.getDrawable(context.getResources(), id, null);
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        DrawableCompat.setTint(vectorDrawable, color);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
    /**
     * Defaults the smallest kept side to 70 pixels.
     */
    public static Bitmap decodeFile(File f) {
        return decodeFile(f, 70);
    }
    /**
     * Reads the file twice: first only the bounds, then a full decode with inSampleSize. The loop
     * doubles scale while one more halving would still leave both sides at least WIDTH. For a
     * 1000x800 image with WIDTH 200, scale goes 1, 2, 4 (250x200) and stops, because 800 / 4 / 2 =
     * 100 is under 200. A missing or unreadable file returns null.
     */
    public static Bitmap decodeFile(File f, int WIDTH) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, o);
            }
            int scale = 1;
            while (o.outWidth / scale / 2 >= WIDTH && o.outHeight / scale / 2 >= WIDTH) {
                scale *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in, null, o2);
            }
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }
    /**
     * Writes the bitmap as a full-quality PNG to one fixed file in the files directory, replacing
     * earlier content, and returns its absolute path. Exceptions are only printed, and the path is
     * returned even when nothing was written.
     */
    public static String saveImageFile(@NonNull Context context, Bitmap bitmap) {
        File f = new File(context.getFilesDir(), "taxiadmin");
        try {
            f.delete();
            f.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f.getAbsolutePath();
    }

    /**
     * Shrinks the image with decodeFile using 200 as the side limit, writes it as PNG to the same
     * fixed file saveImageFile uses, then recycles the decoded bitmap. PNG is lossless, so the
     * quality value of 50 has no effect. Errors, including a null from decodeFile, are logged, and
     * the path is still returned.
     */
    @Deprecated
    public static String zipFile(@NonNull Context context, String image_path) {
        Bitmap bmp = decodeFile(new File(image_path), 200);
        File fnew = new File(context.getFilesDir(), "taxiadmin");
        try {
            try (FileOutputStream fileStream = new FileOutputStream(fnew)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 50, fileStream);
                fileStream.flush();
            }
            bmp.recycle();
        } catch (Exception e) {
            Log.e("AvatarFile", "Failed to save/resize image due to: " + e.toString());
        }
        return fnew.getAbsolutePath();
    }
    /**
     * Maps the EXIF orientation tag to a rotation in degrees: ROTATE_90, ROTATE_180 and ROTATE_270
     * give 90, 180 and 270. Any other value, including mirrored orientations, a missing tag or a
     * read failure, gives 0.
     */
    public static int getImageOrientation(String imagePath) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }
    /**
     * Rotates the whole bitmap with filtering. The output is sized to the rotated bounds, so a
     * 90-degree turn swaps width and height.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
    /**
     * Stretches each axis on its own without filtering, so 100x50 resized to 50x50 uses scales 0.5
     * and 1.0. The input bitmap is recycled, so callers must not use it afterwards.
     */
    public static Bitmap ResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        bm.recycle();
        return resizedBitmap;
    }
}
