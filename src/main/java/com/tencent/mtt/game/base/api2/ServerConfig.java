package com.tencent.mtt.game.base.api2;

/**
 * WUP servant names of the game servers. Where two are given, the first is the live servant and
 * the second its sandbox (or backup) twin.
 */
public class ServerConfig {
    /**
     * Index 0 is the live servant and index 1 its sandbox twin, so keep this order.
     */
    public static final String[] servers = {"payment", "payment_sandbox"};
    public static final String[] gameCenterServers = {"qbgamecenter", "qbgamecenter_sandbox"};
    public static final String[] openWebServers = {"qbopenwebserver", "qbopenwebserver_sandbox"};
    /**
     * This has only one entry, so there is no index 1 for circle servers.
     */
    public static final String[] circleServers = {"gamecircle"};

    private ServerConfig() {
    }
}
