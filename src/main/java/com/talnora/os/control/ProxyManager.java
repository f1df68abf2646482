/*
 * Holds, for the whole process, one instance of each social login proxy together with the state
 * the login screens share. The proxies are created lazily by their getters, so onActivityResult
 * forwards a result only to proxies some screen has already fetched. A proxy that was never
 * fetched never sees any result. Every forwarded result goes to all created proxies, and each
 * proxy decides for itself whether the result belongs to it.
 */
package com.talnora.os.control;

import android.content.Intent;

import com.facebook.efun.EfunFacebookProxy;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.os.login.google.GoogleSignIn;
import com.talnora.os.login.twitter.EfTwitterProxy;
import com.talnora.os.login.vk.EfVkProxy;

/**
 * Login state shared by the login screens: the device bind result and the user agreement choice
 * (0 not asked, 1 accepted, 2 refused).
 */
public class ProxyManager {

    /**
     * The single instance; getInstance creates it on the first call and returns that same object
     * afterwards.
     */
    private static ProxyManager proxyManager;
    /**
     * Set by RequestManager.bind after a successful device bind, with the bound user name and
     * true.
     */
    private CheckMacBindCallbackParam checkMacBindCallbackParam;
    private int userAgreement;

    private ProxyManager() {
    }

    public static ProxyManager getInstance() {
        if (proxyManager == null) {
            proxyManager = new ProxyManager();
        }
        return proxyManager;
    }

    public CheckMacBindCallbackParam getCheckMacBindCallbackParam() {
        return checkMacBindCallbackParam;
    }

    public void setCheckMacBindCallbackParam(CheckMacBindCallbackParam checkMacBindCallbackParam) {
        this.checkMacBindCallbackParam = checkMacBindCallbackParam;
    }

    public int getUserAgreement() {
        return userAgreement;
    }

    public void setUserAgreement(int userAgreement) {
        this.userAgreement = userAgreement;
    }

    private EfunFacebookProxy efunFacebookProxy;
    private GoogleSignIn googleSignIn;
    private EfTwitterProxy efTwitterProxy;
    private EfVkProxy efVkProxy;

    public EfunFacebookProxy getEfunFacebookProxy() {
        if (efunFacebookProxy == null) {
            efunFacebookProxy = new EfunFacebookProxy();
        }
        return efunFacebookProxy;
    }

    public GoogleSignIn getGoogleSignIn() {
        if (googleSignIn == null) {
            googleSignIn = new GoogleSignIn();
        }
        return googleSignIn;
    }

    public EfTwitterProxy getEfTwitterProxy() {
        if (efTwitterProxy == null) {
            efTwitterProxy = new EfTwitterProxy();
        }
        return efTwitterProxy;
    }

    public EfVkProxy getEfVkProxy() {
        if (efVkProxy == null) {
            efVkProxy = new EfVkProxy();
        }
        return efVkProxy;
    }

    /** The login activity hands every activity result to the social login proxies it started. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each proxy is checked for null because only those fetched through the getters exist. The
        // order of the calls does not matter, since each proxy decides whether the result is its
        // own.
        if (efunFacebookProxy != null) {
            efunFacebookProxy.onActivityResult(requestCode, resultCode, data);
        }
        if (googleSignIn != null) {
            googleSignIn.handleActivityResult(requestCode, resultCode, data);
        }
        if (efTwitterProxy != null) {
            efTwitterProxy.onActivityResult(requestCode, resultCode, data);
        }
        if (efVkProxy != null) {
            efVkProxy.onActivityResult(requestCode, resultCode, data);
        }
    }
}
