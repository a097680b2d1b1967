package com.evvenix.base;

/**
 * The entrances a template page can be opened from; the name travels as the template type.
 */
public enum EntranceEnum {
    /**
     * The constant's name is sent as the template type, so renaming one changes what is sent.
     */
    NEWS,
    STRATEGY
}
