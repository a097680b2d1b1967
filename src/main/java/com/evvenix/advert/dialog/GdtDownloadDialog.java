/*
 * Presents a download prompt for an app as a DialogFragment. It shows the app's name, description,
 * cover image and icon, plus a note on whether the device is on Wi-Fi or mobile data. Callers fill
 * the fields through the setters and then call showStyleDialog or showCheckInDialog. onViewCreated
 * binds the views and calls initContent, which reads those fields, so the setters must run before
 * the view is created. Tapping download runs the caller's listener and closes the dialog, tapping
 * close only closes it, and every dismissal is passed on to the dismiss listener.
 */
package com.evvenix.advert.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.advert.R;
import com.evvenix.base.BaseApplication;
import com.evvenix.base.ThemeUtil;
import com.evvenix.support.component.util.NetworkUtils;
import com.bumptech.glide.Glide;

public class GdtDownloadDialog extends DialogFragment implements View.OnClickListener {

    protected DialogInterface.OnDismissListener mDismissListener;
    /**
     * Holds the dialog built in onCreateDialog.
     */
    protected Dialog mDialog;

    private TextView nameTv;
    private TextView descTv;
    private TextView downloadTv;
    private TextView attentionTv;
    private ImageView topImage;
    private ImageView iconImage;
    private ImageView closeBtn;
    private RelativeLayout download_layout;
    private String name;
    private String desc;
    private String coverUrl;
    private String iconUrl;

    private View.OnClickListener mDownloadClickListener;

    public void setmDownloadClickListener(View.OnClickListener mDownloadClickListener) {
        this.mDownloadClickListener = mDownloadClickListener;
    }

    public void setmDismissListener(DialogInterface.OnDismissListener mDismissListener) {
        this.mDismissListener = mDismissListener;
    }

    /**
     * A null activity is silently ignored; otherwise the dialog is added under the tag
     * dialogFragment.
     */
    public void showStyleDialog(FragmentActivity activity) {
        if (activity == null) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        showCheckInDialog(fragmentManager, "dialogFragment");

    }

    public void showCheckInDialog(FragmentManager fragmentManager, String tag) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(this, tag);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, instead of throwing, at the risk that the dialog is not restored later.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs first, then the optional external listener gets the same
        // DialogInterface.
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be removed before the dialog's content is set, which is why this
        // is done here rather than in onViewCreated.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return mDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_download_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A transparent window background leaves only the layout's own drawable visible, and that
        // drawable is chosen below by night mode.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        nameTv = (TextView) view.findViewById(R.id.name);
        descTv = (TextView) view.findViewById(R.id.desc);
        downloadTv = (TextView) view.findViewById(R.id.download);
        attentionTv = (TextView) view.findViewById(R.id.attention);
        topImage = (ImageView) view.findViewById(R.id.top_bg);
        iconImage = (ImageView) view.findViewById(R.id.icon);
        closeBtn = (ImageView) view.findViewById(R.id.close_btn);
        download_layout = (RelativeLayout) view.findViewById(R.id.download_layout);

        closeBtn.setOnClickListener(this);
        downloadTv.setOnClickListener(this);

        // The network note reflects the connection at the moment the view is created and is not
        // refreshed later.
        if (NetworkUtils.isWifi(BaseApplication.mContext)) {
            attentionTv.setText("您当前网络环境为wifi");
        } else {
            attentionTv.setText("您当前网络环境为移动流量");
        }

        if (ThemeUtil.isNight()) {
            download_layout.setBackgroundResource(R.drawable.gdt_dialog_shape_night);
        } else {
            download_layout.setBackgroundResource(R.drawable.gdt_dialog_shape);
        }

        // initContent writes into the views bound above, so it must run after the findViewById
        // calls.
        initContent();
    }

    public void setNameTv(String name) {
        this.name = name;
    }

    public void setdescTv(String desc) {
        this.desc = desc;
    }

    public void setBg(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setIcon(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void initContent() {
        // An empty name is replaced in the field itself with a fixed fallback label, so later
        // reads also see the fallback.
        if (TextUtils.isEmpty(name)) {
            name = "未知应用";
        }
        nameTv.setText(name);

        if (TextUtils.isEmpty(desc)) {
            descTv.setVisibility(View.GONE);
        } else {
            descTv.setText(desc);
        }

        if (TextUtils.isEmpty(coverUrl)) {
            topImage.setVisibility(View.GONE);
        } else {
            topImage.setVisibility(View.VISIBLE);
            Glide.with(BaseApplication.mContext)
                    .load(coverUrl)
                    .into(topImage);
        }

        // With no icon URL, the icon view keeps whatever the layout gives it, and no image is
        // loaded.
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        } else {
            Glide.with(BaseApplication.mContext)
                    .load(iconUrl)
                    .into(iconImage);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == closeBtn) {
            dismiss();
        } else if (view == downloadTv) {
            // Download always closes the dialog; the caller's listener, if one is set, runs first
            // with the tapped view.
            if (mDownloadClickListener != null) {
                mDownloadClickListener.onClick(view);
                dismiss();
            } else {
                dismiss();
            }
        }
    }
}
