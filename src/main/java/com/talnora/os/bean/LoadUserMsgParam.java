/*
 * Server answer about the user's bound email and phone, along with the answer's code and message.
 */
package com.talnora.os.bean;

/**
 * The user's bound email and phone as the login server answers them.
 */
public class LoadUserMsgParam {

    /**
     * Code and message have setters only. Email and phone can be both set and read.
     */
    private String code;
    private String message;
    private String email;
    private String phone;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
