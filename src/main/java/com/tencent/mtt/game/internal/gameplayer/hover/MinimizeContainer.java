/*
 * Floating minimized button for the game player, added straight to the activity's decor view. It
 * holds a FlipButton and, while minimized, a MinimizeTips text strip beside it. enterStatus runs a
 * four-state machine: 1 plain button, 4 tips showing, 3 tips shown, 2 tips hiding. minimize goes
 * from 1 to 4 and toggles the FlipButton; its onHidden callback attaches and shows the tips, and
 * the tips' onShowEnd moves to 3. restore goes from 3 to 2 and hides the tips; onHideEnd toggles
 * the FlipButton back, and its onShown callback moves to 1, which saves the position and removes
 * the view. A request made during a transition is held in pendingStatus and replayed when that
 * transition ends.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.game.base.api2.DisplayUtil;
import com.tencent.mtt.game.base.api2.LogFacade;

public class MinimizeContainer extends HoverButton2 implements FlipButton.FlipListener, MinimizeTips.TipsListener {

    public GamePlayerHover host;
    private FlipButton content;
    private MinimizeTips tips;
    public static int DEFAULT_SIZE = 100;

    /**
     * The saved position starts far off-screen until onPositionSaved stores a real one.
     */
    private int savedX = -10000;
    private int savedY = -10000;
    private int status = 1;// 开始是按钮
    /**
     * -1 means no queued request; otherwise it holds 2 or 4, replayed by exitRestoring or
     * enterRestored.
     */
    private int pendingStatus = -1;
    private int width;
    private int height;

    public MinimizeContainer(Context context, float density, MinButtonListener listener, GamePlayerHover host) {
        super(context, density);
        // The drag bounds cover the full screen, and moveTo clamps against them.
        setBounds(0, 0, DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
        this.listener = listener;
        this.host = host;
        content = new FlipButton(context);
        content.setListener(this);
        content.setId(10000);
        content.setClickable(false);
        // The container starts exactly at the FlipButton's minimum size, and addToDecor uses these
        // values as its layout size.
        width = content.getMinSize();
        height = content.getMinSize();
        addView(content, new FrameLayout.LayoutParams(width, height));

        setBackgroundDrawable(null);

        addToDecor();
    }

    /**
     * 添加提示文字
     */
    private void attachTips() {
        if (tips == null) {
            tips = new MinimizeTips(getContext());
            tips.setId(10001);
            tips.setClickable(false);
        }
        // The strip's icon width is the content's current height, which reads 0 until the content
        // has been laid out.
        tips.measure(content.getHeight());
        tips.setListener(this);
        int side = computeSide();
        tips.setSide(side);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tips.getExpandedWidth(), tips.getIconWidth());
        // side 1: right half of the screen, side 2: left half
        if (side == 1) {
            // On the right half the container grows leftward: it shifts left by the extra width so
            // the icon keeps its screen position, and the icon is pinned to the right edge. For
            // example, an expanded width of 357 with a 90 icon moves it 267 left.
            int widthDelta = tips.getExpandedWidth() - content.getMinSize();
            moveTo((int) ViewTransforms.getTranslationX(this) - widthDelta, (int) ViewTransforms.getTranslationY(this));
            FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) content.getLayoutParams();
            contentParams.gravity = Gravity.RIGHT | Gravity.CENTER;
            content.setLayoutParams(contentParams);
        } else if (side == 2) {
            FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) content.getLayoutParams();
            contentParams.gravity = Gravity.LEFT | Gravity.CENTER;
            content.setLayoutParams(contentParams);
        }
        // Only the container's width grows to the strip's width; its height stays as it was.
        ViewGroup.LayoutParams laparams = getLayoutParams();
        if (laparams != null) {
            laparams.width = tips.getExpandedWidth();
        }
        addView(tips, params);

        tips.show();

        // The strip is added after the icon, so the icon is brought back above it.
        content.bringToFront();
    }

    private void hideTips() {
        if (tips != null) {
            tips.hide();
        }
    }

    @Override
    public void refreshDot() {
    }

    private ViewGroup findDecorView() {
        if (getContext() instanceof Activity) {
            View view = ((Activity) getContext()).getWindow().getDecorView();
            if (view instanceof ViewGroup) {
                return (ViewGroup) view;
            }
        }
        return null;
    }

    // 2 when this view is on the left half of the screen, otherwise 1
    private int computeSide() {
        int screenWidth = DisplayUtil.getScreenWidth();
        int[] pos = new int[2];
        View v = this;
        v.getLocationOnScreen(pos);
        // A view exactly at the middle counts as the right side.
        if (pos[0] < screenWidth / 2) {
            return 2;
        }
        return 1;
    }

    // keep the view inside the bounds, then move it
    @Override
    protected void moveTo(int posX, int posY) {
        // Width and height come from the current layout params and are 0 when there are none.
        // Horizontally, up to half the width may hang past either bound; vertically, the whole
        // view stays inside. With bounds 0..1080 and width 200, x -150 becomes -100 and x 1000
        // becomes 980.
        int width = 0;
        int height = 0;
        if (getLayoutParams() != null) {
            width = getLayoutParams().width;
        }
        if (getLayoutParams() != null) {
            height = getLayoutParams().height;
        }

        // check x
        if (posX < bounds.left - width / 2) {
            posX = bounds.left - width / 2;
        } else if (posX + width > bounds.right + width / 2) {
            posX = bounds.right - width / 2;
        }
        // check y
        if (posY < bounds.top) {
            posY = bounds.top;
        } else if (posY + height > bounds.bottom) {
            posY = bounds.bottom - height;
        }
        LogFacade.logEvent("ricePoint", "moveTo x" + posX + " y" + posY);
        ViewTransforms.setViewTranslationX(this, posX);
        ViewTransforms.setViewTranslationY(this, posY);
    }

    public void savePosition() {
        onPositionSaved((int) ViewTransforms.getTranslationX(this), (int) ViewTransforms.getTranslationY(this));
    }

    protected void addToDecor() {
        ViewGroup decorView = findDecorView();

        if (decorView != null) {
            // Nothing is added when the context is not an Activity.
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(width, height);
            decorView.addView(this, param);
            bringToFront();
        }
    }

    protected void removeFromParent() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    // call this method to minimize game player
    public void minimize() {
        enterStatus(4);
    }

    // call this method to restore game player
    public void restore() {
        enterStatus(2);
    }

    protected void enterMinimized() {
        if (listener != null) {
            listener.onMinimizeStart();
        }
        content.toggle();
    }

    protected void onTipsHidden() {
        hideTips();
    }

    protected void exitRestoring() {
        // A restore requested while the tips were still showing is replayed now that they are
        // fully shown.
        if (pendingStatus == 2) {
            restore();
        }
        pendingStatus = -1;
    }

    protected void enterRestored() {
        // A minimize requested while the tips were hiding is replayed instead of finishing the
        // restore. Otherwise the position is saved to the host, the view leaves its parent, and
        // the listener hears that the restore has ended.
        if (pendingStatus == 4) {
            minimize();
        } else {
            savePosition();
            removeFromParent();
            if (listener != null) {
                listener.onRestoreEnd();
            }
        }
        pendingStatus = -1;
    }

    /**
     * Only the moves 1→4, 4→3, 3→2 and 2→1 change status. A request for 4 while in 2, or for 2
     * while in 4, is queued. Any other request for 2 or 4 clears the queue, and other requests for
     * 3 or 1 are ignored.
     */
    public void enterStatus(int statusTo) {
        LogFacade.logEvent("GameMinimizeContainer", "enterStatus mstatus:" + status + " status:" + statusTo);
        // 状态: 1 按钮 2 提示隐藏中 3 提示显示后 4 提示显示中
        // 先处理状态是4的
        if (statusTo == 4) {
            if (status == 1) {
                status = statusTo;
                enterMinimized();
            } else if (status == 2) {
                pendingStatus = statusTo;// 等待提示文字隐藏完成
            } else {
                pendingStatus = -1;
            }
        } else if (statusTo == 3) {
            if (status == 4) {
                status = statusTo;
                exitRestoring();
            }
        } else if (statusTo == 2) {
            if (status == 3) {
                status = statusTo;
                onTipsHidden();
            } else if (status == 4) {
                pendingStatus = statusTo;// 等待提示文字显示完成
            } else {
                pendingStatus = -1;
            }
        } else if (statusTo == 1) {
            if (status == 2) {
                status = statusTo;
                enterRestored();
            }
        }
    }

    @Override
    public void onShowStart() {
    }

    @Override
    public void onShowEnd() {
        // The tips have finished expanding; this only matters while the state is still 4.
        if (status == 4) {
            enterStatus(3);
        }
    }

    @Override
    public void onHideStart() {
    }

    @Override
    public void onHideEnd() {
        if (status == 2) {
            // Flips the FlipButton back, then undoes attachTips: the width returns to the icon
            // size, and on the right side the leftward shift and the right pinning are reversed.
            content.toggle();
            // 删除tips
            if (tips != null) {
                ViewGroup.LayoutParams laparams = getLayoutParams();
                if (laparams != null) {
                    laparams.width = content.getMinSize();
                }
                if (tips.getSide() == 1) {
                    int widthDelta = tips.getExpandedWidth() - content.getMinSize();
                    moveTo((int) ViewTransforms.getTranslationX(this) + widthDelta, (int) ViewTransforms.getTranslationY(this));
                    FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) content.getLayoutParams();
                    contentParams.gravity = Gravity.LEFT | Gravity.CENTER;
                    content.setLayoutParams(contentParams);
                }
                removeView(tips);
                tips = null;
            }
        }
    }

    public interface MinButtonListener {
        public void onMinimizeStart();

        public void onRestoreEnd();

        public void onDock(View view);
    }

    public MinButtonListener listener;

    @Override
    protected void onPositionSaved(int posX, int posY) {
        this.savedX = posX;
        this.savedY = posY;
        // Stores the position and reports it through host.onMove.
        host.onMove(savedX, savedY);
    }

    @Override
    protected void dockToEdge() {
    }

    @Override
    protected void onDockPosition(int posX, int posY) {
        // Dock events are passed on only in the stable states 1 and 3, not during a transition.
        if ((status == 1 || status == 3)&&listener!=null) {
            listener.onDock(this);
        }

    }

    @Override
    public void onHiding() {
    }

    @Override
    public void onHidden() {
        // The flip has finished, and tips are attached only while a minimize is still in progress.
        if (status == 4) {
            attachTips();
        }

    }

    @Override
    public void onShown() {
        // The flip back has finished during hiding, which completes the restore.
        if (status == 2) {
            enterStatus(1);
        }
    }

    @Override
    protected void onVisible() {
        // Re-syncs to the host's position, clamped by moveTo.
        moveTo(host.getPosX(), host.getPosY());
    }

}
