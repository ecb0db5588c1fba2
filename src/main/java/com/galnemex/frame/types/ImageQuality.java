package com.galnemex.frame.types;

/**
 * 图片尺寸 (FrameHelp.getURL 按它加后缀)
 */
public enum ImageQuality {
    eQualityOrignal, //原图
    eQualityThumb160x160, //头像缩略图
    eQualityThumb640x360, //大缩略图
    eQualityThumb160x90 //小缩略图
}
