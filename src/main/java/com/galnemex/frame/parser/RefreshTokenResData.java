/*
 * Carries one String result and returns it unchanged, possibly null; toString prints it in quotes.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.netapi.ResponseData;

public class RefreshTokenResData extends ResponseData {
    
    private String result;
    
    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "RefreshTokenResData{" +
                "result='" + result + '\'' +
                '}';
    }

}
