/*
 * Holds one user's account, profile, coin, level and balance data, filled by Gson, with the JSON
 * keys "id" and "lastlogintime" mapped onto userid and loginTime. The copy constructor duplicates
 * every field from another instance. updateBaseInfo overwrites most fields from a fresh instance,
 * but keeps the current coin and nextLevelCoin when the incoming values are null, and leaves
 * allcoin, weekcoin, level, levelName and coinLevel as they are. img is stored raw. getImg and
 * getThumbialAvatar pass it through VersionPhotoUrlBuilder, while getImgValues returns it
 * unchanged.
 */
package com.dalvetor.project.model.entity;

import com.google.gson.annotations.SerializedName;
import com.dalvetor.project.model.utils.qiniu.VersionPhotoUrlBuilder;

public class MasterInfo{

    private static final long serialVersionUID = 8596746968138243300L;
    /**
     * Gson reads this field from the JSON key "id", not from "userid".
     */
    @SerializedName("id")
    private String userid;
    private Integer vip;
    private Integer sex;
    private Integer coin;
    private Integer status;
    /**
     * The Integer fields are null when their key is absent from the JSON; allcoin and weekcoin are
     * read through getters that turn that null into 0.
     */
    private Integer banned;
    private Integer allcoin;
    private Integer weekcoin;
    private Integer issignin;
    private Integer iscomment;
    private String city;
    private String username;
    private String img;
    private String devicetoken;
    private String invcode;
    private String fullname;
    private String userpass;
    private String token;
    private String phone;
    private String email;
    /**
     * Read from the JSON key "lastlogintime"; as a primitive long it stays 0 when the key is
     * absent.
     */
    @SerializedName("lastlogintime")
    private long loginTime;
    /**
     * Primitive flags default to false when their keys are absent, and updateBaseInfo always
     * overwrites them.
     */
    private boolean hasPassword;

    private boolean hasBindingWeiXin;

    /**
     * 用户昵称
     */
    private String nickName;

    /**
     * 用户等级
     */
    private int level;

    /**
     * 用户当前等级名称
     */
    private String levelName;

    /**
     * 距离用户下一级所需要的{@link #coin}
     */
    private Integer nextLevelCoin;

    /**
     * 用户成就名称
     */
    private String achievementName;

    /**
     * 用户成就内容
     */
    private String achievementContent;

    /**
     * 用户成就图片地址
     */
    private String achievementImgurl;

    /**
     * 当前兑奖可用的兑奖券数量
     * 单位：个
     */
    private int coinGiftNum;

    /**
     * 获取的兑奖券个数
     * 单位：个
     */
    private int raffleNum;
    /**
     * 用户总额
     */
    private float allAmount;

    /**
     * 用户可提现额度
     */
    private float userAmount;

    /**
     * 用户等级经验图标
     */
    private CoinLevelBean coinLevel;

    public CoinLevelBean getCoinLevel() {
        return coinLevel;
    }

    public void setCoinLevel(CoinLevelBean coinLevel) {
        this.coinLevel = coinLevel;
    }

    /**
     * Declaring the copy constructor removes Java's implicit no-argument constructor, so this
     * explicit one is what keeps new MasterInfo() available.
     */
    public MasterInfo() {}

    /**
     * 复制构造
     * @param src 被复制者
     */
    public MasterInfo(MasterInfo src) {
        // Field-by-field copy; the CoinLevelBean at the end is shared by reference rather than
        // duplicated, so changes to it show in both objects.
        userid = src.getUserid();
        vip = src.getVip();
        sex = src.getSex();
        coin = src.getCoin();
        status = src.getStatus();
        banned = src.getBanned();
        allcoin = src.getAllcoin();
        weekcoin = src.getWeekcoin();
        issignin = src.getIssignin();
        iscomment = src.getIscomment();
        city = src.getCity();
        username = src.getUsername();
        // getImgValues copies the raw stored value; copying from getImg would store the built URL,
        // and the copy's getImg would then build on top of it.
        img = src.getImgValues();
        devicetoken = src.getDevicetoken();
        invcode = src.getInvcode();
        fullname = src.getFullname();
        userpass = src.getUserpass();
        token = src.getToken();
        phone = src.getPhone();
        email = src.getEmail();
        loginTime = src.getLoginTime();
        // The fields without plain getters are read directly, which Java permits within the same
        // class.
        hasPassword = src.hasPassword;
        hasBindingWeiXin = src.hasBindingWeiXin;
        nickName = src.nickName;
        level = src.level;
        levelName = src.levelName;
        nextLevelCoin = src.nextLevelCoin;
        achievementName = src.achievementName;
        achievementContent = src.achievementContent;
        achievementImgurl = src.achievementImgurl;
        coinGiftNum = src.coinGiftNum;
        raffleNum = src.raffleNum;
        allAmount  = src.allAmount;
        userAmount = src.userAmount;
        coinLevel = src.coinLevel;
    }

