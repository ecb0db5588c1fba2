/*
 * Groups a hirer's UserInfo with their comment count, score and comment list. It is filled either
 * by the four-argument constructor or by copyFrom from another instance.
 */
package com.galnemex.frame.model.bean.newbean;

import com.galnemex.frame.model.bean.AppraiseForHirer;

import java.util.ArrayList;

/**
 * 用车人信息及评价
 */
public class HirerInfo {
    /** 用车人 */
    private UserInfo member;

    private ArrayList<AppraiseForHirer> commentList;

    private Integer commentNum;
    private Integer score;

    public HirerInfo() {
    }

    public HirerInfo(UserInfo member, Integer commentNum, Integer score, ArrayList<AppraiseForHirer> commentList) {
        this.member = member;
        this.commentList = commentList;
        this.commentNum = commentNum;
        this.score = score;
    }
    /**
     * 字段拷贝
     *
     * @param data
     */
    public void copyFrom(HirerInfo data) throws NullPointerException {
        if (data == null) throw new NullPointerException();

        // References are shared, not duplicated, so later changes to the source's comment list
        // also show up here.
        this.member = data.member;
        this.commentList = data.commentList;
        this.score = data.score;
        this.commentNum = data.commentNum;
    }

    public int getAppraiseCount() {
        // A missing count and a missing score both read as 0.
        return commentNum == null ? 0 : commentNum;
    }

    public int getAverageScore() {
        return score == null ? 0 : score;
    }

    public UserInfo getUserInfo() {
        // Unlike the other getters, this one has no default and returns null when no member was
        // set.
        return member;
    }

    public ArrayList<AppraiseForHirer> getAppraiseList() {
        // A missing list yields a new empty list on each call, so items added to it are not kept.
        return commentList == null ? new ArrayList<AppraiseForHirer>() : commentList;
    }

    @Override
    public String toString() {
        return "HirerInfo [member="
                + member + ", commentList="
                + commentList + "]";
    }
}
