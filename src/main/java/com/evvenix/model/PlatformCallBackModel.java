package com.evvenix.model;

import cn.sharesdk.framework.Platform;
import java.util.HashMap;

/**
 * What a share platform reported back: the platform, the action, its result values or its error.
 */
public class PlatformCallBackModel {
    private Platform platform;
    /**
     * The action code as the share platform reported it.
     */
    private int action;
    /**
     * Result values of a successful action.
     */
    private HashMap<String,Object> hashMap;
    /**
     * Set when the action failed.
     */
    private Throwable throwable;

    public Platform getPlatform() {
        return platform;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public HashMap<String,Object> getHashMap() {
        return hashMap;
    }

    public void setHashMap(HashMap<String,Object> hashMap) {
        this.hashMap = hashMap;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
