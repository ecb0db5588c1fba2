package com.galnemex.frame.types;

/**
 * 媒体文件类型 (media 表的 type 列)
 */
public enum MediaType {
    eMedia_None(0), //无
    eMedia_Image(1), //图片
    eMedia_Audio(2); //音频

    private int value;

    MediaType(int newValue) {
        this.value = newValue;
    }

    public int getValue() {
        return this.value;
    }
}
