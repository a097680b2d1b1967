/*
 * Tracks a day/night theme choice persisted in the anzotheme.xml preferences file and applies
 * theme-dependent colors and backgrounds to views. init loads the saved choice, light when unset,
 * and records the style ids, so it must run before getTheme or getNoTitleTheme, which otherwise
 * return 0. The color helpers resolve a theme attribute and branch on the TypedValue type: an
 * inline int or color is used directly, while a string-typed value, such as a reference to a color
 * or drawable file, is loaded through its resourceId. Exceptions are caught and printed everywhere
 * except getColorStateList's final fallback.
 */
package com.evvenix.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class ThemeUtil {
    private static final String SPF_NAME = "anzotheme.xml";
    private static final String SPF_THEMEID = "themeid";

    private static final int THEME_LIGHT = 1;

    private static final int THEME_DARK = 2;


    /**
     * Holds THEME_LIGHT or THEME_DARK; any other value is treated like THEME_LIGHT by the getters
     * and as not night by isNight.
     */
    private static int mTheme;
    private static int mThemeDayID;
    private static int mThemeNightID;
    private static int mNoTitleThemeNightID;
    private static int mNoTitleThemeDayID;

    public ThemeUtil() {
    }

    /**
     * Leaves the no-title ids untouched, so getNoTitleTheme returns 0 unless the five-argument
     * init ran earlier.
     */
    public static void init(Context context, int dayThemeResId, int nigthThemeResId) {
        mTheme = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE).getInt(SPF_THEMEID, THEME_LIGHT);
        ThemeUtil.mThemeDayID = dayThemeResId;
        ThemeUtil.mThemeNightID = nigthThemeResId;

    }

    /**
     * Sets all four style ids, which enables getNoTitleTheme, and re-reads the stored theme choice
     * as the three-argument init does.
     */
    public static void init(Context context, int dayThemeResId, int nigthThemeResId, int dayNoTitleResId, int nightNoTitleResd) {
        mTheme = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE).getInt(SPF_THEMEID, THEME_LIGHT);
        ThemeUtil.mNoTitleThemeDayID = dayNoTitleResId;
        ThemeUtil.mNoTitleThemeNightID = nightNoTitleResd;
        ThemeUtil.mThemeDayID = dayThemeResId;
        ThemeUtil.mThemeNightID = nigthThemeResId;
    }

    public static int getmThemeDayID() {
        return mThemeDayID;
    }

    /**
     * Returns the night style id only for THEME_DARK; THEME_LIGHT or any unexpected stored value
     * gives the day id.
     */
    public static int getTheme() {
        switch (mTheme) {
            case THEME_LIGHT:
                return mThemeDayID;
            case THEME_DARK:
                return mThemeNightID;
            default:
                return mThemeDayID;
        }
    }

    /**
     * Mirrors getTheme for the no-title style ids.
     */
    public static int getNoTitleTheme() {
        switch (mTheme) {
            case THEME_LIGHT:
                return mNoTitleThemeDayID;
            case THEME_DARK:
                return mNoTitleThemeNightID;
            default:
                return mNoTitleThemeDayID;
        }
    }

    /**
     * Updates memory before persisting, so isNight and getTheme reflect the change immediately in
     * this process; a later init reads the same value back.
     */
    public static void changeTheme(Context context, boolean isNight) {
        ThemeUtil.mTheme = isNight ? THEME_DARK : THEME_LIGHT;
        SharedPreferences.Editor editor = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(SPF_THEMEID, mTheme);
        editor.commit();
    }

    public static boolean isNight() {
        return mTheme == THEME_DARK;
    }

    /**
     * The caller's TypedValue is overwritten by resolveAttribute; an unresolved attribute leaves
     * the text color unchanged.
     */
    public static void setTextColor(int attrid, TypedValue typedValue, TextView view) {

        if (typedValue == null || view == null)
            return;


        try {
            Context context = view.getContext();
            boolean resolved = context.getTheme().resolveAttribute(attrid, typedValue, true);
            // An int value is used as the color, a reference as a color resource
            if (resolved) {
                // The range TYPE_FIRST_INT..TYPE_LAST_COLOR_INT covers inline ints, booleans and
                // every packed color form, so data already holds the ARGB value.
                if (typedValue.type >= TypedValue.TYPE_FIRST_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    view.setTextColor(typedValue.data);
                } else if (typedValue.type == TypedValue.TYPE_STRING)
                    view.setTextColor(context.getResources().getColor(typedValue.resourceId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * String-typed values load as a ColorStateList, so selector files keep their per-state colors;
     * there is no null check here, so a null view ends in the catch block.
     */
    public static void setTextColorSelector(int attrid, TypedValue typedValue, TextView view) {
        try {
            Context context = view.getContext();
            boolean resolved = context.getTheme().resolveAttribute(attrid, typedValue, true);
            if (resolved) {
                if (typedValue.type >= TypedValue.TYPE_FIRST_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    view.setTextColor(typedValue.data);
                } else if (typedValue.type == TypedValue.TYPE_STRING)
                    view.setTextColor(context.getResources().getColorStateList(typedValue.resourceId));
            } else {
                // Not a theme attribute: treat it as a color resource id
                view.setTextColor(context.getResources().getColorStateList(attrid));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void setTextColor(TextView view, @ColorInt int color) {
        try {
            view.setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Allocates its own TypedValue. On an unresolved attribute, attrid is applied as a literal
     * ARGB int, so passing 0xFF000000 sets black text.
     */
    public static void setTextColor(int attrid, TextView view) {

        try {
            Context context = view.getContext();
            TypedValue typedValue = new TypedValue();
            boolean resolved = context.getTheme().resolveAttribute(attrid, typedValue, true);
            if (resolved) {
                if (typedValue.type >= TypedValue.TYPE_FIRST_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    view.setTextColor(typedValue.data);
                } else if (typedValue.type == TypedValue.TYPE_STRING)
                    view.setTextColor(context.getResources().getColor(typedValue.resourceId));
            } else {
                // Not a theme attribute: use the value itself as the color
                view.setTextColor(attrid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts from 0, which is fully transparent, so a resolved attribute of another type or any
     * caught exception yields 0; getTextColor starts from Color.BLACK instead.
     */
    public static int getTextColorByTheme(int attrid, Context context) {
        int textColor = 0;
        try {
            TypedValue typedValue = new TypedValue();
            boolean resolved = context.getTheme().resolveAttribute(attrid, typedValue, true);
            if (resolved) {
                if (typedValue.type >= TypedValue.TYPE_FIRST_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    textColor = typedValue.data;
                } else if (typedValue.type == TypedValue.TYPE_STRING)
                    textColor = context.getResources().getColor(typedValue.resourceId);
            } else {
                // Not a theme attribute: use the value itself as the color
                textColor = attrid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return textColor;
    }

    /**
     * Resolves the same way as setTextColor but sets the hint color; an unresolved attribute
     * leaves it unchanged.
     */
    public static void setTextColorHint(int attrid, EditText editText) {

        try {
            Context context = editText.getContext();
            TypedValue typedValue = new TypedValue();
            boolean resolved = context.getTheme().resolveAttribute(attrid, typedValue, true);
            if (resolved) {
                if (typedValue.type >= TypedValue.TYPE_FIRST_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    editText.setHintTextColor(typedValue.data);
                } else if (typedValue.type == TypedValue.TYPE_STRING)
                    editText.setHintTextColor(context.getResources().getColor(typedValue.resourceId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inline colors go to setBackgroundColor, and a string-typed value is set as a background
     * resource, such as a drawable or color file; an unresolved attribute changes nothing.
     */
    public static void setBackGroundColor(int attrid, TypedValue typedValue, View view) {

        try {
            boolean resolved = view.getContext().getTheme().resolveAttribute(attrid, typedValue, true);
            if (resolved) {
                if (typedValue.type >= TypedValue.TYPE_FIRST_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    view.setBackgroundColor(typedValue.data);
                } else if (typedValue.type == TypedValue.TYPE_STRING)
                    view.setBackgroundResource(typedValue.resourceId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void setBackGroundColor(View view, int color) {
        try {
            view.setBackgroundColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same behavior as the three-argument form, but with its own TypedValue.
     */
    public static void setBackGroundColor(int attrid, View view) {
        boolean resolved = false;
        try {
            TypedValue typedValue = new TypedValue();
            resolved = view.getContext().getTheme().resolveAttribute(attrid, typedValue, true);
            if (resolved) {
                if (typedValue.type >= TypedValue.TYPE_FIRST_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    view.setBackgroundColor(typedValue.data);
                } else if (typedValue.type == TypedValue.TYPE_STRING)
                    view.setBackgroundResource(typedValue.resourceId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns Color.BLACK when the attribute is unresolved, has another type, or the lookup
     * throws.
     */
    public static int getTextColor(Context context, int attrid, TypedValue typedValue) {
        int replyColor = Color.BLACK;
        try {
            boolean resolved = context.getTheme().resolveAttribute(attrid, typedValue, true);
            if (resolved) {
                if (typedValue.type >= TypedValue.TYPE_FIRST_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    replyColor = typedValue.data;
                } else if (typedValue.type == TypedValue.TYPE_STRING)
                    replyColor = context.getResources().getColor(typedValue.resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return replyColor;
    }

    /**
     * Same result as the three-argument overload, using a fresh TypedValue.
     */
    public static int getTextColor(Context context, int attrid) {
        int replyColor = Color.BLACK;
        try {
            TypedValue typedValue = new TypedValue();
            boolean resolved = context.getTheme().resolveAttribute(attrid, typedValue, true);
            if (resolved) {
                if (typedValue.type >= TypedValue.TYPE_FIRST_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    replyColor = typedValue.data;
                } else if (typedValue.type == TypedValue.TYPE_STRING)
                    replyColor = context.getResources().getColor(typedValue.resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return replyColor;
    }

    /**
     * Inline colors are wrapped by ColorStateList.valueOf into a single-state list, and
     * string-typed values load the referenced list.
     */
    public static ColorStateList getColorStateList(Context context, int attrid) {
        try {
            TypedValue typedValue = new TypedValue();
            boolean resolved = context.getTheme().resolveAttribute(attrid, typedValue, true);
            if (resolved) {
                if (typedValue.type >= TypedValue.TYPE_FIRST_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    return ColorStateList.valueOf(typedValue.data);
                } else if (typedValue.type == TypedValue.TYPE_STRING)
                    return context.getResources().getColorStateList(typedValue.resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Reached when the attribute is unresolved, has another type, or an exception was caught;
        // attrid is then read as a color-state-list resource id, and because this call is outside
        // the try, its failure propagates.
        return context.getResources().getColorStateList(attrid);
    }

    /**
     * Tries data as a resource id first and uses it as a color only when setBackgroundResource
     * throws; string-typed values are always applied as a resource.
     */
    public static void setBackGroundResource(int attrid, TypedValue typedValue, View view) {
        try {
            boolean resolved = view.getContext().getTheme().resolveAttribute(attrid, typedValue, true);
            if (resolved) {
                if (typedValue.type >= TypedValue.TYPE_FIRST_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    // The value may be a drawable id or a plain color
                    try {
                        view.setBackgroundResource(typedValue.data);
                    } catch (Exception e) {
                        view.setBackgroundColor(typedValue.data);
                    }
                } else if (typedValue.type == TypedValue.TYPE_STRING)
                    view.setBackgroundResource(typedValue.resourceId);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same behavior as the three-argument form, but with its own TypedValue.
     */
    public static void setBackGroundResource(int attrid, View view) {
        boolean resolved = false;
        try {
            TypedValue typedValue = new TypedValue();
            resolved = view.getContext().getTheme().resolveAttribute(attrid, typedValue, true);
            if (resolved) {
                if (typedValue.type >= TypedValue.TYPE_FIRST_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    // The value may be a drawable id or a plain color
                    try {
                        view.setBackgroundResource(typedValue.data);
                    } catch (Exception e) {
                        view.setBackgroundColor(typedValue.data);
                    }
                } else if (typedValue.type == TypedValue.TYPE_STRING)
                    view.setBackgroundResource(typedValue.resourceId);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
