/*
 * Routes share requests from H5 games either to a host IHostShareCenter, when one is set, or to
 * built-in WX and QC proxies that initShareCenters loads by reflection. shareChannels starts with
 * ids 4, 3, 1 and 8, and initShareCenters drops any id whose proxy is missing. share() then either
 * dispatches straight to a listed channel or shows a ShareDialog of the remaining ones. The class
 * also installs home-screen shortcuts that relaunch a game, checks the launcher favorites for an
 * existing one, and opens http(s) links through a host IHostLinkOpener or a VIEW intent.
 */
package com.tencent.h5game.sdk.priv;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.h5game.sdk.H5GameShareResult;
import com.tencent.h5game.sdk.interfaces.IHostLinkOpener;
import com.tencent.h5game.sdk.interfaces.IHostShareCenter;
import com.tencent.x5gamesdk.common.utils.UrlUtils;
import com.tencent.x5gamesdk.tbs.common.device.AndroidVersion;
import com.tencent.x5gamesdk.tbs.common.resource.ResourceUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HostShareManager implements IShareLinkBridge {

    /**
     * One tile in the share dialog: the channel id handed back on selection, the visible label,
     * and the drawable name looked up through ResourceUtils.
     */
    public static class ShareItem {
        int id;
        String label;
        String iconName;

        public ShareItem(int shareChannelId, String label, String iconName) {
            this.id = shareChannelId;
            this.label = label;
            this.iconName = iconName;
        }
    }

    public static interface ShareItemCallback {
        void onItemSelected(ShareItem shareItem);
    }

    /**
     * Full-screen panel-themed dialog with a dimmed background and a white row 100dp tall pinned
     * to the bottom; populateItems fills that row with one tile per channel.
     */
    public static class ShareDialog extends Dialog {
        private float density = 1.0f;
        LinearLayout container;

        public ShareDialog(Context context) {
            super(context, android.R.style.Theme_Panel);
            this.density = AndroidVersion.getDensity(context
                    .getApplicationContext());
            container = new LinearLayout(context);
            container.setBackgroundColor(Color.WHITE);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.CENTER_VERTICAL);
            // At density 1.5 the 100dp height becomes 150px. The same params are set on the
            // container and passed to addContentView.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dpToPx(100.f));
            params.gravity = Gravity.BOTTOM | Gravity.CENTER;
            container.setLayoutParams(params);
            addContentView(container, params);

            // The window is stretched to the whole screen so the dim covers everything and the row
            // sits on the bottom edge; dimAmount 0.5 darkens the content behind by half.
            Window window = getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);
        }

        /**
         * The cast truncates toward zero: 40dp at density 2.625 gives 105px, and 12.5dp at density
         * 1.5 gives 18, with 18.75 truncated.
         */
        int dpToPx(float dp) {
            return (int) (dp * this.density);
        }

        /**
         * Clears old tiles first, so a repeated call replaces the row rather than appending to it.
         * Null entries are skipped. Every tile has weight 1, so the tiles split the row evenly;
         * four channels each get a quarter.
         */
        public void populateItems(List<ShareItem> shareItems, final ShareItemCallback itemCallback) {
            container.removeAllViews();
            for (ShareItem item : shareItems) {
                if (item == null)
                    continue;
                LinearLayout itemcontainer = new LinearLayout(getContext());
                itemcontainer.setOrientation(LinearLayout.VERTICAL);
                itemcontainer.setGravity(Gravity.CENTER_HORIZONTAL);
                LinearLayout.LayoutParams plm = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                plm.bottomMargin = dpToPx(20.f);
                plm.topMargin = dpToPx(20.f);
                itemcontainer.setLayoutParams(plm);

                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(40.f), dpToPx(40.f)));
                imageView.setImageDrawable(ResourceUtils.getDrawable(item.iconName));
                itemcontainer.addView(imageView);

                TextView labelTV = new TextView(getContext());
                labelTV.setGravity(Gravity.CENTER);
                labelTV.setText(item.label);
                labelTV.setTextColor(Color.BLACK);
                labelTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.f);
                itemcontainer.addView(labelTV);
                // Selection is handled by ShareItemClickListener, which receives this dialog, the
                // caller's callback and this item.
                itemcontainer.setOnClickListener(new ShareItemClickListener(this, itemCallback, item));
                container.addView(itemcontainer);
            }
        }
    }

    private Context context;
    private IHostLinkOpener linkOpener;
    private IHostShareCenter shareCenter;
    /**
     * Set by initShareCenters only when the reflected proxy exists and implements
     * IHostShareCenter; otherwise null, which prunes its channels.
     */
    private IHostShareCenter wxShareCenter;
    private IHostShareCenter qcShareCenter;
    /**
     * Read by isShareEnabled; stays on until setShortcutConfig changes it.
     */
    private boolean shortcutEnabled = true;

    /**
     * Sent as extra GameCh on shortcut launch intents. An empty or null value omits the extra,
     * since TextUtils.isEmpty covers both.
     */
    private String gameChannel = "";
    /**
     * Raw set of Integer channel ids. The dialog offers these ids, and share() dispatches them
     * directly. Being a HashSet, its iteration order need not follow the add order.
     */
    private Set shareChannels = null;
    /**
     * Appended as ch=<value> to shared URLs that lack a ch parameter; empty turns this off.
     */
    private String queryChannel = "";

    public HostShareManager(Context sContext) {
        this.context = sContext;
        shareChannels = new HashSet();
        shareChannels.add(4);
        shareChannels.add(3);
        shareChannels.add(1);
        shareChannels.add(8);
    }

    /**
     * The int is boxed to Integer for Set.remove, so an id that is not present is silently
     * ignored.
     */
    public void disableShareChannel(int picflag) {
        shareChannels.remove(picflag);
    }

    public void setQueryChannel(int mQueryChannel, String channel) {
        queryChannel = channel;
    }

    /**
     * Channels 4 and 3 go to qcShareCenter, and 1 and 8 go to wxShareCenter. If the matching proxy
     * is null, the callback gets createFailedResult(0). Any other channel id returns without
     * invoking the callback at all.
     */
    public void dispatchShare(Context sContext, int shareType, String url,
            String title, String desc, String imageUrl, int shareDestChannel, ValueCallback callback) {
        IHostShareCenter shareCenterSelf = null;
        if (shareDestChannel == 4
                || shareDestChannel == 3) {
            if (qcShareCenter != null) {
                shareCenterSelf = qcShareCenter;
            }
        } else if (shareDestChannel == 1
                || shareDestChannel == 8) {
            if (wxShareCenter != null) {
                shareCenterSelf = wxShareCenter;
            }
        }

        if (shareCenterSelf == null) {
            if (shareDestChannel != 4
                    && shareDestChannel != 3
                    && shareDestChannel != 1
                    && shareDestChannel != 8) {
                return;
            }
            callback.onReceiveValue(H5GameShareResult.createFailedResult(0));
            return;
        }
        shareCenterSelf.share(sContext, shareType, url, title, desc, imageUrl, shareDestChannel, callback);
    }

    /**
     * Tiles are built only for ids still in shareChannels that have a case below. If none remain,
     * for example after initShareCenters found neither proxy, the callback gets
     * createFailedResult(-100) and nothing is shown.
     */
    public void showShareDialog(Context context, int shareType, String url, String title,
            String desc, String imageUrl, final ValueCallback callback) {
        // Created before the empty check; on the empty path it is dropped without ever being
        // shown.
        ShareDialog shareDialog = new HostShareManager.ShareDialog(context);
        List shareItems = new ArrayList();
        Iterator it = shareChannels.iterator();
        while (it.hasNext()) {
            Integer channelId = (Integer) it.next();
            if (channelId == null)
                continue;
            HostShareManager.ShareItem addItem = null;
            switch (channelId.intValue()) {
                case 4:
                    addItem = new HostShareManager.ShareItem(channelId,
                            "QQ\u597d\u53CB", "share_btn_qq");
                    break;
                case 3:
                    addItem = new HostShareManager.ShareItem(channelId,
                            "QQ\u7A7A\u95F4", "share_btn_qzone");
                    break;
                case 1:
                    addItem = new HostShareManager.ShareItem(channelId,
                            "\u5FAE\u4FE1\u597D\u53CB", "share_btn_wechat");
                    break;
                case 8:
                    addItem = new HostShareManager.ShareItem(channelId,
                            "\u5FAE\u4FE1\u670B\u53CB\u5708", "share_btn_timeline");
                    break;
                default:
                    break;
            }

            if (addItem == null)
                continue;
            shareItems.add(addItem);
        }

        if (shareItems.isEmpty()) {
            callback.onReceiveValue(H5GameShareResult.createFailedResult(-100));
            return;
        }
        // Tap and cancel outcomes go through ShareItemSelectionHandler and ShareCancelListener,
        // which carry the same callback and share arguments.
        shareDialog.populateItems(shareItems,
                new ShareItemSelectionHandler(this, callback, context, shareType, url, title, desc, imageUrl));
        shareDialog.setOnCancelListener(new ShareCancelListener(this, callback));
        shareDialog.show();
    }

    public void setLinkOpener(IHostLinkOpener mLinkOpener) {
        this.linkOpener = mLinkOpener;
    }

    /**
     * Once this is set, share, supportUserCenter and visitUserCenter delegate to it, and
     * initShareCenters skips the built-in proxies.
     */
    public void setShareCenter(final IHostShareCenter sShareCenter) {
        this.shareCenter = sShareCenter;
    }

    /**
     * Adds a home-screen shortcut for the game unless openExternalLink already finds one. The
     * title becomes the shortcut name, and the bitmap, if any, becomes its icon.
     */
    @Override
    public void shareImageWithCallback(String appId, Bitmap bitmap, String title,
            ValueCallback callback) {

        if (!openExternalLink(appId)) {
            Intent sIntent = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");
            sIntent.putExtra("android.intent.extra.shortcut.NAME", title);
            if (bitmap != null)
                sIntent.putExtra("android.intent.extra.shortcut.ICON",
                        bitmap);
            // duplicate=false asks the launcher not to create a second copy of the same shortcut.
            sIntent.putExtra("duplicate", false);
            // The launch intent is pinned to this app's package and carries GameAppid. These are
            // the strings openExternalLink later searches for in the launcher's stored intents.
            Intent sStartIntent = new Intent("com.tencent.tbs.gamesdk.ACTION_START_GAME");
            sStartIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            sStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sStartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            sStartIntent.setPackage(context.getApplicationInfo().packageName);
            sStartIntent.putExtra("GameAppid", appId);
            if (!TextUtils.isEmpty(gameChannel)) {
                sStartIntent.putExtra("GameCh", gameChannel);
            }
            sIntent.putExtra("android.intent.extra.shortcut.INTENT",
                    sStartIntent);

            this.context.sendBroadcast(sIntent);
        }
        // The callback receives true on every path, whether a shortcut already existed or one was
        // just broadcast.
        callback.onReceiveValue(Boolean.valueOf(true));
    }

    public void setShortcutConfig(boolean enabled, String gameChannel) {
        this.shortcutEnabled = enabled;
        this.gameChannel = gameChannel;
    }

    /**
     * True only when the host switch is on and the INSTALL_SHORTCUT permission is granted; a
     * return of 0 equals PERMISSION_GRANTED.
     */
    @Override
    public boolean isShareEnabled() {
        return this.shortcutEnabled
                && context
                        .checkCallingOrSelfPermission("com.android.launcher.permission.INSTALL_SHORTCUT") == 0;
    }

    // Looks in the launcher favorites for a shortcut that already starts this game
    @Override
    public boolean openExternalLink(String appId) {
        // Falls back to the top launcher package when no home package is resolved. A null
        // favorites Uri returns false, and the finally block still runs.
        boolean found = false;
        String sHomePkg = LauncherUtils.getHomePackageName(context);
        if (TextUtils.isEmpty(sHomePkg)) {
            sHomePkg = LauncherUtils.getTopLauncherPackage(context);
        }
        Cursor sCursor = null;
        String sIntent = null;
        try {
            Uri sFavoriteUri = LauncherUtils.getFavoritesUri(context, sHomePkg);
            if (sFavoriteUri == null) {
                return false;
            }
            sCursor = context.getContentResolver().query(
                    sFavoriteUri, new String[] { "intent" },
                    null, null, null);
            // A row matches only if its intent string contains appId, the start-game action and
            // this app's package name, all as plain substring tests. The first match ends the
            // scan.
            if (sCursor != null) {
                while (sCursor.moveToNext()) {
                    sIntent = sCursor.getString(0);
                    if (TextUtils.isEmpty(sIntent))
                        continue;
                    if (!sIntent.contains(appId)) {
                        continue;
                    }
                    if (!sIntent
                            .contains("com.tencent.tbs.gamesdk.ACTION_START_GAME")) {
                        continue;
                    }
                    if (!sIntent
                            .contains(context.getApplicationInfo().packageName)) {
                        continue;
                    }
                    found = true;
                    break;
                }
            }
        } catch (Exception sExcption) {
            // Any exception is printed, and the method returns whatever was found before it,
            // normally false; the cursor is closed on every path.
            sExcption.printStackTrace();
        } finally {
            if (sCursor != null)
                sCursor.close();
        }
        return found;
    }

    public void initShareCenters() {
        // Looper.prepare throws if the thread already has a Looper, hence the check. Afterwards
        // the calling thread always has one before the proxies are obtained.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        // With a host share center set, the built-in proxies are never loaded and shareChannels
        // keeps all four ids.
        if (shareCenter != null) {
            return;
        }

        // Each proxy is found by class name, and its static getInstance is invoked with a null
        // receiver. A missing class or method, or a result that is not an IHostShareCenter, leaves
        // the field null and is only printed.
        try {
            Class c = Class.forName("com.tencent.h5game.sdk.wxsupply.BuiltinWXAPIProxy");
            Method getinstancemethod = c.getMethod("getInstance");
            Object retobj = getinstancemethod.invoke(null);
            if ((retobj != null)
                    && ((retobj instanceof IHostShareCenter))) {
                this.wxShareCenter = ((IHostShareCenter) retobj);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        try {
            Class c = Class.forName("com.tencent.h5game.sdk.qcsupply.BuiltinQCAPIProxy");
            Method getinstancemethod = c.getMethod("getInstance");
            Object retobj = getinstancemethod.invoke(null);
            if ((retobj != null)
                    && ((retobj instanceof IHostShareCenter))) {
                this.qcShareCenter = ((IHostShareCenter) retobj);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        // Pruning keeps both the dialog and direct dispatch from offering channels with no proxy
        // behind them; for example, without the WX proxy only 4 and 3 remain.
        if (wxShareCenter == null) {
            shareChannels.remove(1);
            shareChannels.remove(8);
        }
        if (qcShareCenter == null) {
            shareChannels.remove(4);
            shareChannels.remove(3);
        }
    }

    @Override
    public boolean doOpenUrl(String url) {
        if (linkOpener != null) {
            return linkOpener.doOpenUrl(url);
        }

        if ((!url.startsWith("http://"))
                && (!url.startsWith("https://"))) {
            return false;
        }
        try {
            Uri sUri = Uri.parse(url);
            Intent sIntent = new Intent("android.intent.action.VIEW");
            sIntent.addCategory("android.intent.category.BROWSABLE");
            sIntent.setData(sUri);
            sIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(sIntent);
        } catch (Throwable sException) {
            sException.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public void share(Context context, int sShareType, String shareurl, final String sTitle,
            String sSummary, String sImageUrl, int shareDestChannel, ValueCallback callback) {
        if (shareCenter != null) {
            shareCenter.share(context, sShareType, shareurl, sTitle, sSummary, sImageUrl, shareDestChannel, callback);
            return;
        }

        // The ch parameter is added only when queryChannel is set and the URL has no ch value. For
        // example, queryChannel "abc" yields UrlUtils.addParamsToUrl(url, "ch=abc").
        Uri sUri = Uri.parse(shareurl);
        String chPid = sUri.getQueryParameter("ch");
        if (!TextUtils.isEmpty(queryChannel) && TextUtils.isEmpty(chPid)) {
            shareurl = UrlUtils.addParamsToUrl(shareurl, "ch=" + queryChannel);
        }
        // Channel 0, or an id missing from shareChannels, opens the chooser; an enabled id such as
        // 1 is dispatched directly.
        if (shareDestChannel == 0 || !shareChannels.contains(shareDestChannel)) {
            showShareDialog(context, sShareType, shareurl, sTitle, sSummary, sImageUrl, callback);
        } else {
            dispatchShare(context, sShareType, shareurl, sTitle, sSummary, sImageUrl, shareDestChannel, callback);
        }
    }

    @Override
    public boolean supportUserCenter() {
        // Without a host share center there is no user center: this returns false, and
        // visitUserCenter does nothing.
        if (shareCenter != null) {
            return shareCenter.supportUserCenter();
        }

        return false;
    }

    @Override
    public void visitUserCenter(int pageId, String params) {
        if (shareCenter != null) {
            shareCenter.visitUserCenter(pageId, params);
        }
    }
}
