/*
 * Process-wide holder for a user's token and user id, created lazily through a static nested
 * holder class. Each getter returns the in-memory value and, when that value is null or empty,
 * reloads it from SpUtils storage. Each setter writes memory and storage together, so the two stay
 * in step.
 */
package com.dalmetra.comm.comm;

import android.text.TextUtils;

import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.util.SpUtils;

public  class GlobalManager {

    private volatile long lastTimeMills = 0;
    private String userId ;
    private String token ;

    static class innerSingleton {
        private static GlobalManager sigleton = new GlobalManager();
    }


    public static GlobalManager getInstance() {
        return innerSingleton.sigleton;
    }


    public String getToken(){
        if (TextUtils.isEmpty(token)){
            token = SpUtils.getString(SPKeyConfig.USER_TOKEN,"");
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        SpUtils.putString(SPKeyConfig.USER_TOKEN,token);
        lastTimeMills=System.currentTimeMillis();

    }

    public String getUserId() {
        if (TextUtils.isEmpty(userId)){
            userId = SpUtils.getString(SPKeyConfig.USER_ID);
        }


        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        SpUtils.putString(SPKeyConfig.USER_ID,userId);
    }


}
