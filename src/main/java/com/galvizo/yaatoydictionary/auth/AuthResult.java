package com.galvizo.yaatoydictionary.auth;

/**
 * The outcome of an account request. A failure carries only success and message; a successful
 * login or register also carries the user that the server returned.
 */
public class AuthResult {
    public final boolean success;
    public final String message;
    public final int userId;
    public final String token;
    public final String fullName;
    public final String email;
    public final String phone;
    public final String address;
    public final boolean adsDisabled;

    public AuthResult(boolean success, String message) {
        this(success, message, 0, null, null, null, null, null, false);
    }

    public AuthResult(boolean success, String message, int userId, String token, String fullName,
                      String email, String phone, String address, boolean adsDisabled) {
        this.success = success;
        this.message = message;
        this.userId = userId;
        this.token = token;
        this.fullName = fullName;
        this.email = email;
        this.phone = phone;
        this.address = address;
        this.adsDisabled = adsDisabled;
    }
}
