/*
 * Static helpers that read and set a view's translation, alpha and rotation through one of two
 * paths, chosen by ViewTransformAnimation.IS_PRE_HONEYCOMB. When that flag is true, values go to
 * the ViewTransformAnimation attached to the view; otherwise LegacyViewProps calls the View's own
 * property methods. HoverButton2 routes its direct moves and alpha changes through here, while its
 * animations use the view's animate(). On the View path, translation is in pixels and rotation in
 * degrees.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.view.View;

public final class ViewTransforms {
	public static float getTranslationX(View view) {
        if (ViewTransformAnimation.IS_PRE_HONEYCOMB)
            return ViewTransformAnimation.attachTo(view).getTranslationX();
        else
            return LegacyViewProps.getTranslationX(view);
    }

    /**
     * Ignores a null view and clamps alpha to the range 0 to 1 before either path. Example: 1.3
     * becomes 1 and -0.2 becomes 0.
     */
    public static void setViewAlpha(View v, float alpha){	
		if(v==null)
			return ;
		if(alpha<0)
			alpha=0;
		else if(alpha>1)
			alpha=1;
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB){
			ViewTransformAnimation anim = ViewTransformAnimation.attachTo(v);
			anim.setAlpha(alpha);
		}
		else
			LegacyViewProps.setAlpha(v, alpha);
	}
    public static float getTranslationY(View view) {
        if (ViewTransformAnimation.IS_PRE_HONEYCOMB)
            return ViewTransformAnimation.attachTo(view).getTranslationY();
        else
            return LegacyViewProps.getTranslationY(view);
    }

    /**
     * Rotation about the axis facing the viewer, in degrees, taking the same path choice as the
     * other helpers.
     */
    public static void setViewRotation(View view, float degree) {
        if (ViewTransformAnimation.IS_PRE_HONEYCOMB)
            ViewTransformAnimation.attachTo(view).setRotationZ(degree);
        else
            LegacyViewProps.setRotation(view, degree);
    }
    public static void setViewTranslationX(View view, float value) {
		if(ViewTransformAnimation.IS_PRE_HONEYCOMB)
			ViewTransformAnimation.attachTo(view).setTranslationX(value);
		else
			LegacyViewProps.setTranslationX(view, value);
	}

	public static void setViewTranslationY(View view, float value) {
		if(ViewTransformAnimation.IS_PRE_HONEYCOMB)
			ViewTransformAnimation.attachTo(view).setTranslationY(value);
		else
			LegacyViewProps.setTranslationY(view, value);
	}

    /**
     * Thin wrappers over View's own getters and setters, used when IS_PRE_HONEYCOMB is false.
     */
    static private final class LegacyViewProps
    {
        static float getTranslationX(View view) {
            return view.getTranslationX();
        }
		static void setAlpha (View view, float value) {
			view.setAlpha(value);
        }
        static float getTranslationY(View view) {
            return view.getTranslationY();
        }
        static void setRotation (View view, float degree) {
            view.setRotation(degree);
        }
		static void setTranslationX(View view, float value) {
			view.setTranslationX(value);
		}

		static void setTranslationY(View view, float value) {
			view.setTranslationY(value);
		}
    }

}
