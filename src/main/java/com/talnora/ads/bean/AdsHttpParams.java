/*
 * Carries one ads report as plain strings. AdsHelper fills it; the first four fields keep a value
 * the game passed and fall back to stored ones only when empty. AdsImpl copies every field into
 * its request under its own key, null included.
 */
package com.talnora.ads.bean;

/**
 * What one ads report carries.
 */
public class AdsHttpParams {

    /**
     * Advertiser, partner, referrer and region fall back to stored S2S values when left null or
     * empty.
     */
    private String advertiser;
    private String partner;
    private String referrer;
    private String region;
    /**
     * Sent only by the third-party install report, under the key "thirdPlat"; AdsHelper overwrites
     * it with the stored value every time.
     */
    private String efunThirdPlat;
    /**
     * "init" or "ga", chosen by AdsHelper and sent under the key "type".
     */
    private String startupType;
    private String gameCode;
    /**
     * Always the running app's package, set by AdsHelper.
     */
    private String packageName;
    /**
     * Kept as a string, as every field here is.
     */
    private String versionCode;
    private String systemVersion;
    /**
     * Device identifiers, each filled by AdsHelper from EfunLocalUtil on every call.
     */
    private String mac;
    private String imei;
    private String ip;
    /**
     * Milliseconds as text; AdsHelper puts the current time here only when it is empty.
     */
    private String adstartTime;
    /**
     * AdsHelper never fills this field; it is sent as whatever the caller set, null if unset.
     */
    private String adendTime;

    public String getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getEfunThirdPlat() {
        return efunThirdPlat;
    }

    public void setEfunThirdPlat(String efunThirdPlat) {
        this.efunThirdPlat = efunThirdPlat;
    }

    public String getStartupType() {
        return startupType;
    }

    public void setStartupType(String startupType) {
        this.startupType = startupType;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAdstartTime() {
        return adstartTime;
    }

    public void setAdstartTime(String adstartTime) {
        this.adstartTime = adstartTime;
    }

    public String getAdendTime() {
        return adendTime;
    }

    public void setAdendTime(String adendTime) {
        this.adendTime = adendTime;
    }
}
