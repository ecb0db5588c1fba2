/*
 * Bitmap helpers for estimating memory, decoding files within a size bound, cropping, scaling,
 * rotating and joining images, plus recursive directory size and delete helpers. File decoding
 * first reads only the bounds. It then picks an even sample size from a memory estimate, decodes
 * in RGB_565 and passes the result to resizeBitmap to cap the longer side exactly. Orientation is
 * read through ExifInterface by reflection and gives a degree value that rotateBitmap accepts. On
 * OutOfMemoryError the decoders clear the global ImageLoader memory cache, and getPathFromUri
 * needs Frame to hold an application context.
 */
package com.galnemex.frame.utils;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.galnemex.frame.Frame;
import com.galnemex.frame.basetype.Size;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 图片操作
 */
public class ImageUtil {


    /**
     * 获取图片占用的内存
     *
     * @param bmp
     * @return
     */
    public static long getBitmapSize(Bitmap bmp) {
        if (bmp == null)
            return 0;
        return getBitmapSize(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
    }


    /**
     * Estimates bytes as width times height times bytes per pixel, with a null config counted as 2
     * bytes. Example: 100x50 in ARGB_8888 is 5000 pixels times 4, or 20000 bytes. Any config not
     * named in the switch leaves the count at one byte per pixel.
     */
    public static long getBitmapSize(int nWidth, int nHeight, Bitmap.Config config) {
        long nSize = nWidth * nHeight;
        if (config == null) {
            nSize *= 2L;
        } else {
            switch (config) {
                // ALPHA_8 has no multiplier, so it counts one byte per pixel.
                case ALPHA_8:
                    break;
                case ARGB_4444:
                case RGB_565:
                    // 16bpp
                    nSize *= 2L;
                    break;
                case ARGB_8888:
                    // 32bpp
                    nSize *= 4L;
                    break;
            }
        }
        return nSize;
    }


    /**
     * 调整图片大小(适用在Bitmap创建后立即调用)
     *
     * @param bitmap
     * @param maxSize
     * @return
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, float maxSize) {
        if (bitmap == null)
            return null;

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // Returns the same instance when both sides already fit within maxSize; otherwise a new
        // scaled bitmap is built from the whole source.
        if (maxSize >= bitmapWidth && maxSize >= bitmapHeight)
            return bitmap;

        float scale = 1.0f;

        long destSize = 0L;

        Matrix matrix = null;
        // Scale comes from the longer side, so the aspect ratio is kept and the longer side
        // becomes maxSize. Example: 2000x1000 with maxSize 500 gives scale 0.25 and a 500x250
        // result. Square images take the else branch with the same outcome.
        if (bitmapWidth > bitmapHeight) {
            scale = maxSize / (float)bitmapWidth;
            destSize = (long)(maxSize * scale * bitmapHeight * 2);
        } else {
            scale = maxSize / (float)bitmapHeight;
            destSize = (long)(maxSize * scale * bitmapWidth * 2);
        }

        matrix = new Matrix();
        matrix.postScale(scale, scale);

        // Filter is false, so scaling is done without bitmap filtering.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);

        return bitmap;
    }

    /**
     * 根据文件路径获取相应比例缩放图片
     *
     * @param filePath
     * @param maxSize
     * @return
     */
    public static Bitmap decodeBitmap(String filePath, float maxSize) {
        // Uses maxSize for both bounds, so the pixel budget is maxSize squared and the longer side
        // is capped at maxSize.
        return decodeBitmap(filePath, maxSize, maxSize);
    }

    /**
     * 根据一个path图片获取对应的图片宽高（不加载到内存）
     *
     * @param filePath
     * @return
     * @throws NullPointerException
     */
    public static Size getBitmapDisplaySize(String filePath)
            throws NullPointerException {

        // Null or empty paths throw NullPointerException instead of returning a size.
        if (TextUtils.isEmpty(filePath)) {
            throw new NullPointerException();
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        Size size = new Size(opts.outWidth, opts.outHeight);
        return size;
    }

    /**
     * 宽高分别等比缩放图片
     *
     * @param filePath
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    public static Bitmap decodeBitmap(String filePath, float maxWidth,
                                      float maxHeight) {
        // A null path or a missing file returns null before any decoding.
        if (null == filePath) {
            return null;
        }

        File file = new File(filePath);
        if (null == file || !file.exists()) {
            return null;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        opts.inJustDecodeBounds = true;// 设置仅获取文件宽高
        // This first pass only reads the dimensions into opts for the memory estimate below.
        BitmapFactory.decodeFile(filePath, opts);

        // Both estimates use 2 bytes per pixel, matching the RGB_565 decode below, so their ratio
        // is effectively a pixel-count ratio.
        int sourceSize = opts.outWidth * opts.outHeight * 2;// 原图占用内存
        float maxSize = maxWidth * maxHeight * 2;// 允许占用的最大内存
        // A negative budget skips sampling. Example: a 4000x3000 file with bounds 800x600 gives
        // 24,000,000 against 960,000, a ratio of 25, square root 5, so inSampleSize starts at 5.
        if ((maxSize >= 0) && sourceSize > maxSize) {
            opts.inSampleSize = (int) Math.round(Math.sqrt(sourceSize
                    / maxSize));
            if (opts.inSampleSize > 1) {
                // Shifting right then left clears the lowest bit: 5 becomes 4 and 3 becomes 2, so
                // the decode is never coarser than the computed sample.
                opts.inSampleSize = (opts.inSampleSize >> 1) << 1; // 采样率取偶数

                // Repeats the bounds-only decode with the new sample so outWidth and outHeight
                // hold the sampled size; 4000x3000 at sample 4 reports 1000x750.
                BitmapFactory.decodeFile(filePath, opts);
                int sampledSourceSize = opts.outWidth * opts.outHeight * 2;
            }
        }

        Bitmap bitmap = null;
        try {
            // Must be reset before the real decode, because with inJustDecodeBounds still true
            // decodeFile returns no bitmap.
            opts.inJustDecodeBounds = false;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeFile(filePath, opts);
            // Sampling only shrinks by whole factors, so this pass trims to the exact limit: the
            // 1000x750 sample above becomes 800x600 against the longer bound of 800.
            bitmap = resizeBitmap(bitmap, Math.max(maxWidth, maxHeight)); // 调整图片大小
        } catch (OutOfMemoryError e) {
            // Clears the ImageLoader memory cache, then retries the decode once with the same
            // options; a second failure returns null.
            ImageLoader.getInstance().clearMemoryCache();
            try {
                bitmap = BitmapFactory.decodeFile(filePath, opts); // 清理内存缓存后重新解码
                bitmap = resizeBitmap(bitmap, Math.max(maxWidth, maxHeight));
            } catch (OutOfMemoryError e2) {
                bitmap = null;
            }
        }

        return bitmap;
    }

    /**
     * 按原尺寸解码图片
     *
     * @param filePath 文件路径
     */
    public static Bitmap decodeBitmap(String filePath) {
        if (null == filePath) {
            return null;
        }

        File file = new File(filePath);
        if (null == file || !file.exists()) {
            return null;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();

        Bitmap bitmap = null;
        // Decodes at full resolution in RGB_565. On OutOfMemoryError the memory cache is cleared
        // but no retry is made, so null is returned.
        try {
            opts.inSampleSize = 1;
            opts.inJustDecodeBounds = false;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeFile(filePath, opts);
        } catch (OutOfMemoryError e) {
            ImageLoader.getInstance().clearMemoryCache();
        }

        return bitmap;

    }

    /**
     * 获取正方形缩略图
     *
     * @param bitmap
     * @param sideLength 边长
     * @return
     */
    public static Bitmap getFoursquareThumbnail(Bitmap bitmap, float sideLength) {
        if (bitmap == null)
            return null;

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float scale = 0.0f;

        int startWidth = 0;
        int startHeight = 0;
        // endWidth and endHeight are the crop's width and height passed to createBitmap, not end
        // coordinates.
        int endWidth = bitmapWidth;
        int endHeight = bitmapHeight;

        // Crops the centred square whose side is the shorter dimension and scales it to
        // sideLength. Example: 400x300 with sideLength 150 gives scale 0.5 and a 300x300 crop
        // starting at x 50, producing a 150x150 result.
        if (bitmapWidth > bitmapHeight) {
            scale = sideLength / (float)bitmapHeight;

            startWidth = (bitmapWidth - bitmapHeight) / 2;
            endWidth = bitmapHeight;
        } else {
            scale = sideLength / (float)bitmapWidth;

            startHeight = (bitmapHeight - bitmapWidth) / 2;
            endHeight = bitmapWidth;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        return Bitmap.createBitmap(bitmap, startWidth, startHeight, endWidth, endHeight, matrix, false);
    }

    /**
     * 按照需要的宽高比例，裁切掉一部分图片
     *
     * @param bitmap     图片
     * @param needWidth  需要的宽度
     * @param needHeight 需要的高度
     * @return
     */
    public static Bitmap cuttingBitmap(Bitmap bitmap, float needWidth, float needHeight) {
        if (bitmap == null || needWidth == 0 || needHeight == 0)
            return bitmap;

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // scale is the source aspect ratio divided by the needed one. Below 1 the image is too
        // narrow for the target, so height is cut; otherwise width is cut.
        float scale = (bitmapWidth * needHeight) / (bitmapHeight * needWidth);
        // A matching ratio or a zero-width source returns the input instance, not a copy.
        if (scale == 1 || scale == 0)
            return bitmap;

        // Example: 400x300 with a 1:1 target gives scale 4/3, so width becomes 300 and the crop
        // starts at x 50. A 300x400 source gives scale 0.75, so 300 rows are kept starting at y
        // 50.
        if (scale < 1) {
            bitmapHeight = (int) (bitmapHeight * scale);
        } else {
            bitmapWidth = (int) (bitmapWidth / scale);
        }

        Bitmap b = Bitmap.createBitmap(bitmap,
                (bitmap.getWidth() - bitmapWidth) / 2,
                (bitmap.getHeight() - bitmapHeight) / 2, bitmapWidth,
                bitmapHeight, null, false);
        return b;

    }


    /**
     * 递归求取目录下文件的总大小
     *
     * @return
     */
    public static long getFileSize(File f) {
        if (f == null)
            return 0;

        long size = 0;
        // listFiles returns null for a plain file or an unreadable directory, so passing a file
        // itself yields 0, not its length.
        File flist[] = f.listFiles();
        if (flist == null)
            return size;
        // Sums file lengths and recurses into subdirectories; the directory entries themselves add
        // nothing.
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSize(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }

    /**
     * 递归删除目录下的文件
     *
     * @param dir
     * @return
     */
    public static boolean deleteFileDir(File dir) {
        if (dir == null)
            return false;

        File[] fList = dir.listFiles();
        // With no listing, success means the path is absent: a missing path returns true and an
        // existing plain file returns false.
        if (fList == null)
            return !dir.exists();
        // Only files are deleted, so subdirectories are emptied but stay in place, as does dir
        // itself. The first failed delete stops the walk and returns false, and earlier deletions
        // remain done.
        for (final File file : fList) {
            if (file.isDirectory()) {
                if (!deleteFileDir(file))
                    return false;
            } else {
                if (!file.delete()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 获取由手机拍摄的图片的旋转角度
     *
     * @param path
     * @return
     */
    public static int getImageFileRotateDegreeByExif(String path) {
        // Build.VERSION.SDK holds the API level as a string; levels below 5 return 0 without
        // touching ExifInterface.
        if (path == null || Integer.parseInt(Build.VERSION.SDK) < 5) {
            return 0;
        }

        int degree = 0;
        try {
            // ExifInterface is reached by reflection, reading its orientation constants and
            // TAG_ORIENTATION by name. Any reflective or read failure is printed and 0 is
            // returned.
            Class<?> c = Class.forName("android.media.ExifInterface");
            if (c == null) {
                return degree;
            }

            Method getAttributeIntMethod = c.getMethod("getAttributeInt", String.class, int.class);
            Object obj = c.getConstructor(String.class).newInstance(path);

            int ROTATE90 = (Integer) c.getDeclaredField("ORIENTATION_ROTATE_90").get(c);
            int ROTATE180 = (Integer) c.getDeclaredField("ORIENTATION_ROTATE_180").get(c);
            int ROTATE270 = (Integer) c.getDeclaredField("ORIENTATION_ROTATE_270").get(c);

            // The tag defaults to 0 when absent, and only the three rotate values map to degrees,
            // so any other value gives 0.
            Integer tag = (Integer) getAttributeIntMethod.invoke(obj,
                    c.getDeclaredField("TAG_ORIENTATION").get(c), 0);

            if (tag == ROTATE90) {
                degree = 90;
            } else if (tag == ROTATE180) {
                degree = 180;
            } else if (tag == ROTATE270) {
                degree = 270;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Rotates by the given degrees, such as the value from getImageFileRotateDegreeByExif, with
     * filtering enabled. A null bitmap or 0 degrees returns the input instance.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {

        if (bitmap == null || rotate == 0) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        matrix.setRotate(rotate);
        // A 90 or 270 degree rotation swaps width and height in the new bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    public static String getPathFromUri(Uri u) {
        String result = null;
        if (null != u) {
            // Queries the URI through the app context held by Frame with all columns; the path is
            // taken from the second column of the first row.
            Cursor cursor = Frame.getInstance().getAppContext().getContentResolver().query(u, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {

                result = cursor.getString(1);
            }
            // The cursor is closed whether or not a row was found.
            if (cursor != null) {
                cursor.close();
            }
            // Without a value from the query, only file URIs fall back to their path part; other
            // schemes return null.
            if (result == null) {
                String scheme = u.getScheme();
                if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase("file")) {
                    result = u.getPath();
                }
            }
        }
        return result;
    }


    /**
     * Width is the sum and height the taller of the two, so 100x50 and 80x70 give 180x70, with
     * second drawn from x equal to first's width. If only one input is non-null, that same
     * instance is returned.
     */
    public static Bitmap jointBitmap(Bitmap first, Bitmap second) {
        //首先将2个Bitmap拼接起来，横向
        Bitmap res = null;
        if (first == null && second == null) {
            return null;
        } else if (first == null && second != null) {
            return second;
        } else if (first != null && second == null) {
            return first;
        } else {

            int width = first.getWidth() + second.getWidth();
            int height = Math.max(first.getHeight(), second.getHeight());

            // The result is always ARGB_8888, whatever the inputs' configs.
            res = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(res);
            canvas.drawBitmap(first, 0f, 0f, null);
            canvas.drawBitmap(second, first.getWidth(), 0f, null);
        }
        return res;
    }

}
