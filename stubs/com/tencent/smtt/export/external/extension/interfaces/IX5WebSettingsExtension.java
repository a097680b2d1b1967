package com.tencent.smtt.export.external.extension.interfaces;

/**
 * Stand-in for the X5 browser core's extra web settings (outside code, not served). Only the X5
 * core has them; over Android's own WebView there are none.
 */
public interface IX5WebSettingsExtension {

    void setARModeEnable(boolean enable);
}
