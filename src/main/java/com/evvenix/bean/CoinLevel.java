package com.evvenix.bean;

/**
 * The coin level of a user, shown as a badge picture.
 */
public class CoinLevel {
    /**
     * Null when the user has no level picture in the reply.
     */
    private String coin_level_url;

    public String getCoin_level_url() {
        return coin_level_url;
    }

    public void setCoin_level_url(String coin_level_url) {
        this.coin_level_url = coin_level_url;
    }
}