    /**
     * Refreshes this object in place from info; a null info throws NullPointerException on the
     * first line. Fields not assigned here (allcoin, weekcoin, level, levelName, coinLevel) keep
     * their current values.
     */
    public void updateBaseInfo(MasterInfo info){
        userid = info.getUserid();
        vip = info.getVip();
        sex = info.getSex();
        // Null-guarded so a response without coin keeps the current count, e.g. current 120 and
        // incoming null stays 120, while incoming 80 becomes 80.
        coin = info.getCoin() == null ? coin : info.getCoin();
        status = info.getStatus();
        banned = info.getBanned();
        issignin = info.getIssignin();
        iscomment = info.getIscomment();
        city = info.getCity();
        username = info.getUsername();
        // Takes the raw image value, for the same reason as the copy constructor.
        img = info.getImgValues();
        devicetoken = info.getDevicetoken();
        invcode = info.getInvcode();
        fullname = info.getFullname();
        userpass = info.getUserpass();
        token = info.getToken();
        phone = info.getPhone();
        email = info.getEmail();
        loginTime = info.getLoginTime();
        hasPassword = info.hasPassword;
        hasBindingWeiXin = info.hasBindingWeiXin;
        nickName = info.nickName;
        // Same null guard as coin; every other Integer here, such as vip or status, is overwritten
        // even with null.
        nextLevelCoin = info.getNextLevelCoin() == null ? nextLevelCoin : info.getNextLevelCoin();
        achievementName = info.achievementName;
        achievementContent = info.achievementContent;
        achievementImgurl = info.achievementImgurl;
        coinGiftNum = info.coinGiftNum;
        raffleNum = info.raffleNum;
        allAmount  = info.allAmount;
        userAmount = info.userAmount;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns the URL built from the raw img, not the stored value; callers needing the stored
     * value use getImgValues.
     */
    public String getImg() {
        return VersionPhotoUrlBuilder.createVersionImageUrl(img);
    }

    public String getImgValues(){
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }


    public String getUserid() {
        return userid;
    }


    public void setUserid(String userid) {
        this.userid = userid;
    }


    public Integer getVip() {
        return vip;
    }


    public void setVip(Integer vip) {
        this.vip = vip;
    }


    public Integer getSex() {
        return sex;
    }


    public void setSex(Integer sex) {
        this.sex = sex;
    }


    public Integer getCoin() {
        return coin;
    }


    public void setCoin(Integer coin) {
        this.coin = coin;
    }


    public Integer getStatus() {
        return status;
    }


    public void setStatus(Integer status) {
        this.status = status;
    }


    public Integer getBanned() {
        return banned;
    }


    public void setBanned(Integer banned) {
        this.banned = banned;
    }


    /**
     * Maps a missing value to 0 so callers get a primitive int; the setter takes int and autoboxes
     * it back into the Integer field.
     */
    public int getAllcoin() {
        return allcoin == null ? 0 : allcoin;
    }


    public void setAllcoin(int allcoin) {
        this.allcoin = allcoin;
    }


    /**
     * Same null-to-0 mapping as getAllcoin.
     */
    public int getWeekcoin() {
        return weekcoin == null ? 0 : weekcoin;
    }


    public void setWeekcoin(int weekcoin) {
        this.weekcoin = weekcoin;
    }


    public Integer getIssignin() {
        return issignin;
    }


    public void setIssignin(Integer issignin) {
        this.issignin = issignin;
    }


    public Integer getIscomment() {
        return iscomment;
    }


    public void setIscomment(Integer iscomment) {
        this.iscomment = iscomment;
    }


    public String getDevicetoken() {
        return devicetoken;
    }


    public void setDevicetoken(String devicetoken) {
        this.devicetoken = devicetoken;
    }


    public String getInvcode() {
        return invcode;
    }


    public void setInvcode(String invcode) {
        this.invcode = invcode;
    }


    public String getFullname() {
        return fullname;
    }


    public void setFullname(String fullname) {
        this.fullname = fullname;
    }


    public String getUserpass() {
        return userpass;
    }


    public void setUserpass(String userpass) {
        this.userpass = userpass;
    }


    public String getToken() {
        return token;
    }


    public void setToken(String token) {
        this.token = token;
    }


    public String getPhone() {
        return phone;
    }


    public void setPhone(String phone) {
        this.phone = phone;
    }


    public String getEmail() {
        return email;
    }


    public void setEmail(String email) {
        this.email = email;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * Returns exactly what getImg returns; no separate thumbnail URL is built here.
     */
    public String getThumbialAvatar(){
        return getImg();
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isHasBindingWeiXin() {
        return hasBindingWeiXin;
    }

    public void setHasBindingWeiXin(boolean hasBindingWeiXin) {
        this.hasBindingWeiXin = hasBindingWeiXin;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public Integer getNextLevelCoin() {
        return nextLevelCoin;
    }

    public void setNextLevelCoin(Integer nextLevelCoin) {
        this.nextLevelCoin = nextLevelCoin;
    }

    public String getAchievementImgurl() {
        return achievementImgurl;
    }

    public void setAchievementImgurl(String achievementImgurl) {
        this.achievementImgurl = achievementImgurl;
    }

    public String getAchievementName() {
        return achievementName;
    }

    public void setAchievementName(String achievementName) {
        this.achievementName = achievementName;
    }

    public String getAchievementContent() {
        return achievementContent;
    }

    public void setAchievementContent(String achievementContent) {
        this.achievementContent = achievementContent;
    }

    @Override
    public String toString() {
        // Lists only the fields from userid through loginTime, and prints the raw img rather than
        // the built URL.
        return "MatserInfo [userid=" + userid + ", vip=" + vip + ", sex="
                + sex + ", coin=" + coin + ", status=" + status + ", banned="
                + banned + ", allcoin=" + allcoin + ", weekcoin=" + weekcoin
                + ", issignin=" + issignin + ", iscomment=" + iscomment
                + ", city=" + city + ", username=" + username + ", img=" + img
                + ", deviceToken=" + devicetoken + ", invcode="
                + invcode + ", fullname=" + fullname + ", userpass=" + userpass
                + ", token=" + token + ", phone=" + phone + ", email=" + email
                + ", loginTime=" + loginTime + "]";
    }

    /**
     * 获得{@link #coinGiftNum}
     */
    public int getCoinGiftNum() {
        return coinGiftNum;
    }

    /**
     * 保存{@link #coinGiftNum}
     */
    public void setCoinGiftNum(int coinGiftNum) {
        this.coinGiftNum = coinGiftNum;
    }

    /**
     * 获得{@link #raffleNum}
     */
    public int getRaffleNum() {
        return raffleNum;
    }

    /**
     * 保存{@link #raffleNum}
     */
    public void setRaffleNum(int raffleNum) {
        this.raffleNum = raffleNum;
    }

    /**
     * 获得 用户总额
     */
    public float getAllAmount() {
        return allAmount;
    }

    /**
     * 设置 用户总额
     */
    public void setAllAmount(float allAmount) {
        this.allAmount = allAmount;
    }

    /**
     * 获得 用户可提现额
     */
    public float getUserAmount() {
        return userAmount;
    }

    /**
     * 设置 用户可提现额
     */
    public void setUserAmount(float userAmount) {
        this.userAmount = userAmount;
    }
}
