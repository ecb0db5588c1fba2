/*
 * Image flavour of FileStorage: entries are tagged as images, files live under the app's image
 * directory or its tmp subdirectory, and a Bitmap is written to the entry's path as JPEG.
 */
package com.galnemex.frame.model.base;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.galnemex.frame.types.MediaType;
import com.galnemex.frame.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图像缓存存储实现
 */
public class ImageStorage extends FileStorage {
    /**
     * super() already made a name; a second .jpg name replaces it.
     */
    public ImageStorage() {
        super();
        fileName = newFileNameWithExt("jpg");
        mediaType = MediaType.eMedia_Image;
    }

    public ImageStorage(String URL, String filePath) {
        this();
        this.URL = URL;
        this.filePath = filePath;
    }

    public ImageStorage(String URL, String filePath, String fileName) {
        this();
        this.URL = URL;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    /**
     * Null when the directory cannot be created; these static methods hide FileStorage's rather
     * than override them.
     */
    public static String getTmpPath() {
        String path = new StringBuilder(String.valueOf(FileUtil.getSDCardAppImagePath()))
                .append(File.separator)
                .append(DIR_TMP).toString();
        if (!FileUtil.createDir(path))
            path = null;
        return path;
    }

    public static String getPath() {
        String path = FileUtil.getSDCardAppImagePath();
        if (!FileUtil.createDir(path))
            path = null;
        return path;
    }
    /**
     * Row first, because the timestamp update only touches an existing row.
     */
    protected boolean saveFileAttached() {
        saveToDB();
        refreshFileLastGetTime();
        return true;
    }

    /**
     * Deletes any old file at the path, then writes JPEG at quality 80.
     */
    public void saveBitmap(Bitmap bmp) {
        if (bmp == null || TextUtils.isEmpty(getAbsolutePath()))
            return;
        removeFileAttached();
        File file = new File(getAbsolutePath());

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                // Cleared so finally does not close it again; if compress returns false, finally
                // closes it.
                out.close();
                out = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
