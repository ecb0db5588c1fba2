/*
 * Pairs a member's UserInfo with two order counters, orderReply and orderAccept, whose null values
 * read as 0.
 */
package com.galnemex.frame.model.bean.newbean;

public class RenterInfo {
    private UserInfo member;
    private Integer orderReply;
    private Integer orderAccept;

    public RenterInfo() {
    }

    /**
     * Arguments come in the order orderReply, then orderAccept; assignment order does not matter.
     */
    public RenterInfo(UserInfo member, Integer orderReply, Integer orderAccept) {
        super();
        this.member = member;
        this.orderAccept = orderAccept;
        this.orderReply = orderReply;
    }

    /**
     * Overwrites all three fields from the source; a null source throws first. The member UserInfo
     * is shared by reference, so changes made through one holder's member show in the other.
     */
    public void copyFrom(RenterInfo data) throws NullPointerException {
        if (data == null) {
            throw new NullPointerException();
        }

        this.member = data.member;
        this.orderAccept = data.orderAccept;
        this.orderReply = data.orderReply;
    }

    public UserInfo getUserInfo() {
        return member;
    }

    public int getOrderReply() {
        return orderReply == null ? 0 : orderReply.intValue();
    }

    public int getOrderAccept() {
        return orderAccept == null ? 0 : orderAccept.intValue();
    }

    @Override
    public String toString() {
        return "RenterInfo [member=" + member + ", orderReply=" + orderReply + ", orderAccept=" + orderAccept + "]";
    }
    
}
