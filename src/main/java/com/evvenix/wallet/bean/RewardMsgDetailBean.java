package com.evvenix.wallet.bean;

/**
 * Whether the user has unread prize messages; status "1" means unread.
 */
public class RewardMsgDetailBean {

    /**
     * Test with "1".equals(status) so that a null status counts as nothing unread.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
