package com.galvizo.yaatoydictionary.auth;

/**
 * Status 0: the session is valid. 1: the user must sign in again (message says why). 2: the server
 * gave no reply, so the session was left as it was.
 */
public class SessionCheckResult {
    public final int status;
    public final String message;

    public SessionCheckResult(int status, String message) {
        this.status = status;
        this.message = message;
    }
}
