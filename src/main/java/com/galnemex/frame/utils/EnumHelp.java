/*
 * Converts integer codes into the frame's enum constants, one static method per enum type. Each
 * method switches on the code, assigns a local and returns it. Any int outside the listed cases,
 * including negatives, falls to the default branch, so none of them returns null or throws. For
 * SpecialType and CityType, whose values are shown, the default constant is also the one for a
 * real code, so bad input looks like that code: getSpecialType(0) and getSpecialType(99) both give
 * eSpecialCarType, and getCityType(3) and getCityType(-1) both give eCityTypeNotOpen.
 */
package com.galnemex.frame.utils;

import com.galnemex.frame.types.AuthStatus;
import com.galnemex.frame.types.CityType;
import com.galnemex.frame.types.DelayStatus;
import com.galnemex.frame.types.DiscountCodeStatus;
import com.galnemex.frame.types.HirerOrderStatus;
import com.galnemex.frame.types.PicAuthStatus;
import com.galnemex.frame.types.RenterOrderStatus;
import com.galnemex.frame.types.SpecialType;

public class EnumHelp {
    /**
     * 1 and 2 pick web and airport; 0, which is eSpecialCarType.getValue(), shares the default
     * branch with every other int.
     */
    public static SpecialType getSpecialType(int intKey) {
        SpecialType tmp;
        switch (intKey) {
            case 1:
                tmp = SpecialType.eSpecialWebType;
                break;
            case 2:
                tmp = SpecialType.eSpecialAirportType;
                break;
            default:
                tmp = SpecialType.eSpecialCarType;
        }
        return tmp;
    }

    /**
     * Reverses CityType.getValue for 1 and 2; 3 and any other int, e.g. 0, give eCityTypeNotOpen.
     */
    public static CityType getCityType(int intKey) {
        CityType tmp;
        switch (intKey) {
            case 1:
                tmp = CityType.eCityType2CB;
                break;
            case 2:
                tmp = CityType.eCityType2B;
                break;
            default:
                tmp = CityType.eCityTypeNotOpen;
        }
        return tmp;
    }

    /**
     * 0 is an explicit case here, so eStatusUnSubmit is reached only by codes outside 0 to 2, such
     * as -1 or 3.
     */
    public static PicAuthStatus getPicAuthStatus(int intKey) {
        PicAuthStatus tmp;
        switch (intKey) {
            case 0:
                tmp = PicAuthStatus.eStatusWaitAuth;
                break;
            case 1:
                tmp = PicAuthStatus.eStatusAuthed;
                break;
            case 2:
                tmp = PicAuthStatus.eStatusReject;
                break;
            default:
                tmp = PicAuthStatus.eStatusUnSubmit;
        }
        return tmp;
    }

    /**
     * 1 and 2 map to used and timed out; 0 and any other int give eStatusUnUse.
     */
    public static DiscountCodeStatus getDiscountCodeStatus(int intKey) {
        DiscountCodeStatus tmp;
        switch (intKey) {
            case 1:
                tmp = DiscountCodeStatus.eStatusUsed;
                break;
            case 2:
                tmp = DiscountCodeStatus.eStatusTimeOut;
                break;
            default:
                tmp = DiscountCodeStatus.eStatusUnUse;
        }
        return tmp;
    }

    /**
     * 1, 2 and 3 give eStatusHasSubmit, eStatusAuthed and eStatusResused; 0 and any other int give
     * eStatusUnSubmit.
     */
    public static AuthStatus getAuthStatus(int intKey) {
        AuthStatus tmp;
        switch (intKey) {
            case 1:
                tmp = AuthStatus.eStatusHasSubmit;
                break;
            case 2:
                tmp = AuthStatus.eStatusAuthed;
                break;
            case 3:
                tmp = AuthStatus.eStatusResused;
                break;
            default:
                tmp = AuthStatus.eStatusUnSubmit;
        }
        return tmp;
    }

    /**
     * Cases start at 2, so 0, 1 and anything above 10 all give eStatusWaitPay; a new status code
     * needs its own case here or it reads as eStatusWaitPay.
     */
    public static HirerOrderStatus getHirerOrderStatus(int intKey) {
        HirerOrderStatus tmp;
        switch (intKey) {
            case 2:
                tmp = HirerOrderStatus.eStatusWaitResponse;
                break;
            case 3:
                tmp = HirerOrderStatus.eStatusWaitObtainCar;
                break;
            case 4:
                tmp = HirerOrderStatus.eStatusUsing;
                break;
            case 5:
                tmp = HirerOrderStatus.eStatusCancel;
                break;
            case 6:
                tmp = HirerOrderStatus.eStatusOutTime;
                break;
            case 7:
                tmp = HirerOrderStatus.eStatusRefuse;
                break;
            case 8:
                tmp = HirerOrderStatus.eStatusRevertCar;
                break;
            case 9:
                tmp = HirerOrderStatus.eStatusTradeDone;
                break;
            case 10:
                tmp = HirerOrderStatus.eStatusFreeze;
                break;
            default:
                tmp = HirerOrderStatus.eStatusWaitPay;
        }
        return tmp;
    }

    /**
     * Shares codes 4 to 10 with getHirerOrderStatus but starts at 3; 0 to 2 and anything above 10
     * give eStatusWaitAccept, so 2 and 11 return the same constant.
     */
    public static RenterOrderStatus getRenterOrderStatus(int intKey) {
        RenterOrderStatus tmp;
        switch (intKey) {
            case 3:
                tmp = RenterOrderStatus.eStatusWaitOfferCar;
                break;
            case 4:
                tmp = RenterOrderStatus.eStatusRenting;
                break;
            case 5:
                tmp = RenterOrderStatus.eStatusCancel;
                break;
            case 6:
                tmp = RenterOrderStatus.eStatusOutTime;
                break;
            case 7:
                tmp = RenterOrderStatus.eStatusRefuse;
                break;
            case 8:
                tmp = RenterOrderStatus.eStatusRetrieveCar;
                break;
            case 9:
                tmp = RenterOrderStatus.eStatusTradeDone;
                break;
            case 10:
                tmp = RenterOrderStatus.eStatusFreeze;
                break;
            default:
                tmp = RenterOrderStatus.eStatusWaitAccept;
        }
        return tmp;
    }

    /**
     * 1 to 3 give applying, accepted and refused; 0 and any other int give eStatusNotApply.
     */
    public static DelayStatus getDelayStatus(int intKey) {
        DelayStatus tmp;
        switch (intKey) {
            case 1:
                tmp = DelayStatus.eStatusApplying;
                break;
            case 2:
                tmp = DelayStatus.eStatusAccepted;
                break;
            case 3:
                tmp = DelayStatus.eStatusRefused;
                break;
            default:
                tmp = DelayStatus.eStatusNotApply;
        }
        return tmp;
    }
}
