package com.evvenix.bean;

import java.util.HashMap;

/**
 * Values a dialog hands back to its listener with the button that was pressed.
 */
public class Params extends HashMap<String, Object> {
}
