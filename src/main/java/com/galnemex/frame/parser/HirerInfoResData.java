/*
 * Bundles a UserInfo, a list of AppraiseForHirer entries, a comment count and a score, and returns
 * each as stored. The boxed types keep absent values as null, so callers must check them before
 * unboxing.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.AppraiseForHirer;
import com.galnemex.frame.model.bean.newbean.UserInfo;
import com.galnemex.frame.netapi.ResponseData;

import java.util.ArrayList;

public class HirerInfoResData extends ResponseData {

    /**
     * commentNum is held apart from commentList, and nothing here ties it to the size of the list.
     */
    private Integer commentNum;
    private Integer score;
    private UserInfo member;
    private ArrayList<AppraiseForHirer> commentList;

    public Integer getCommentNum() {
        return commentNum;
    }

    public Integer getScore() {
        return score;
    }

    public UserInfo getMember() {
        return member;
    }

    public ArrayList<AppraiseForHirer> getCommentList() {
        return commentList;
    }

    @Override
    public String toString() {
        return "HirerInfoResData [member=" + member + ", commentList=" + commentList + ", commentNum=" + commentNum
                + ", score=" + score + "]";
    }

}
