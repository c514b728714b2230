/*
 * Parses the channel's login token and reports the outcome through SDKHelper. SDKHelper passes it
 * to the game's stored login callback and, on success, to the plugins.
 */
package com.dorrivan.integrate.api;

import android.app.Activity;
import android.util.Log;

import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.helper.SDKHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the channel's login token into the game's LoginResult.
 */
public class UserManager {

    private static UserManager mInstance;

    public static UserManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserManager();
        }
        return mInstance;
    }

    /**
     * The token is the channel's JSON {"uid": ..., "session": ...}; one without both fails the
     * login.
     */
    public void login(String channelToken, Activity activity, String type) {
        // Input that is not JSON and a token missing either key both throw JSONException, so every
        // bad token ends in loginFail. The activity and type arguments are not read.
        try {
            JSONObject token = new JSONObject(channelToken);
            SDKHelper.loginSuccess(new LoginResult(token.getString("uid"), token.getString("session")));
        } catch (JSONException e) {
            Log.i("DYB_SDK", "login token not readable: " + channelToken);
            SDKHelper.loginFail();
        }
    }
}
