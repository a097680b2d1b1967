/*
 * Builds the expanded hover menu: a round menu button plus a vertical column of item buttons, each
 * with a text label beside it. Items are registered through setMenuInfo and addItem into
 * allButtons and allLabels. getItems filters these into the buttons and labels actually shown, and
 * expand refreshes that filter before posting message 1 to a main-looper handler, while collapse
 * posts message 2. layoutItems places the column above or below the host's position and animates
 * each item out, and animateCollapse slides them back; both replace counter with a ButtonCounter
 * sized at two per shown item. A click on any button clears its red dot and is passed on to one
 * outside listener.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mtt.game.base.api2.DisplayUtil;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.ResourceFacade;
import com.tencent.mtt.game.export.utils.info.GameMenuInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 游戏内的悬浮球视图。
 */
public class MenuButtonsView extends RelativeLayout implements View.OnClickListener, FloatMenu {
    /**
     * Sizes are converted from dp to pixels once per instance; the menu button is 44dp and each
     * item 30dp, so centring an item on the menu button uses an offset of (44 - 30) / 2 = 7dp.
     */
    private int buttonSize = DisplayUtil.dpToPx(44);
    private int itemSize = DisplayUtil.dpToPx(30);
    private int labelGap = DisplayUtil.dpToPx(11);
    private int itemGap = DisplayUtil.dpToPx(11);
    private int textSize = DisplayUtil.dpToPx(13);
    private int labelPadding = DisplayUtil.dpToPx(4);
    private int labelWidth = DisplayUtil.dpToPx(150);
    /**
     * Labels are as tall as an item button, so their vertically centred text lines up with it.
     */
    private int labelHeight = itemSize;
    /**
     * Animation step in milliseconds: label fades take one step, and each item's slide time and
     * start delay are multiples of it.
     */
    private final long animDuration = 50L;

    GamePlayerHover host;
    private PositionListener statusListener;
    /**
     * Index-paired lists of the views currently shown, rebuilt on every getItems call; layoutItems
     * and animateCollapse read them, so getItems must have run first.
     */
    private List buttons;
    private List labels;
    private GamePlayerHover.HoverState status = GamePlayerHover.HoverState.NONE;
    private Activity activity;
    private MenuButton menuButton;
    private OnClickListener clickListener;

    /**
     * Every registered item and label, in synchronized lists; getItems picks the shown subset from
     * these.
     */
    private List allButtons;
    private List allLabels;

    Handler handler;

    public MenuButtonsView(Activity activity, GamePlayerHover host) {
        super(activity);
        this.activity = activity;
        this.host = host;
        // The handler is bound to the main looper, so its messages are handled on the UI thread
        // whichever thread calls expand or collapse.
        handler = new HoverMessageHandler(this, Looper.getMainLooper());
        allButtons = Collections.synchronizedList(new ArrayList());
        allLabels = Collections.synchronizedList(new ArrayList());
        createMenuButton();
    }

    // move this item to the target position
    private void animateItem(int index, long duration, final long delay, int targetX, int targetY) {
        MenuButton buttonView = (MenuButton) buttons.get(index);
        TextView labelView = (TextView) labels.get(index);

        // The button slides to the collapse point over duration after delay, while its label fades
        // out in a single step after the same delay.
        buttonView.animate().setDuration(duration).setInterpolator(new LinearInterpolator()).translationX((float) targetX).translationY((float) targetY).setStartDelay(delay).start();
        labelView.animate().setDuration(animDuration).setInterpolator(new LinearInterpolator()).alpha(0.0f).setStartDelay(delay).start();
    }

    private void showItem(int index, long duration, long delay, int targetY, Animator.AnimatorListener listener) {
        MenuButton buttonView = (MenuButton) buttons.get(index);
        TextView labelView = (TextView) labels.get(index);
        // Buttons start stacked on the menu button, where layoutItems placed them, and slide only
        // vertically to targetY with no start delay.
        buttonView.setVisibility(View.VISIBLE);
        buttonView.animate().setDuration(duration).setInterpolator(new LinearInterpolator()).translationY((float) targetY).setStartDelay(0).setListener(listener).start();
        // The label jumps straight to its row and is revealed by fading in after delay; the same
        // listener is attached to both the button animation and the label animation.
        ViewTransforms.setViewTranslationY(labelView, targetY);
        labelView.setVisibility(View.VISIBLE);
        labelView.animate().setDuration(animDuration).setInterpolator(new LinearInterpolator()).alpha(1.0f).setStartDelay(delay).setListener(listener).start();
    }

