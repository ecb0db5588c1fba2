/*
 * Wraps a User kept in sessionInfo and returns it unchanged; toString relies on the User's own
 * toString.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.User;
import com.galnemex.frame.netapi.ResponseData;

public class UserResData extends ResponseData {
    
    private User sessionInfo;
    
    
    public User getSessionInfo() {
        return sessionInfo;
    }


    @Override
    public String toString() {
        return "UserResData{" +
                "sessionInfo=" + sessionInfo +
                '}';
    }
}
