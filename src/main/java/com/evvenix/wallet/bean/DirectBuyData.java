package com.evvenix.wallet.bean;

/**
 * A goods item offered for direct purchase: title, picture, unit price and how many are left.
 */
public class DirectBuyData {

    private String title;
    private String img;
    /**
     * The price of a unit. A total is price times count, for example 30 × 10 = 300, and it
     * overflows int past Integer.MAX_VALUE.
     */
    private int price;
    /**
     * Zero means none left, and it is also the value when unset.
     */
    private int leftCount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }
}
