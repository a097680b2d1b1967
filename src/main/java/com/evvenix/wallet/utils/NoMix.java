package com.evvenix.wallet.utils;

/**
 * 不需要和 混淆的类
 */
public interface NoMix {
}
