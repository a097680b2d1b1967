package com.evvenix.base;

/**
 * The kinds of downloadable data whose versions DataVersionManager keeps.
 */
public enum VersionEnum {
    /**
     * Each constant's ordinal follows this order, so adding one in the middle shifts the ordinals
     * of the later ones.
     */
    LUA_VERSION,
    DATA_VERSION,
    VIDEO_VERSION,
    DOLIT_SCRIPT_VERSION
}
