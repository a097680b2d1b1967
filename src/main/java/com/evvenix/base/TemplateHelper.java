package com.evvenix.base;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Builds the template entrance views of the home tabs; registered through
 * AppEngine.setTemplateHelper. The click listener set here handles a tap on any entrance.
 */
public abstract class TemplateHelper {

    private View.OnClickListener mClickListener;

    /**
     * The context the entrance views are built with: the application's, until a screen sets its
     * own.
     */
    protected Context mContext;

    /**
     * The adapters of the built entrance views, recoloured on a theme change.
     */
    protected List<BaseAdapter> adapterList;

    public TemplateHelper() {
        // The default context comes from AppEngine, so a helper must be built only after AppEngine
        // holds the application.
        mContext = AppEngine.getInstance().getApp();
    }

    /**
     * The helper keeps this context until another is set, so a screen passed in here stays
     * referenced after it closes unless it is replaced.
     */
    public void setmContext(Context context) {
        mContext = context;
    }

    /**
     * Null until setClickListener is called.
     */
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
