/*
 * Paints text with a vertical two-color gradient taken from theme attributes, chosen by one of
 * five type constants. Every entry point returns early unless GlobalDefine.FontGradient equals
 * "show". setTitleGradient finds the platform action bar title view and passes it on as
 * TYPE_TITLE. The TextView overload covers all five types and always installs a shader, while the
 * RadioButton overload covers only the two bottom-tab types and sets a plain text color when both
 * ends match.
 */
package com.evvenix.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.support.component.R;

public class FontGradientHelper{

    /**
     * Keys that select the theme attribute pair for the start and end colors; any other value hits
     * default and changes nothing.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_TOP_TAB = 1;
    public static final int TYPE_TOP_TAB_SELECTED = 2;
    public static final int TYPE_BOTTOM_TAB = 3;
    public static final int TYPE_BOTTOM_TAB_SELECTED = 4;

    public static void setTitleGradient(Activity activity){
        if(activity == null || (!"show".equals(GlobalDefine.FontGradient))){
            return;
        }
        try {
            Window window = activity.getWindow();
            // Looks up the framework id action_bar_title by name. If the window has no such view,
            // the null result stops setFontGradient at its null check.
            TextView title = (TextView) window.getDecorView().findViewById(activity.getResources().getIdentifier("action_bar_title", "id", "android"));
            setFontGradient(title,TYPE_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Start and end colors come from paired attributes such as t_11 and t_11_gradient. The shader
     * runs from y=0 to the text height and clamps beyond it, so anything drawn lower takes the end
     * color.
     */
    public static void setFontGradient(TextView view, int type) {
        if(view == null || (!"show".equals(GlobalDefine.FontGradient))){
            return;
        }
        AppEngine.getInstance().getApp();

        int startColor;
        int endColor;
        switch (type) {
            case TYPE_TITLE:
                startColor = ThemeUtil.getTextColor(view.getContext(), R.attr.t_11);
                endColor = ThemeUtil.getTextColor(view.getContext(), R.attr.t_11_gradient);
                break;
            case TYPE_TOP_TAB:
                startColor = ThemeUtil.getTextColor(view.getContext(), R.attr.t_12);
                endColor = ThemeUtil.getTextColor(view.getContext(), R.attr.t_12_gradient);
                break;
            case TYPE_TOP_TAB_SELECTED:
                startColor = ThemeUtil.getTextColor(view.getContext(), R.attr.t_13);
                endColor = ThemeUtil.getTextColor(view.getContext(), R.attr.t_13_gradient);
                break;
            case TYPE_BOTTOM_TAB:
                startColor = ThemeUtil.getTextColor(view.getContext(), R.attr.t_14);
                endColor = ThemeUtil.getTextColor(view.getContext(), R.attr.t_14_gradient);
                break;
            case TYPE_BOTTOM_TAB_SELECTED:
                startColor = ThemeUtil.getTextColor(view.getContext(), R.attr.t_15);
                endColor = ThemeUtil.getTextColor(view.getContext(), R.attr.t_15_gradient);
                break;

            default:
                return;
        }


        Paint.FontMetrics fm = view.getPaint().getFontMetrics();
        // Height is the ceiling of descent minus ascent, plus 2. Ascent is negative, so with
        // ascent -28.3 and descent 7.4: 7.4 - (-28.3) = 35.7, ceil gives 36, and adding 2 gives
        // 38.
        float textHeight = (float) (Math.ceil(fm.descent - fm.ascent)+2);

        LinearGradient lg = new LinearGradient(0, 0, 0, textHeight, new int[] { startColor, endColor }, new float[] { 0, 1 }, Shader.TileMode.CLAMP);
        // A shader on the paint takes over from the text color when drawing. The view is not
        // invalidated here, so the change appears on its next draw.
        view.getPaint().setShader(lg);
    }

    /**
     * Both color lookups reuse one TypedValue through the three-argument ThemeUtil.getTextColor.
     * The title and top-tab types fall to default and return without change.
     */
    public static void setFontGradient(RadioButton view, int type) {
        if(view == null || (!"show".equals(GlobalDefine.FontGradient))){
            return;
        }

        int startColor;
        int endColor;
        Context context = view.getContext();
        TypedValue typedValue = new TypedValue();
        switch (type) {
            case TYPE_BOTTOM_TAB:
                startColor = ThemeUtil.getTextColor(context, R.attr.t_14,typedValue);
                endColor = ThemeUtil.getTextColor(context, R.attr.t_14_gradient, typedValue);
                break;
            case TYPE_BOTTOM_TAB_SELECTED:
                startColor = ThemeUtil.getTextColor(context, R.attr.t_15, typedValue);
                endColor = ThemeUtil.getTextColor(context, R.attr.t_15_gradient, typedValue);
                break;

            default:
                return;
        }

        //start and end color all same,not need set
        if(startColor == endColor){
            // Only the text color is set on this path; the paint's shader is not cleared.
            view.setTextColor(startColor);
            return;
        }

        Paint.FontMetrics fm = view.getPaint().getFontMetrics();
        float textHeight = (float) (Math.ceil(fm.descent - fm.ascent)+2);

        LinearGradient lg = new LinearGradient(0, 0, 0, textHeight, new int[] { startColor, endColor }, new float[] { 0, 1 }, Shader.TileMode.CLAMP);
        view.getPaint().setShader(lg);
    }


}
