/*
 * Holds the image string of an upload reply; getUrl returns that same field, possibly null.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.netapi.ResponseData;

public class UploadResData extends ResponseData {
    
    private String image;
    
    public String getUrl() {
        return image;
    }
    
    @Override
    public String toString() {
        return "UploadResData{" +
                "image=" + image +
                '}';
    }
}