    private void createMenuButton() {
        menuButton = new MenuButton(activity);
        menuButton.setOnClickListener(this);
        menuButton.setButtonSize(buttonSize);
        Bitmap bitmap = ResourceFacade.loadBitmap("game_player_hover");
        menuButton.setImageBitmap(bitmap);
    }

    @Override
    public List getItems() {
        // A "gift" item is kept only while host.loginPending is set, and a "moregame" item only
        // while host.hasPendingMessage is set; all other items are kept. Each kept button is
        // paired with the allLabels entry at its own index, and the returned list is a separate
        // copy of the shown buttons.
        List list = Collections.synchronizedList(new ArrayList());
        buttons = Collections.synchronizedList(new ArrayList());
        labels = Collections.synchronizedList(new ArrayList());
        MenuButton si;

        for (int index = 0; index < allButtons.size(); index++) {
            si = (MenuButton) allButtons.get(index);
            if (host.loginPending) {

            } else {
                if ("gift".equals(si.getName())) {
                    continue;
                }
            }
            if (host.hasPendingMessage) {

            } else {
                if ("moregame".equals(si.getName())) {
                    continue;
                }
            }
            buttons.add(si);
            labels.add(allLabels.get(index));
        }
        list.addAll(buttons);
        return list;
    }

    @Override
    public void setMenuPosition(int position) {
        // The position value is stored as the menu button's view id.
        menuButton.setId(position);
    }

    public void addItem(int layer, int id, Bitmap bitmap, String labelText, String name) {
        MenuButton button = new MenuButton(activity);
        button.setImageBitmap(bitmap);
        button.setId(id);
        button.setName(name);
        button.setOnClickListener(this);
        button.setButtonSize(itemSize);
        // layer is an index into allButtons and must lie between 0 and allButtons.size(),
        // otherwise add throws IndexOutOfBoundsException.
        allButtons.add(layer, button); // layer 为0时表示加最前面

        // Labels are single-line, ellipsized at the end, white, labelWidth by labelHeight, and
        // appended in registration order.
        TextView label = new TextView(activity);
        label.setSingleLine();
        label.setText(labelText);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setEms(10);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        label.setPadding(labelPadding, 0, labelPadding, 0);
        label.setLayoutParams(new LayoutParams(labelWidth, labelHeight));
        allLabels.add(label);
    }

    @Override
    public void setMenuInfo(GameMenuInfo menuInfo) {
        // Entry i is inserted at position i, so items keep the maps' order. The view id is the
        // type plus 768; for example, type 2 gives id 770.
        for (byte i = 0; i < menuInfo.titleMap.size(); i++) {
            addItem(i, (Integer) menuInfo.typeMap.get(i) + 768, (Bitmap) menuInfo.bitmapMap.get(i), (String) menuInfo.titleMap.get(i), (String) menuInfo.nameMap.get(i));
        }
    }

    @Override
    public void setPositionListener(PositionListener listener) {
        this.statusListener = listener;
    }

    void setStatus(GamePlayerHover.HoverState statusTo) {
        // Repeated requests for the current state are ignored, so the listener hears only real
        // transitions, with the old and the new state.
        if (status == statusTo) return;
        LogFacade.logEvent("GamePlayerMenuBtnsView", "enterStatus: " + status + " - " + statusTo);
        GamePlayerHover.HoverState statusFrom = status;
        status = statusTo;
        if (statusListener != null) {
            statusListener.onPositionChanged(statusFrom, statusTo);
        }
    }

    @Override
    public void setItemChecked(String name, boolean checked) {
        // A null or empty name does nothing. Only the first registered button with that name
        // changes, whether or not it is currently shown.
        if (!TextUtils.isEmpty(name)) {
            for (Object tmp : allButtons) {
                MenuButton tmpBtn = (MenuButton) tmp;
                if (name.equals(tmpBtn.getName())) {
                    tmpBtn.setDotShown(checked);
                    return;
                }
            }
        }
    }

    @Override
    public void expand() {
        // Refreshes the shown lists from the current host flags before message 1 is posted.
        getItems();
        handler.sendEmptyMessage(1);
    }

    @Override
    public void collapse() {
        handler.sendEmptyMessage(2);
    }

    @Override
    public View getMenuView() {
        return this;
    }

    // 设置点击事件
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The menu button and every item report to onClick here, which clears the dot and then
        // passes the click on to listener.
        clickListener = listener;
        menuButton.setOnClickListener(this);

