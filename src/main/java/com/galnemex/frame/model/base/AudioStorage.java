/*
 * Describes an audio file for storage on top of FileStorage, with an "amr" default file name and
 * the audio media type. Every other constructor runs the no-argument one first, so the generated
 * name remains unless a fileName is passed in.
 */
package com.galnemex.frame.model.base;

import com.galnemex.frame.types.MediaType;
import com.galnemex.frame.utils.FileUtil;

import java.io.File;

/**
 * 音频文件存储信息
 */
public class AudioStorage extends FileStorage {

    public AudioStorage() {
        super();
        fileName = newFileNameWithExt("amr");
        mediaType = MediaType.eMedia_Audio;
    }

    public AudioStorage(String absoluteFilePath) {
        this();
        this.filePath = absoluteFilePath;
    }

    public AudioStorage(String url, String filePath) {
        this();
        this.URL = url;
        this.filePath = filePath;
    }

    public AudioStorage(String url, String filePath, String fileName) {
        this();
        this.URL = url;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public static String getTmpPath() {
        // Returns null when the tmp folder under the app audio path cannot be created, so callers
        // must check before writing there.
        String tmpFolderPath = FileUtil.getSDCardAppAudioPath() + File.separator + "tmp";
        if (!FileUtil.createDir(tmpFolderPath)) {
            tmpFolderPath = null;
        }
        return tmpFolderPath;
    }

    @Override
    protected boolean saveFileAttached() {
        return false;
    }

}
