/*
 * Holds a user's profile and derives display values from it. FrameHelp builds the avatar URLs from
 * the stored photo path at original or 160x160 thumbnail quality. Ages come from FrameHelp.getAge,
 * using the birthday or the licence date. Null fields are replaced by defaults: 0 for ids and
 * dates, an empty name, and a score of 1.
 */
package com.galnemex.frame.model.bean.newbean;

import android.text.TextUtils;

import com.galnemex.frame.types.ImageQuality;
import com.galnemex.frame.utils.DateTime;
import com.galnemex.frame.utils.FrameHelp;

import java.io.Serializable;

/**
 * 功能描述：用户信息相关
 */
public class UserInfo implements Serializable {
    private Long id; // 用户ID
    private String photo; // 用户头像路径（需服务器拼图片头）
    private String fullName; // 用户姓名
    private Long birthday; // 生日
    private String phone; // 用户手机号码

    private Integer score; // 租客评分，不提供时，默认为1。
    private Long drvGetTime; // 驾驶证首次领证日期
    private Long regDate; // 注册时间

    /**
     * Copies all eight fields; a null source throws before any field changes.
     */
    public void copyFullFrom(UserInfo data) throws NullPointerException {
        if (data == null) {
            throw new NullPointerException();
        }

        this.id = data.id;
        this.photo = data.photo;
        this.fullName = data.fullName;
        this.birthday = data.birthday;
        this.phone = data.phone;
        this.score = data.score;
        this.drvGetTime = data.drvGetTime;
        this.regDate = data.regDate;
    }

    /**
     * Behaves the same as copyFullFrom, after its own null check.
     */
    public void copyJsonFiled(UserInfo data) throws NullPointerException {
        if (data == null) {
            throw new NullPointerException();
        }
        this.copyFullFrom(data);
    }

    public long getUserId() {
        return (id == null ? 0 : id.longValue());
    }

    private String getPhoto() {
        return photo;
    }

    public long getDriverStartTime() {
        return (drvGetTime == null ? 0 : drvGetTime.longValue());
    }

    /**
     * A null licence date is passed to getAge as 0, while getUserAge returns 0 without calling
     * getAge.
     */
    public int getDriverAge() {
        return FrameHelp.getAge(getDriverStartTime());
    }

    public String getOriginalAvatarUrl() { // 获取原始头像
        return FrameHelp.getURL(this.getPhoto(), ImageQuality.eQualityOrignal);
    }

    public String getThumbAvatarUrl() { // 获取缩略图
        return FrameHelp.getURL(this.getPhoto(), ImageQuality.eQualityThumb160x160);
    }

    public String getFullName() { // 获取个人姓名
        return (TextUtils.isEmpty(fullName) ? "" : fullName);
    }

    /**
     * A null or 0 birthday yields 0 instead of an age computed from 0.
     */
    public int getUserAge() { // UI/获取个人年龄
        return (birthday == null || birthday.longValue() == 0 ? 0 : FrameHelp.getAge(birthday.longValue()));
    }

    public String getUserPhoneNum() { // 获取手机号码
        return phone;
    }

    /**
     * A missing score defaults to 1, not 0.
     */
    public int getHirerAppraiseScore() { // 获取租客评分
        return (score == null ? 1 : score.intValue());
    }

    /**
     * A null registration date gives an empty string; otherwise only the date is shown, as
     * year/month/day.
     */
    public String getUIRegisterTime() { // 注册时间
        return (regDate == null ? "" : (new DateTime(regDate.longValue()).getStringDate("yyyy/MM/dd")));
    }

    @Override
    public String toString() {
        return "UserInfo [id=" + id + ", photo=" + photo + ", fullName=" + fullName + ", birthday=" + birthday
                + ", phone=" + phone + ", score=" + score + "]";
    }

}
