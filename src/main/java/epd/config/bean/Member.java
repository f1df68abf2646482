/*
 * A holder for one signed-in user. The constructor fixes uid, sign and timestamp, which only have
 * getters. The profile fields start at Java defaults (false, 0, null) and are filled one at a time
 * through setters. Of the fields, only uid, sign, timestamp, signinDays, username and isVip can be
 * read back from this class.
 */
package epd.config.bean;

/**
 * The platform member: who is signed in, and what the platform pages tell of them.
 */
public class Member {
    /**
     * Set only by the constructor. PlatformContext passes optString results, so these are ""
     * rather than null when the login response lacks them.
     */
    private String uid;
    private String sign;
    private String timestamp;
    private boolean getSigninGift;
    private boolean isSignin;
    /**
     * Zero until setSigninDays runs, so a freshly built member reads 0 sign-in days.
     */
    private int signinDays;
    private int goldValue;
    private int memberLevel;
    private int experienceValue;
    private int levelupExp;
    private int currentExp;
    private String email;
    private String bindEmail;
    private String encryptEmail;
    private String telecomOperator;
    private String phone;
    /**
     * Kept as a string, unlike the boolean flags, and stored exactly as given.
     */
    private String isAuthPhone;
    private String md5Phone;
    private String icon;
    private String username;
    private boolean bindEfunAccount;
    private boolean isGetBindPhoneGift;
    private String address;
    private String sex;
    private String area;
    private String profession;
    private String favoriteGames;
    /**
     * Set independently of birthdayStr; neither setter derives one value from the other.
     */
    private long birthday;
    private String birthdayStr;
    private boolean isFinished;
    private boolean isGetAward;
    /**
     * A string rather than a boolean, returned unchanged by getIsVip.
     */
    private String isVip;

    /**
     * Accepts any strings, including empty ones; no value is checked here.
     */
    public Member(String uid, String sign, String timestamp) {
        this.uid = uid;
        this.sign = sign;
        this.timestamp = timestamp;
    }

    public String getUid() {
        return uid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Like the other setters, a plain assignment with no range check, so for example a negative
     * goldValue or signinDays is stored as given.
     */
    public void setGetSigninGift(boolean getSigninGift) {
        this.getSigninGift = getSigninGift;
    }

    public void setIsSignin(boolean isSignin) {
        this.isSignin = isSignin;
    }

    public void setSigninDays(int signinDays) {
        this.signinDays = signinDays;
    }

    public void setGoldValue(int goldValue) {
        this.goldValue = goldValue;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setExperienceValue(int experienceValue) {
        this.experienceValue = experienceValue;
    }

    public void setLevelupExp(int levelupExp) {
        this.levelupExp = levelupExp;
    }

    public void setCurrentExp(int currentExp) {
        this.currentExp = currentExp;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBindEmail(String bindEmail) {
        this.bindEmail = bindEmail;
    }

    public void setEncryptEmail(String encryptEmail) {
        this.encryptEmail = encryptEmail;
    }

    public void setTelecomOperator(String telecomOperator) {
        this.telecomOperator = telecomOperator;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIsAuthPhone(String isAuthPhone) {
        this.isAuthPhone = isAuthPhone;
    }

    public void setMd5Phone(String md5Phone) {
        this.md5Phone = md5Phone;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setBindEfunAccount(boolean bindEfunAccount) {
        this.bindEfunAccount = bindEfunAccount;
    }

    public void setIsGetBindPhoneGift(boolean isGetBindPhoneGift) {
        this.isGetBindPhoneGift = isGetBindPhoneGift;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setFavoriteGames(String favoriteGames) {
        this.favoriteGames = favoriteGames;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setBirthdayStr(String birthdayStr) {
        this.birthdayStr = birthdayStr;
    }

    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public void setIsGetAward(boolean isGetAward) {
        this.isGetAward = isGetAward;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    /**
     * Whatever setSigninDays last stored, or 0 if it was never called.
     */
    public int getSigninDays() {
        return signinDays;
    }

    /**
     * Null until setUsername is called.
     */
    public String getUsername() {
        return username;
    }

    /**
     * Null until setIsVip is called.
     */
    public String getIsVip() {
        return isVip;
    }
}
