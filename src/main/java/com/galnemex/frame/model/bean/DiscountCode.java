/*
 * Holds a promotion code with its amount, status, checked flag and expiry. money is stored
 * multiplied by 100: getDiscountPrice divides and setDiscountPrice multiplies. The status code
 * defaults to 0 when null and is mapped through EnumHelp. isCanUse compares the result with
 * eStatusUnUse, while isUsed checks the raw code for 1. genJson sends only the code itself.
 */
package com.galnemex.frame.model.bean;

import com.galnemex.frame.Logger;
import com.galnemex.frame.model.base.Base;
import com.galnemex.frame.types.DiscountCodeStatus;
import com.galnemex.frame.utils.DateTime;
import com.galnemex.frame.utils.EnumHelp;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;

public class DiscountCode extends Base implements Serializable {
    private String promotionCode;
    private Integer money;
    private Integer status;
    private Integer isChecked;
    private Long expires;

    /**
     * On an exception the request is logged and returned as null, so callers must check for null.
     */
    public RequestParams genJson() {
        RequestParams request = new RequestParams();
        try {
            request.put("promotionCode", promotionCode);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
            Logger.e(e.getMessage());
        }
        return request;
    }

    /**
     * isChecked is not copied, so this object keeps its own selection. A null argument throws
     * NullPointerException.
     */
    public void copyJsonFileds(DiscountCode discount) throws NullPointerException {
        if (discount == null) throw new NullPointerException();
        this.id = discount.id;
        this.promotionCode = discount.promotionCode;
        this.money = discount.money;
        this.status = discount.status;
        this.expires = discount.expires;
    }

    public String getDiscountCode() {
        return promotionCode;
    }

    public void setDiscountCode(String code) {
        promotionCode = code;
    }

    public int getDiscountPrice() {
        // Integer division truncates. Example: 1999 gives 19.
        return money == null ? 0 : money / 100;
    }

    //未使用，已使用，过期
    public int getDiscountStatus() {
        return status == null ? 0 : status;
    }

    public void setDiscountStatus(Integer status) {
        this.status = status;
    }

    public void setDiscountPrice(int price) {
        money = price * 100;
    }

    public DiscountCodeStatus getDiscountCodeStatus() {
        return EnumHelp.getDiscountCodeStatus(getDiscountStatus());
    }

    public boolean isCanUse() {
        return getDiscountCodeStatus() == DiscountCodeStatus.eStatusUnUse;
    }

    public String getUIExpires() {
        // Requires expires to be set; a null value makes longValue() throw. Formats as
        // year/month/day hour:minute.
        return new DateTime(expires.longValue()).getStringDate("yyyy/MM/dd HH:mm");
    }

    public boolean isChecked() {
        try {
            // A null isChecked throws on unboxing, and the catch returns false.
            return isChecked == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = (isChecked ? 1 : 0);
    }

    public boolean isUsed() {
        try {
            return status == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public void setIsUsed(boolean isUsed) {
        // false writes 2, not 0. getDiscountStatus then returns 2, and isUsed returns false.
        status = (isUsed ? 1 : 2);
    }

    @Override
    public String toString() {
        return "DiscountCode [promotionCode=" + promotionCode + ", money=" + money + ", status=" + status
                + ", isChecked=" + isChecked + "]";
    }
}
