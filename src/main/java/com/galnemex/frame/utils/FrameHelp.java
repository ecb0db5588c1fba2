/*
 * Static helpers that build image and audio URLs, parse comma-separated integers, trim city names,
 * make ID strings, and turn timestamps or millisecond durations into ages and Chinese display
 * text. Image URLs join a domain read once from GlobalInfo with the path and a quality suffix. The
 * age helpers build a DateTime for the current Date on each call and compare only date fields, so
 * results follow the device clock.
 */
package com.galnemex.frame.utils;

import android.text.TextUtils;

import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.types.ImageQuality;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public final class FrameHelp {
    /**
     * Read once when the class loads, so a domain changed later in GlobalInfo is not seen by
     * getURL.
     */
    private static final String UPYUN_URL = GlobalInfo.getInstance().getDomainName();

    /*
     * 获取图片资源的完整地址，按图片质量在 uri 后追加处理参数，如 !avatar
     */
    public static String getURL(String uri, ImageQuality quality) {
        // Null or empty uri returns null; otherwise the suffix follows the uri, e.g. "/a.jpg" with
        // eQualityThumb160x90 gives the domain plus "/a.jpg!160x90".
        if (uri != null && uri.length() > 0) {
               switch (quality) {
                case eQualityOrignal:
                    return UPYUN_URL + uri;
                case eQualityThumb160x160:
                    return UPYUN_URL + uri + "!avatar";
                case eQualityThumb640x360:
                    return UPYUN_URL + uri + "!640x360";
                case eQualityThumb160x90:
                    return UPYUN_URL + uri + "!160x90";

                default:
                    return null;
            }
        }
        return null;
    }
    public static String getAudioURL(String audioUrl) {
        if (audioUrl != null && audioUrl.length() > 0) {
            return "" + audioUrl;
        } else {
            return null;
        }
    }

    /**
     * 取日期的数组
     */
    public static ArrayList<Integer> getDateArray(String dateValues) {
        if (dateValues != null && dateValues.length() > 0) {
            // " 3, 15 ,27" gives [3, 15, 27]; split drops trailing commas, but an empty or
            // non-numeric part, as in "1,,2", throws NumberFormatException.
            String[] vs = dateValues.split(",");
            ArrayList<Integer> explode = new ArrayList<Integer>();

            for (int i = 0; i < vs.length; i++) {
                explode.add(new Integer(vs[i].trim()));
            }
            return explode;
        } else {
            return null;
        }
    }

    //格式化城市名
    public static String formatCity(String city) {
        // 检测定位的城市是否可用,如城市名称大于1位
        if (TextUtils.isEmpty(city)) {
            return null;
        } else if (city.trim().length() == 1) {
            return null;
        } else {
            //如果城市名以市结尾，则去除市字
            if (city.endsWith("市")) {
                return city.substring(0, city.length() - 1);
            } else {
                return city;
            }
        }
    }

    /******** 公共静态函数  begin ********/
    public static String generateUUID() {
        StringBuilder sb = new StringBuilder(UUID.randomUUID().toString());
        sb.append(System.currentTimeMillis());
        return sb.toString();
    }
    /******** 公共静态函数  end ********/

    public static int getAge(long fromDate) {
        // 0 is read as no birth date and gives 0 instead of an age counted from 1970.
        if(fromDate==0){
            return 0;
        }
        DateTime today = new DateTime(new Date());
        DateTime brithday = new DateTime(fromDate);
        int age = today.year - brithday.year - 1;

        // 当前月日不早于出生月日时，年龄加1
        if (today.month > brithday.month
                || today.month == brithday.month && today.day >= brithday.day) {
            age += 1;
        }
        return age;
    }

    /**
     * 车龄
     */
    public static String getDevRegAge(long CarDevRegDate){
        DateTime today = new DateTime(new Date());
        DateTime brithday = new DateTime(CarDevRegDate);
        int yearCount = today.year - brithday.year;
        // For example, registered in month 3 of year Y, and it is now month 5 of Y+1. Then
        // yearCount is 1 and monthCount is 3-5 = -2, which becomes 2, giving "1年2个月". In the same
        // month, monthCount is 0 and yearCount is kept.
        int monthCount = brithday.month - today.month;

        if (monthCount <= 0) {
            monthCount = Math.abs(monthCount);
        } else {
            monthCount = 12 - monthCount;
            yearCount--;
        }
        // Under a year shows months only; two years or more shows "N年以上" with no months.
        if (yearCount < 1) {
            return monthCount + "个月";
        } else if (yearCount >= 2) {
            return yearCount + "年以上";
        }

        return yearCount + "年" + monthCount + "个月";
    }


    /**
     * 获取虚岁
     */
    public static int getNominalAge(String fromDate) {
        DateTime today = new DateTime(new Date());
        DateTime brithday = new DateTime(fromDate,"yyyy/MM/dd HH:mm:ss");
        // Counts only years, with the birth year as 1: anyone born in year Y gets 1 throughout Y.
        int age = today.year - brithday.year + 1;
        return age;
    }

    /**
     * 获取周岁
     */
    public static int getFullYearAge(String fromDate) {
        DateTime today = new DateTime(new Date());
        DateTime brithday = new DateTime(fromDate,"yyyy/MM/dd HH:mm:ss");
        int age = today.year - brithday.year - 1;

        // 今年已过生日（月日不小于出生月日）时，年龄加1
        int todaySum = today.month * 100 + today.day;
        int brithdaySum = brithday.month * 100 + brithday.day;
        if (todaySum >= brithdaySum) {
            age += 1;
        }
        return age;
    }

    /** 将long的时间长度转换为多少天多少小时多少分钟的显示
     */
    public static String getDaysHoursMinutes(long advanceTimes) {
        //按照类似"2天18小时53分钟"格式为用时
        String usedTimeStr = "";
        // advanceTimes is in milliseconds and seconds are dropped, e.g. 240820000 ms (2 days 18 h
        // 53 min 40 s) gives "2天18小时53分钟".
        int minutes = (int) (advanceTimes / 1000 / 60 % 60);
        int hours = (int) (advanceTimes / 1000 / 60 / 60 % 24);
        int days = (int) (advanceTimes / 1000 / 60 / 60 / 24);

        // Zero days or hours are left out, so 90 seconds prints "1分钟".
        if (days > 0) {
            usedTimeStr += (days + "天");
        }
        if (hours > 0) {
            usedTimeStr += (hours + "小时");
        }

        // 分钟数始终显示，不足1分钟时显示0分钟
        if (minutes <= 0) {
            // % keeps the sign, so only negative durations reach this; any negative input prints
            // "0分钟".
            minutes = 0;
        }
        usedTimeStr += minutes+"分钟";
        return usedTimeStr;
    }
}