        for (Object btn : allButtons) {
            ((MenuButton) btn).setOnClickListener(this);
        }
    }

    void layoutItems() {
        int i;
        int childY;
        int vertiBtnY;
        int vertiBtnX;
        // The layout starts empty each time and the shown views are re-added below, so repeated
        // calls do not stack children.
        removeAllViews();
        setVisibility(View.VISIBLE);
        // Total column height is the menu button, all items, the gaps between items, and the gap
        // after the menu button; with 3 items in dp this is 44 + 3*30 + 2*11 + 11 = 167.
        int allHeight = (buttonSize + (itemSize * buttons.size()) + (itemGap * (buttons.size() - 1)) + labelGap);
        // The column opens upward when the host sits in the lower half of the screen. Labels go to
        // the right of the items when the host sits in the left half.
        boolean orientUp = host.getPosY() > host.getScreenRect().bottom / 2;
        boolean buttonOnLeft;
        if (host.getPosX() > host.getScreenRect().right / 2) {
            buttonOnLeft = false;
        } else {
            buttonOnLeft = true;
        }
        int beginSize = buttons.size();
        vertiBtnX = host.getPosX();
        vertiBtnY = host.getPosY();

        if (orientUp) {
            // Opening upward needs allHeight of room down to the menu button's bottom. With less
            // room, the menu button moves down to allHeight - buttonSize, but no lower than the
            // screen bottom minus its own size.
            if (host.getPosY() < allHeight) {
                vertiBtnY = allHeight - buttonSize;

                if (vertiBtnY > host.getScreenRect().bottom) {
                    vertiBtnY = host.getScreenRect().bottom - buttonSize;
                }
            }
        } else {
            // Opening downward, the whole column is pulled up so that it ends at the screen
            // bottom, and its top is never placed above 0.
            if (host.getPosY() + allHeight > host.getScreenRect().bottom) {
                vertiBtnY = host.getScreenRect().bottom - allHeight;

                // 再次做保护
                if (vertiBtnY < 0) {
                    vertiBtnY = 0;
                }
            }
        }
        // The host is told the possibly moved menu position before the child offsets are applied.
        host.onMove(vertiBtnX, vertiBtnY);
        // From here on, vertiBtnX and vertiBtnY are the item origin, 7dp inside the menu button so
        // that items are centred on it; the menu button itself is translated back by the same
        // offset.
        vertiBtnX += (buttonSize - itemSize) / 2;
        vertiBtnY += (buttonSize - itemSize) / 2;
        // Expects two increments per shown item before its callback runs.
        counter = new ButtonCounter(beginSize * 2, new MenuExpandListener(this));
        ViewTransforms.setViewTranslationX(menuButton, (float) (vertiBtnX - (buttonSize - itemSize) / 2));
        ViewTransforms.setViewTranslationY(menuButton, (float) (vertiBtnY - (buttonSize - itemSize) / 2));

        // All items start hidden behind the menu button, at the centred origin.
        for (MenuButton button : (List<MenuButton>) buttons) {
            ViewTransforms.setViewTranslationX(button, (float) vertiBtnX);
            ViewTransforms.setViewTranslationY(button, (float) vertiBtnY);
        }

        // On the left side, each label starts at the item's right edge. On the right side, each
        // label ends at the item's left edge. In both cases the text is aligned toward the item.
        if (buttonOnLeft) {
            for (TextView label : (List<TextView>) labels) {
                ViewTransforms.setViewTranslationX(label, (float) (vertiBtnX + itemSize));
                label.setGravity(Gravity.LEFT | Gravity.CENTER);
                // Labels start fully transparent, and showItem fades them in.
                ViewTransforms.setViewAlpha(label, 0f);
            }
        } else {
            for (TextView label : (List<TextView>) labels) {
                ViewTransforms.setViewTranslationX(label, (float) (vertiBtnX - label.getLayoutParams().width));
                label.setGravity(Gravity.RIGHT | Gravity.CENTER);
                ViewTransforms.setViewAlpha(label, 0f);
            }
        }

        // Views added later draw on top, so each label goes under its button, and the menu button
        // is added last to stay above the whole column.
        if (!orientUp) {// 向下扩展
            for (i = beginSize - 1; i >= 0; i--) {
                addView((TextView) labels.get(i));
                addView((MenuButton) buttons.get(i));
            }
            addView(menuButton);

            Animator.AnimatorListener expandListener = new ExpandAnimListener(this);

            for (i = 0; i < beginSize; i++) {
                // Item i lands at menu top + buttonSize + labelGap + i * (itemSize + itemGap); in
                // dp, item 0 lands 55 below the menu top and item 1 lands 96 below it. Item i uses
                // (i + 1) * 50ms for both its slide time and its delay, so farther items slide
                // longer and start later.
                childY = vertiBtnY - (buttonSize - itemSize) / 2 + buttonSize + itemSize * i;
                childY += labelGap;
                childY += (itemGap * i);
                showItem(i, (i + 1) * animDuration, (i + 1) * animDuration, childY, expandListener);
            }
        } else {
            // Upward, item 0 ends farthest from the menu button.
            for (i = 0; i < beginSize; i++) {
                addView((TextView) labels.get(i));
                addView((MenuButton) buttons.get(i));
            }
            addView(menuButton);
            Animator.AnimatorListener foldListener = new FoldAnimListener(this);

            for (i = beginSize - 1; i >= 0; i--) {
                // Applying the 7dp offset twice and subtracting buttonSize gives about -itemSize.
                // The last item therefore sits itemSize + labelGap (41dp) above the menu top, and
                // each earlier item sits another itemSize + itemGap (41dp) higher. The item
                // nearest the menu animates first and fastest.
                childY = vertiBtnY + (buttonSize - itemSize) / 2 - buttonSize;
                childY -= ((itemSize * (beginSize - i - 1)) + labelGap + (itemGap * (beginSize - i - 1)));
                showItem(i, (beginSize - i) * animDuration, (beginSize - i) * animDuration, childY, foldListener);
            }
        }
    }

    void animateCollapse() {
        int i;
        int size = buttons.size();
        // The collapse target is the centred item origin, derived from the menu button's current
        // translation.
        int x = (int) ViewTransforms.getTranslationX(menuButton) + (buttonSize - itemSize) / 2;
        int y = (int) ViewTransforms.getTranslationY(menuButton) + (buttonSize - itemSize) / 2;
        counter = new ButtonCounter(size * 2, new MenuHideListener(this));

        // If the first item lies below that point, the column was opened downward. In both
        // branches the farthest item starts at once and the nearest waits longest; with 3 items
        // downward, item 2 gets 150ms with no delay and item 0 gets 50ms after a 100ms delay.
        if (size > 0 && ViewTransforms.getTranslationY((View) buttons.get(0)) > y) {
            for (i = size - 1; i >= 0; i--) {
                animateItem(i, (i + 1) * animDuration, (size - i - 1) * animDuration, x, y);
            }
        } else {
            for (i = 0; i < size; i++) {
                animateItem(i, (size - i) * animDuration, i * animDuration, x, y);
            }
        }
    }

    ButtonCounter counter;

    /**
     * Counts completion reports and calls its callback when done reaches total, then resets done
     * so that another round of total calls triggers it again.
     */
    static class ButtonCounter {
        private volatile int total; // 需要完成的次数
        private volatile int done; // 已完成的次数
        private CompletionCallback callback;

        public interface CompletionCallback {
            public void onComplete();
        }

        public ButtonCounter(int total, CompletionCallback callback) {
            this.total = total;
            this.done = 0;
            this.callback = callback;
        }

        public void increment() {
            done++;

            // The equality test fires the callback exactly on the total-th call of a round.
            if (done == total) {
                if (callback != null) {
                    callback.onComplete();
                }
                reset();
            }
        }

        public void reset() {
            this.done = 0;
        }
    }

    /**
     * Image button that can show a red dot, used both for the menu button and for every item; size
     * tracks the last size set, so the dot scales with the button.
     */
    public class MenuButton extends ImageView {
        private Paint paint = new Paint();
        private volatile boolean selected;

        private String name = null;
        private int size = MenuButtonsView.this.buttonSize;

        public MenuButton(Activity activity) {
            super(activity);
            setWillNotDraw(false);
        }

        public String getName() {
            return name;
        }

        /**
         * Stores the size and applies it as fixed square layout params.
         */
        public void setButtonSize(int buttonSize) {
            size = buttonSize;
            setLayoutParams(new RelativeLayout.LayoutParams(buttonSize, buttonSize));
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDotShown(boolean checked) {
            // postInvalidate allows this to be called off the UI thread; the dot changes on a
            // later frame.
            selected = checked;
            postInvalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // 显示红点
            if (selected) {
                // The dot sits 14.6% of the size from the top. It is drawn on the left when the
                // button is translated past the middle of the host's screen and on the right
                // otherwise, so it always faces the screen centre. For a 90px button, 90 * 0.146 =
                // 13.14 is truncated to 13 on the left, or 76 on the right.
                float cx = (int) (ViewTransforms.getTranslationX(this) > MenuButtonsView.this.host.getScreenRect().width() / 2 ? size * 0.146 : size - size * 0.146);
                float cy = (int) (size * 0.146);
                paint.setColor(Color.RED);
                paint.setAntiAlias(true);
                canvas.drawCircle(cx, cy, DisplayUtil.dpToPx(3), paint);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Any click clears that button's dot before the outside listener sees it, so a checked
        // item loses its marker once tapped.
        if (view instanceof MenuButton) {
            ((MenuButton) view).setDotShown(false);
        }
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }
}
