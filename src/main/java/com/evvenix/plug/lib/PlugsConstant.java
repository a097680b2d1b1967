/*
 * Defines the string codes and method names shared by the plugin update code: three update-mode
 * codes and two method-name strings.
 */
package com.evvenix.plug.lib;

public class PlugsConstant {
    public static final String NO_UPDATE = "0";//没有更新
    public static final String SHOW_UPDATE = "1";//手动更新
    public static final String SILENT_UPDATE = "2";//静默更新

    public static final String METHOND_PLUG_SEND_ERROR_MESSAGE = "plug.senderrormessage";
    public static final String METHOND_PLUG_URL = "plug.updateplug";

}
