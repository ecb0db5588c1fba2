/*
 * Holds the signed-in user's profile on top of the generated DbUser row. It adds server-sent
 * fields such as unfinished order counts, city type and airport permission, and login-time fields
 * such as password, verification code and session id. Data comes in from the local database
 * through the id constructor, or from another User through the copy constructor or copyJsonFileds.
 * It goes out through save() to the database or through genJSON() as request parameters. Nullable
 * Integer fields are read through getters that substitute a default. In the naming here, hirer
 * values come from the server's renter fields and renter values come from its owner fields.
 */
package com.galnemex.frame.model.bean;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galnemex.frame.Frame;
import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.dao.DaoMaster;
import com.galnemex.frame.dao.DaoSession;
import com.galnemex.frame.dao.DbUser;
import com.galnemex.frame.dao.DbUserDao;
import com.galnemex.frame.types.AuthStatus;
import com.galnemex.frame.types.CityType;
import com.galnemex.frame.types.ImageQuality;
import com.galnemex.frame.utils.DateTime;
import com.galnemex.frame.utils.EnumHelp;
import com.galnemex.frame.utils.FrameHelp;
import com.galnemex.frame.utils.MD5;
import com.loopj.android.http.RequestParams;

/**
 * 用户信息
 */
public class User extends DbUser {
    /** 中间租车进行中数 */
    private Integer renterUnFinishedOrderCount;

    /** 中间车被租中数 */
    private Integer ownerUnFinishedOrderCount;

    /** 是否可以租用机场车 0 不能租用 1 可以租用 */
    private Integer allowAirportRent;

    /** 城市开通类型 */
    private Integer cityOpenType;

    /** 登录操作用户密码 */
    private String password;
    /** 本地使用 */
    private String sessionId;
    /** 登录操作用户验证码 */
    private String verifyCode;

    /** 渠道码 */
    private String channelcode;
    /** 邀请码 */
    private String invitedCode;

    public User() {}

    public User(User data) {
        this();
        // Takes every field copyFrom takes plus the password, session id and verification code, so
        // the new object can still build a request with genJSON.
        fullCopyFrom(data);
    }

    public User(long id) {
        this();

        // Opens a readable database and a fresh DAO session on each call; when no row has this id,
        // every field stays unset and the getters fall back to their defaults.
        SQLiteDatabase db = Frame.getInstance().getDbHelp().getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        DbUserDao dbUserDao = daoSession.getDbUserDao();
        DbUser data = dbUserDao.load(id);
        if(data != null) {
            // Only the columns set here are restored from the row; the birthday and the
            // server-only fields such as order counts and city type are left unset.
            setId(data.getId());
            setAvatar(data.getPhoto());
            setPhone(data.getPhone());
            setSex(data.getSex());
            setDrvGetTime(data.getDrvGetTime());
            setRegDate(data.getRegDate());
            setSurname(data.getSurname());
            setRenterCert(data.getRenterCert());
            setOwnerCert(data.getOwnerCert());
            setCarNum(data.getCarNum());
            setCurrentCarState(data.getCurrentCarState());
            setDrvType(data.getDrvType());
        }
    }

    /**
     * 保存用户数据到本地数据库
     */
    public void save() {
        // Writes through insertOrReplace, so saving a user whose id already has a row overwrites
        // that row instead of adding a second one.
        SQLiteDatabase db = Frame.getInstance().getDbHelp().getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        DbUserDao dbUserDao = daoSession.getDbUserDao();
        dbUserDao.insertOrReplace(this);
    }

    /**
     * 生成请求参数
     * @return
     */
    public RequestParams genJSON() {

        RequestParams jsonBody = new RequestParams();

        try {
            // The phone is sent only when present, and the password only when non-empty, and then
            // as its MD5 digest rather than as typed.
            if (!TextUtils.isEmpty(getMobile()))
                jsonBody.put("phone", getMobile());
            if (password != null && password.length() > 0) {
                jsonBody.put("password", MD5.toMD5(password));
            }
            // securityCode is put without an emptiness check, unlike the invitation and channel
            // codes below.
            jsonBody.put("securityCode", verifyCode);
            if (!TextUtils.isEmpty(invitedCode))
                jsonBody.put("invitedCode", invitedCode);
            if (!TextUtils.isEmpty(channelcode))
                jsonBody.put("channelCode", channelcode);
            // The push token comes from the GlobalInfo singleton, not from this object.
            jsonBody.put("apnsToken", GlobalInfo.getInstance().getPushToken()); // 推送id
        } catch (Exception e) {
            // An exception stops filling at that point, and the parameters added before it are
            // still returned.
            e.printStackTrace();
        }

        return jsonBody;
    }

