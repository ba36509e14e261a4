package com.dalmetra.heyun.event;

/**
 * Asks the pages to reload; type 0 reloads the web pages of a logged-in user.
 */
public class Refresh {

    private int type;

    public Refresh(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
