package com.evvenix.module.sns.tim.utils;

import com.evvenix.module.sns.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps emoji names to their drawables: every drawable named emoji_NAME stands for the emoji NAME.
 */
public class EmojiUtil {
    private static final String PREFIX = "emoji_";
    private static EmojiUtil sInstance;

    public final Map<String, Integer> mEmojis = new HashMap<String, Integer>();

    private EmojiUtil() {
        for (Field field : R.drawable.class.getFields()) {
            if (field.getName().startsWith(PREFIX)) {
                try {
                    mEmojis.put(field.getName().substring(PREFIX.length()), field.getInt(null));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static synchronized EmojiUtil getInstace() {
        if (sInstance == null) {
            sInstance = new EmojiUtil();
        }
        return sInstance;
    }
}