    public int getCityOpenType() {
        // A missing city type reads as 3, and getCityType maps whatever number results through
        // EnumHelp.
        return cityOpenType == null ? 3 : cityOpenType;
    }

    public CityType getCityType() {
        return EnumHelp.getCityType(getCityOpenType());
    }

    public String getMobile() {
        // mobile is another name for the DbUser phone column; setMobile writes that same column.
        return getPhone();
    }

    public void setMobile(String phone) {
        setPhone(phone);
    }

    public String getUIVerCode() {
        return verifyCode;
    }

    public void setVerCode(String verCode) {
        verifyCode = verCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setChannelCode(String code) {
        channelcode = code;
    }

    public void setInvitationCode(String code) {
        invitedCode = code;
    }

    public void setAvatar(String avatar) {
        setPhoto(avatar);
    }

    /**
     * 获取用户头像原图
     * @return
     */
    public String getOriginalAvatarUrl() {
        // Both avatar getters build a URL from the stored photo value through FrameHelp and differ
        // only in the requested image quality.
        return FrameHelp.getURL(getPhoto(), ImageQuality.eQualityOrignal);
    }

    /**
     * 获取用户头像缩略图
     * @return
     */
    public String getThumbAvatarUrl() {
        return FrameHelp.getURL(getPhoto(), ImageQuality.eQualityThumb160x160);
    }

    /**
     * 根据生日计算年龄
     *
     * @return
     */
    public int getUserAge() {
        // FrameHelp works out the age from the birthday column, which copyFrom fills but the id
        // constructor does not.
        return FrameHelp.getAge(getBirthday());
    }

    private void copyFrom(User data) {
        // Copies profile and server-status fields but not the password, verification code, channel
        // code or invitation code, so a server response merged through copyJsonFileds keeps the
        // values entered locally.
        setId(data.getId());
        sessionId = data.sessionId;
        renterUnFinishedOrderCount = data.renterUnFinishedOrderCount;
        ownerUnFinishedOrderCount = data.ownerUnFinishedOrderCount;

        cityOpenType = data.cityOpenType;
        allowAirportRent = data.allowAirportRent;

        setRegDate(data.getRegDate());
        setDrvGetTime(data.getDrvGetTime());

        setAvatar(data.getPhoto());
        setPhone(data.getPhone());

        setSex(data.getSex());
        setSurname(data.getSunrName());
        setRenterCert(data.getRenterCert());
        setOwnerCert(data.getOwnerCert());
        setBirthday(data.getBirthday());
        setCarNum(data.getCarNum());
        setCurrentCarState(data.getCurrentCarState());
        setDrvType(data.getDrvType());
    }

    private void fullCopyFrom(User data) {
        copyFrom(data);
        // Adds the login fields that copyFrom leaves out; the channel and invitation codes are
        // still not copied.
        password = data.password;
        sessionId = data.sessionId;
        verifyCode = data.verifyCode;
    }

    public void copyJsonFileds(User data) throws NullPointerException {
        // A null source fails with NullPointerException before any field changes.
        if (data == null) {
            throw new NullPointerException();
        }

        copyFrom(data);
        reset();
    }

    private void reset() {

    }

    public boolean isAllowAirportRent() {
        // Only the value 1 allows airport rental; null, 0 or any other value counts as not
        // allowed.
        return allowAirportRent != null && allowAirportRent == 1;
    }

    private int getHirerOrderCount() {
        // Both counts default to 0 when the server sent none, which keeps the red-dot checks below
        // false.
        return renterUnFinishedOrderCount == null ? 0 : renterUnFinishedOrderCount;
    }

    private int getRenterOrderCount() {
        return ownerUnFinishedOrderCount == null ? 0 : ownerUnFinishedOrderCount;
    }

    /**
     * 中间租车进行中小红点
     * @return 是否显示小红点
     */
    public boolean isShowHirerOrderPoint() {
        return getHirerOrderCount() > 0;
    }

    /**
     * 中间出租进行中小红点
     * @return 是否显示小红点
     */
    public boolean isShowRenterOrderPoint() {
        return getRenterOrderCount() > 0;
    }

    public boolean isShowMenuPoint() {
        // The menu dot shows when either count is positive; for example, 0 hirer orders and 2
        // renter orders gives true.
        return getHirerOrderCount() + getRenterOrderCount() > 0;
    }

    public int getDriverGearBoxType() {
        // An unset drvType reads as 1.
        return getDrvType() == null ? 1 : getDrvType();
    }

    /**
     * 获取脱敏手机
     * @return
     */
    public String getUIMobile() {
        String mobile = getMobile();
        String uiMobile = "";

        // Keeps the first three characters and everything from index 7 on, masking positions 3 to
        // 6, so 13812345678 becomes 138****5678. Null, empty or shorter input gives an empty
        // string.
        if (!TextUtils.isEmpty(mobile) && mobile.length() >= 11) {
            String startStr = mobile.substring(0, 3);
            String endStr = mobile.substring(7, mobile.length());
            uiMobile = startStr + "****" + endStr;
        }

        return uiMobile;
    }

    public String getUIRegisterTime() {
        // A missing registration date shows as an empty string instead of a formatted date.
        if(getRegDate() == null) {
            return "";
        } else {
            return new DateTime(getRegDate()).getStringDate("yyyy/MM/dd");
        }
    }

    public String getUIBriefName() {
        // The surname is followed by 先生 for male and 女士 otherwise; for example, surname 王 with sex
        // 1 gives 王女士.
        return String.format(getSunrName()+"%s", isMale() ? "先生" : "女士");
    }

    public String getSunrName() {
        return getSurname();
    }

    /**
     * 判断是男人还是女人
     * @return true 男 false 女
     */
    public boolean isMale() {
        // Starts as true, so any exception while reading the sex leaves the user treated as male;
        // only the value 1 means female.
        boolean result = true;
        try {
            result = getSex() != 1;
        } catch (Exception e) {
        }
        return result;
    }

    public void setIsMale(boolean ismale) {
        // Writes 0 for male and 1 for female, the pair that isMale reads back.
        setSex(ismale ? 0 : 1);
    }

    /**
     * 获取刷新 token
     *
     * @return
     */
    public String getRefreshToken() {
        // The session id copied in by copyFrom serves as the refresh token.
        return sessionId;
    }

    public int getAuthedCarNum() {
        // A null car count reads as 0, which makes isHasAuthedCar false.
        return getCarNum() == null ? 0 : getCarNum();
    }

    public boolean isHasAuthedCar() {
        return getAuthedCarNum() > 0;
    }

    private int getCurrentCarAuthStatus() {
        // An unset state passes 0 to EnumHelp, as do the two certificate getters below.
        return getCurrentCarState() == null ? 0 : getCurrentCarState();
    }

    public AuthStatus getCarAuthStatus() {
        return EnumHelp.getAuthStatus(getCurrentCarAuthStatus());
    }

    public AuthStatus getHirerAuthStatus() {
        // Hirer authentication reads renterCert, while renter authentication below reads
        // ownerCert.
        return EnumHelp.getAuthStatus(getRenterCert() == null ? 0 : getRenterCert());
    }

    public AuthStatus getRenterAuthStatus() {
        return EnumHelp.getAuthStatus(getOwnerCert() == null ? 0 : getOwnerCert());
    }

    public boolean isDoHirerAuthSuc() {
        return getHirerAuthStatus() == AuthStatus.eStatusAuthed;
    }

    public boolean isDoIdCarIdAuthSuc() {
        // Checks the same ownerCert status as isDoRenterAuthSuc, so both return the same result.
        return getRenterAuthStatus() == AuthStatus.eStatusAuthed;
    }

    public boolean isDoRenterAuthSuc() {
        return getRenterAuthStatus() == AuthStatus.eStatusAuthed;
    }

    public boolean isCanRentNewCar() {
        // True only when the current car's status is unsubmitted or authenticated; any other
        // AuthStatus returns false.
        return getCarAuthStatus() == AuthStatus.eStatusUnSubmit || getCarAuthStatus() == AuthStatus.eStatusAuthed;
    }

    public boolean isCanDoHirerAuth() {
        // Authentication can start when nothing was submitted yet or when the status is
        // eStatusResused; any other status returns false.
        return getHirerAuthStatus() == AuthStatus.eStatusUnSubmit || getHirerAuthStatus() == AuthStatus.eStatusResused;
    }

    public boolean isCanDoRenterAuth() {
        return getRenterAuthStatus() == AuthStatus.eStatusUnSubmit || getRenterAuthStatus() == AuthStatus.eStatusResused;
    }
}
