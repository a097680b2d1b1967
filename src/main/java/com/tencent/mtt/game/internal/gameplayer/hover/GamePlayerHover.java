/*
 * Builds and runs the floating in-game hover: a draggable button, a menu and short message
 * bubbles, all held in one full-screen root layout that getView hands out. The combined status
 * lives in `state`, and in this class it is changed only through enterStatus, which accepts only
 * listed transitions. Changes are asked for by posting numbered messages to `handler`, a
 * MenuMessageHandler on the main looper. Child views report their transitions through
 * onPositionChanged, which turns them into more messages. Taps are routed through onClick to the
 * FloatMenuCallback. An account change clears the pending bubble and asks the FloatMenuManager for
 * new content.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.game.base.api2.DisplayUtil;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.ReportFacade;
import com.tencent.mtt.game.base.api2.ResourceFacade;
import com.tencent.mtt.game.base.model.GiftItem;
import com.tencent.mtt.game.base.thread.PrimaryThread;
import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.IGamePlayerDefaultService;
import com.tencent.mtt.game.internal.gameplayer.util.GamePlayerUtils;
import com.tencent.mtt.game.internal.login.GameAccountManager;

import java.util.List;

public class GamePlayerHover implements View.OnClickListener, GameAccountManager.AccountChangeListener, PositionListener {
    public static final String TAG = "r";
    private Activity activity;
    private FrameLayout rootLayout;
    /**
     * This is the last button position recorded by onMove, with x clamped. displayBubble and the
     * getters read it.
     */
    volatile int posX;
    volatile int posY;
    public FloatMenu mainMenu;
    MessageBubble bubble;
    /**
     * Holds the pending and shown bubbles and issues the advert request when the account changes.
     */
    FloatMenuManager messageQueue;
    /**
     * Set by displayBubble while a bubble it created is attached. When a newer bubble arrives, the
     * old one is replaced first.
     */
    boolean bubbleShown;
    /**
     * These two fields form a single slot for a deferred message. When checkPendingMsg sees a
     * status equal to pendingMsgCondition, it sends pendingMsg and resets both fields to -1, which
     * means empty.
     */
    private int pendingMsgCondition = -1;
    private int pendingMsg = -1;
    Handler handler;
    /**
     * Holds a bubble that was requested while the hover was in a transition or hidden, so it can
     * be shown later.
     */
    FloatMenuManager.OperationBubble pendingMessage;
    HoverButton hoverButton;
    /**
     * Starts as NONE. From NONE, enterStatus accepts only SHOWN.
     */
    HoverState state = HoverState.NONE;
    private android.graphics.Rect screenRect = new android.graphics.Rect();
    FloatMenuCallback playerActions;
    public volatile String qbId = "";
    // Set by GiftListCallback from a kind 1 menu item; the gift button opens it.
    String giftUrl = "";
    boolean hasGift;
    /**
     * Taken from the first gift item of type 3. The 0x306 menu button opens it in the host.
     */
    public volatile String exitUrl = "";
    public volatile boolean loginPending;
    GameStartInfo startInfo;
    /**
     * True exactly when the constructor found a type 3 item.
     */
    public volatile boolean hasPendingMessage;
    public boolean isMgame;

    /**
     * The states the button and menu share. enterStatus lists which earlier states may lead to
     * each one.
     */
    public enum HoverState {
        EXPANDING, EXPANDED, FOLDING, HIDING, HIDDEN, SHOWING, SHOWN, MOVING, NONE
    }

    /**
     * The task list is scanned only up to the first type 3 item. A null list leaves exitUrl empty
     * and hasPendingMessage false.
     */
    public GamePlayerHover(Activity context, GameStartInfo startInfo, List<GiftItem> tasks, FloatMenuCallback playerActions) {
        activity = context;
        isMgame = GamePlayerUtils.isMgamePackage(activity);
        this.playerActions = playerActions;
        this.startInfo = startInfo;
        this.hasPendingMessage = false;
        if (tasks != null) {
            for (GiftItem task : tasks) {
                if (task.type == 3) {
                    this.hasPendingMessage = true;
                    exitUrl = task.url;
                    break;
                }
            }
        }

        messageQueue = new FloatMenuManager(this);
        handler = new MenuMessageHandler(this, Looper.getMainLooper());
        // Takes the visible frame and then zeroes left and top, so the rect runs from the origin.
        // For example, a frame of (0,72,1080,1920) becomes (0,0,1080,1920). onMove clamps against
        // right, and displayBubble compares against centerX.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(screenRect);
        screenRect.left = 0;
        screenRect.top = 0;
        initViews();
    }

    /**
     * 显示/隐藏背景遮罩
     * @param visible 是否显示背景遮罩
     */
    void setMaskVisible(boolean visible) {
        if (visible) {
            // The mgame mask stays transparent, but the layout still becomes clickable, so a tap
            // outside the menu still folds it through FoldClickListener.
            rootLayout.setBackgroundColor(isMgame ? Color.TRANSPARENT : Color.parseColor("#B3000000"));
            rootLayout.setClickable(true);
            rootLayout.setOnClickListener(new FoldClickListener(this));
        } else {
            rootLayout.setBackgroundColor(Color.TRANSPARENT);
            rootLayout.setClickable(false);
        }
    }

    /**
     * Two sets of button styling are chosen by isMgame. The id 0x100 is what onClick matches the
     * hover button on. The menu is added after the button, so in the FrameLayout it is drawn above
     * the button, and it starts GONE.
     */
    private void initViews() {
        rootLayout = new MenuRootLayout(this, activity);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        hoverButton = new HoverButton(activity, this);
        hoverButton.setId(0x100);
        if (!isMgame) {
            hoverButton.setBackgroundDrawable(ResourceFacade.getDrawable("game_player_hover"));
            hoverButton.setButtonSize(44, 44);
            hoverButton.setEdgeGap(21);
            hoverButton.setEdgeMargin(50);
            hoverButton.setAlphas(0.8f, 1.0f, 0.5f);
        } else {
            hoverButton.setBackgroundDrawable(ResourceFacade.getDrawable("game_player_hover_mgame"));
            hoverButton.setButtonSize(29, 56);
            hoverButton.setEdgeGap(3);
            hoverButton.setEdgeMargin(50);
            hoverButton.setAlphas(1.0f, 0.5f, 0.7f);
        }
        hoverButton.setOnClickListener(this);
        hoverButton.setStatusListener(this);
        mainMenu = isMgame ? new GamePlayersMenuView(activity, this) : new MenuButtonsView(activity, this);
        mainMenu.setMenuPosition(0x200);
        mainMenu.setOnClickListener(this);
        mainMenu.setPositionListener(this);
        mainMenu.setVisibility(View.GONE);
        rootLayout.addView(hoverButton);
        rootLayout.addView(mainMenu.getMenuView());
    }

    /**
     * Arms the deferred slot so message 3 follows once status 10 is reported. Then it posts 1,
     * removing any queued 1 first so only one is waiting.
     */
    private void showHover() {
        pendingMsgCondition = 10;
        pendingMsg = 3;
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    public int getPosX() {
        return this.posX;
    }

    /**
     * For example, after showHover, checkPendingMsg(10) sends 3 and empties the slot.
     * checkPendingMsg(11) sends nothing and keeps the slot armed.
     */
    void checkPendingMsg(int curStatus) {
        LogFacade.logEvent(TAG, "checkPendingMsg: " + String.format("curMsg:%s pendingMsg:%s pendingMsgCond:%s", curStatus, pendingMsg, pendingMsgCondition));
        if (curStatus == pendingMsgCondition) {
            handler.sendEmptyMessage(pendingMsg);
            pendingMsg = -1;
            pendingMsgCondition = -1;
        }
    }

    /**
     * x is kept within [0, right - button width] only when the button and its layout params exist.
     * y is never clamped. For example, with right 1080 and width 132, cx 1000 becomes 948 and cx
     * -5 becomes 0.
     */
    public void onMove(int cx, int cy) {
        LogFacade.logEvent(TAG, "onMove: " + cx + "," + cy); //手指移动时的坐标值
        if (hoverButton != null && hoverButton.getLayoutParams() != null) {  //浮标视图存在时
            if (cx > getScreenRect().right - hoverButton.getLayoutParams().width) {  //手指移动距离超过屏幕右边界
                cx = getScreenRect().right - hoverButton.getLayoutParams().width; //将手指坐标设置为屏幕右边界值
            } else if (cx < 0) {   //超过屏幕左边界
                cx = 0;   //手指横坐标设置为左边界
            }
        }
        posX = cx;
        posY = cy;    //记录浮标坐标
    }

    /**
     * 显示临时消息气泡
     *
     * @param subtype 消息类型
     * @param msg     消息文本内容
     */
    public void showTimedBubble(int subtype, String msg, long showTime, String objectId) {
        // A timed bubble has type 2. It goes into the queue as the pending bubble, and the dot is
        // shown whatever the current state.
        FloatMenuManager.OperationBubble bubble = new FloatMenuManager.OperationBubble();
        bubble.type = 2;
        bubble.text = msg;
        bubble.expireTime = showTime;
        bubble.clickListener = new MenuItemClickListener(this, subtype, objectId);
        messageQueue.setPendingBubble(bubble);
        hoverButton.setDotVisible(true);
        // During HIDING, SHOWING or MOVING the bubble is only held in pendingMessage. When HIDDEN
        // it is held and message 1 is posted. In any other state, any queued 2 is cancelled and 21
        // is posted with the bubble as its obj.
        if (state == HoverState.HIDING || state == HoverState.SHOWING || state == HoverState.MOVING) {
            pendingMessage = bubble;
        } else if (state == HoverState.HIDDEN) {
            pendingMessage = bubble;
            handler.sendEmptyMessage(1);
        } else {
            handler.removeMessages(2);
            handler.obtainMessage(21, bubble).sendToTarget();
        }
    }

    /**
     * 显示消息气泡
     *
     * @param subtype 消息类型
     * @param msg     消息文本内容
     */
    public void showBubble(int subtype, String msg, String groupIcon, String groupId) {
        // A bubble with an icon marks the menu item keyed by that icon and clears the shown
        // bubble. A bubble without an icon becomes the shown bubble. The dot is shown in both
        // cases.
        FloatMenuManager.OperationBubble bubble = new FloatMenuManager.OperationBubble();
        bubble.type = 1;
        bubble.text = msg;
        bubble.imageUrl = groupIcon;  //群组图标
        bubble.clickListener = new MenuItemClickListener2(this, subtype, groupId, groupIcon);
        if (!TextUtils.isEmpty(bubble.imageUrl)) {
            mainMenu.setItemChecked(groupIcon, true);
            hoverButton.setDotVisible(true);
            messageQueue.setShownBubble(null);
        } else {
            messageQueue.setShownBubble(bubble);
            hoverButton.setDotVisible(true);
        }

        // Routes the bubble by state in the same way as showTimedBubble.
        if (state == HoverState.HIDING || state == HoverState.SHOWING || state == HoverState.MOVING) {
            pendingMessage = bubble;
        } else if (state == HoverState.HIDDEN) {
            pendingMessage = bubble;
            handler.sendEmptyMessage(1);
        } else {
            handler.removeMessages(2);
            handler.obtainMessage(21, bubble).sendToTarget();
        }
    }

    /**
     * A null message does nothing, and so does the mgame package. An existing bubble is torn down
     * first: queued 22 is cancelled, the view is removed and button moves are unblocked.
     */
    void displayBubble(FloatMenuManager.OperationBubble message) {
        if (message != null) {
            if (GamePlayerUtils.isMgamePackage(activity)) {
                return;
            } else if (bubbleShown) {
                handler.removeMessages(22);
                rootLayout.removeView(bubble);
                bubble = null;
                bubbleShown = false;
                hoverButton.setMoveBlocked(false);
            }
            bubbleShown = true;

            bubble = new MessageBubble(activity, message.text);
            // Only the non-mgame path reaches this point, so 44dp matches the button size set in
            // initViews. At density 3, 44dp is 132px. With posX 100, the button centre is 166,
            // which is less than centerX 540, so x is 232 and the bubble aligns right. y is posY +
            // 66, the button's vertical centre.
            int tipPositionX = posX + DisplayUtil.dpToPx(44) / 2 < screenRect.centerX() ?
                    posX + DisplayUtil.dpToPx(44) : posX;
            int tipPositionY = posY + DisplayUtil.dpToPx(44) / 2;
            bubble.setAlignRight(posX + DisplayUtil.dpToPx(44) / 2 < screenRect.centerX());
            bubble.setDismissListener(new MenuCloseCallback(this));
            bubble.setId(0x401);
            bubble.setOnClickListener(message.clickListener);
            bubble.show(rootLayout, tipPositionX, tipPositionY);
        }
    }

    /**
     * The user info is loaded by a MenuInfoTask posted on the PrimaryThread, not on the caller's
     * thread.
     */
    public void loadUserInfo(HoverCallback callback, IGamePlayerDefaultService service) {
        PrimaryThread.getInstance().post(new MenuInfoTask(this, service, callback));
    }

    /**
     * The exact pairs are checked first, so HIDING to HIDDEN posts 11 before the broader
     * HIDDEN/SHOWN/SHOWING/HIDING branch is reached. Only the move into MOVING changes `state`
     * directly. The other cases post messages.
     */
    @Override
    public void onPositionChanged(HoverState oldStatus, HoverState newStatus) {
        LogFacade.logEvent(TAG, "Child onStateChanged " + oldStatus + " - " + newStatus); //状态（浮标状态、菜单状态）发生改变
        if (oldStatus == HoverState.HIDING && newStatus == HoverState.HIDDEN) {
            handler.sendEmptyMessage(11);
        } else if (oldStatus == HoverState.SHOWING && newStatus == HoverState.SHOWN) {
            handler.sendEmptyMessage(10);
        } else if (oldStatus == HoverState.EXPANDING && newStatus == HoverState.EXPANDED) {
            handler.sendEmptyMessage(12);
        } else if (oldStatus == HoverState.FOLDING && newStatus == HoverState.NONE) {
            handler.sendEmptyMessage(10);
            if (playerActions != null) {
                playerActions.onMenuClose();
            }
        } else if (oldStatus == HoverState.HIDDEN || oldStatus == HoverState.SHOWN
                || oldStatus == HoverState.SHOWING || oldStatus == HoverState.HIDING) {
            if (newStatus == HoverState.MOVING) {  //浮标视图或菜单状态设置为正在移动
                handler.removeMessages(2);
                enterStatus(HoverState.MOVING);
            }
        } else if (oldStatus == HoverState.MOVING) {
            if (newStatus == HoverState.SHOWN) {
                //只有用户手动移动了图标，我们才上报一下
                handler.sendEmptyMessage(10);
                ReportFacade.report("ASCD04");
            }
        }
    }

    /**
     * The login flag, qbId, the pending bubble and the dot are reset before the uin check, so an
     * empty uin still clears them. Only a non-empty uin requests adverts for the game.
     */
    @Override
    public void onAccountChanged(String uin, String openId, String nickname) {
        LogFacade.logEvent(TAG, "onLogin " + String.format("qbId:%s\tqbOpenId:%s", uin, openId));
        loginPending = false;
        qbId = "";
        messageQueue.setPendingBubble(null);
        hoverButton.setDotVisible(false);
        if (TextUtils.isEmpty(uin)) {
            return;
        }
        if (messageQueue != null) {
            messageQueue.requestAdvert(startInfo.gameId, uin, new GiftListCallback(this, nickname));
        }
    }

    /**
     * 切换显示/隐藏浮标状态
     *
     * @param fold 是否需要折叠
     */
    public void toggleHover(boolean fold) {
        // Folding is asked for only from EXPANDED, and any queued 4 is replaced. The HIDDEN and
        // SHOWN checks that follow are independent and do not match EXPANDED, so at most one
        // branch acts.
        if (fold && state == HoverState.EXPANDED) {
            handler.removeMessages(4);
            handler.sendEmptyMessage(4);
            ReportFacade.report("ASCD03");
        }
        if (state == HoverState.HIDDEN) {
            showHover();
        } else if (state == HoverState.SHOWN) {
            handler.removeMessages(3);
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * 当前浮窗状态切换到指定状态
     * @param state 目标状态
     * @return 是否允许切换
     */
    boolean enterStatus(HoverState state) {
        // A transition is allowed only if it is on this whitelist. NONE has no case, so it is
        // always refused as a target. No state may re-enter itself. For example, SHOWN to
        // EXPANDING is accepted, while EXPANDING to SHOWN returns false and leaves `state`
        // unchanged.
        boolean allow = false;
        switch (state) {
            case SHOWING:
                if (this.state == HoverState.HIDDEN) {  //菜单已经设置为隐藏状态的话，则可以正在显示
                    allow = true;
                }
                break;
            case SHOWN:
                if (this.state == HoverState.NONE || this.state == HoverState.SHOWING || this.state == HoverState.FOLDING  //菜单状态无状态、正在显示、正在折叠时
                        || this.state == HoverState.MOVING) {   //菜单状态正在移动时，则设置菜单为已显示
                    allow = true;
                }
                break;
            case HIDING:
                if (this.state == HoverState.SHOWN) {  //菜单已经显示时可以切换到隐藏状态
                    allow = true;
                }
                break;
            case HIDDEN:
                if (this.state == HoverState.HIDING) {   //菜单正在隐藏过程切换到完全隐藏状态
                    allow = true;
                }
                break;
            case EXPANDING:
                if (this.state == HoverState.SHOWN) {    //菜单已经显示切换到展开（中）状态
                    allow = true;
                }
                break;
            case EXPANDED:
                if (this.state == HoverState.EXPANDING) {    //菜单正在展开（中）切换到展开状态
                    allow = true;
                }
                break;
            case FOLDING:
                if (this.state == HoverState.EXPANDED) {
                    allow = true;
                }
                break;
            case MOVING:
                //展开过程中不允许移动
                if (this.state == HoverState.HIDDEN || this.state == HoverState.SHOWN
                        || this.state == HoverState.SHOWING || this.state == HoverState.HIDING) {
                    allow = true;
                }
                break;
        }
        LogFacade.logEvent(TAG, "enterStatus: " + this.state + "-" + state + " - " + allow);
        if (allow) {
            this.state = state;
        }
        return allow;
    }


    public int getPosY() {
        return this.posY;
    }

    public void setRootVisibility(int visibility) {
        rootLayout.setVisibility(visibility);
    }

    /**
     * Returns the field itself, so a caller that changes it also changes onMove's clamping and the
     * bubble's side.
     */
    public android.graphics.Rect getScreenRect() {
        return this.screenRect;
    }

    public View getView() {
        return rootLayout;
    }

    public void bringRootToFront() {
        if (rootLayout != null) {
            rootLayout.bringToFront();
        }
    }

    /**
     * 浮标或者菜单按钮点击事件处理
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        LogFacade.logEvent(TAG, "onClick ID: " + v.getId());
        int buttonId = v.getId();
        // When the menu has exactly one item, tapping the hover acts as a tap on that item. For
        // example, if the only item is 0x305, tapping the hover runs exit directly.
        if (buttonId == 0x100) {    //hover浮标按钮
            List<View> buttons = mainMenu.getItems();
            if (buttons.size() == 1) {
                buttonId = buttons.get(0).getId();
            }
        }
        switch (buttonId) {
            // The hover button returns early, so it never posts the closing message 4.
            case 0x100: //浮标按钮
                LogFacade.logEvent(TAG, "HoverButton onClick");
                if (state == HoverState.SHOWN) {
                    handler.sendEmptyMessage(3);
                } else if (state == HoverState.HIDDEN) {
                    showHover();
                }
                ReportFacade.report("ASCD02");
                return;
            case 0x200: //主菜单按钮
                LogFacade.logEvent(TAG, "MainButton onClick");
                break;
            case 0x303: //社区菜单按钮
                LogFacade.logEvent(TAG, "SubButton onClick community");
                if (playerActions != null) {
                    playerActions.onMenuTopicCircle();
                }
                ReportFacade.report("ASCD14");
                break;
            case 0x302: //礼包菜单按钮
                LogFacade.logEvent(TAG, "SubButton onClick gift");
                if (playerActions != null) {
                    playerActions.openUrl(giftUrl);
                }
                ReportFacade.report("ASCD16");
                break;
            case 0x305: //退出游戏菜单按钮
                LogFacade.logEvent(TAG, "SubButton onClick exit");
                ReportFacade.report("ASCD05");
                if (playerActions != null) {
                    playerActions.onMenuExit();
                }
                break;
            case 0x304: //分享按钮
                LogFacade.logEvent(TAG, "SubButton onClick share");
                if (playerActions != null) {
                    playerActions.onMenuShare();
                }
                ReportFacade.report("ASCD07");
                break;
            // This is 0x306. It opens exitUrl in the host and sends no report.
            case 0x303 + 3: //打开exitUrl的菜单按钮
                LogFacade.logEvent(TAG, "SubButton onClick exit");
                if (playerActions != null) {
                    playerActions.openUrlInHost(exitUrl);
                }
                break;
            case 0x301: //个人中心菜单按钮
                LogFacade.logEvent(TAG, "SubButton onClick usercenter");
                if (playerActions != null) {
                    playerActions.onUserCenterRequest();
                }
                ReportFacade.report("ASCD15");
                break;
            // Unknown ids return without posting 4.
            default:
                return;
        }
        // Every handled menu id, including 0x200, ends by posting message 4.
        handler.sendEmptyMessage(4);
    }

    /**
     * 浮标/泡泡状态回调操作
     */
    public interface HoverCallback {
        /**
         * A single-callback interface for hover or bubble actions.
         */
        void onHoverAction();
    }
}
