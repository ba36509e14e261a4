package com.dalmetra.heyun.entity;

import java.math.BigDecimal;

/**
 * One lucky-reward slot of the auction house: its amount and the head image of the bidder who won it.
 */
public class LuckEntity {

    private BigDecimal money;
    private String img;

    public LuckEntity(BigDecimal money, String img) {
        this.money = money;
        this.img = img;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
