/*
 * Carries one login flag, read with getLogin and changeable after construction through setLogin.
 */
package com.dalmetra.heyun.event;

public class LoginRefreshEvent {

    private boolean isLogin;

    public LoginRefreshEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean getLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }
}
