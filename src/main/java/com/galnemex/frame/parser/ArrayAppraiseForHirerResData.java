/*
 * Response holding AppraiseForHirer entries in commentList, returned by getCommentlist as the same
 * list object.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.AppraiseForHirer;
import com.galnemex.frame.netapi.ResponseData;

import java.util.ArrayList;

/**
* 租客评价信息
* 
*/
public class ArrayAppraiseForHirerResData extends ResponseData {


    private ArrayList<AppraiseForHirer> commentList;

    public ArrayList<AppraiseForHirer> getCommentlist() {
        return commentList;
    }

}
