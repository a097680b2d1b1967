package com.evvenix.toolbox;

/**
 * The picture helpers under the name the guess screens use; the work is in
 * com.evvenix.support.component.util.BitmapUtils.
 */
public class BitmapUtils extends com.evvenix.support.component.util.BitmapUtils {
}
