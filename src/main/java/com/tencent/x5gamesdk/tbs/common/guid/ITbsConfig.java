package com.tencent.x5gamesdk.tbs.common.guid;

/**
 * What the host tells the game sdk about itself: client type, channel, build and tags.
 */
public interface ITbsConfig {

    /**
     * Set through TbsEnvironment.setConfig; its build id also serves as the core version.
     */
    byte getClientType();

    String getChannelId();

    String getClientInfo();

    String getBuildId();

    String getGeTag();

    String getGaTag();

    String getCustomTag();

    String getExtraInfo();

    boolean isEnabled();
}
