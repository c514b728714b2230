/*
 * The value passed to the game's loginSuccess; the user id also goes to the plugins. Both fields
 * are set only in the constructor.
 */
package com.dorrivan.integrate.bean;

/**
 * The game's view of a channel login: the channel's user id and its session token.
 */
public class LoginResult {
    private String userId;
    private String token;

    public LoginResult(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
