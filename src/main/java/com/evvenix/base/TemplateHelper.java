package com.evvenix.base;

import android.view.View;

/**
 * Builds the template entrance views of the home tabs; registered through
 * AppEngine.setTemplateHelper. The click listener set here handles a tap on any entrance.
 */
public abstract class TemplateHelper {

    private View.OnClickListener mClickListener;

    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Loads the template data ahead of the first view.
     */
    public abstract void preLoad();

    /**
     * Drops what was loaded, after the data packages changed.
     */
    public abstract void onResetAll();

    /**
     * Recolours the built views after a day/night switch.
     */
    public abstract void onThemeChange();

    public abstract View getTemplateView(EntranceEnum entranceEnum);
}
