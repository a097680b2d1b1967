/*
 * A dialog that stacks a title, the inherited web content view and an exit-game button vertically.
 * Clicking the button goes through ExitButtonListener, which calls the ExitListener given to
 * setListener and then dismisses the dialog, so the listener must be set before the click for the
 * confirmation to reach anyone.
 */
package com.tencent.mttgame.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.game.base.api2.DisplayUtil;

public class ExitDialog extends ExitDialogBase {


    public interface ExitListener {
        public void onConfirm();
    }

    public ExitDialog(Context context, String url) {
        super(context, url);
    }

    /**
     * May stay null; ExitButtonListener checks it before calling onConfirm.
     */
    ExitListener listener;

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    @Override public void setupLayout() {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        tv.setText("QQ浏览器游戏推荐");
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // Each row is the screen width minus 80 pixels wide, e.g. 1000 px on a 1080 px screen, and
        // the title and button rows are 60 dp tall after conversion to pixels.
        linearLayout.addView(tv,
            new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth() - 80,
                DisplayUtil.dpToPx(60)));
        // The web content gets half the screen height and is left out when the base class has no
        // content view.
        if (contentView != null) {
            linearLayout.addView(this.contentView,
                new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth() - 80,
                    DisplayUtil.getScreenHeight() / 2));
        }


        Button confirmExit = new Button(getContext());
        confirmExit.setText("退出游戏");
        confirmExit.setOnClickListener(new ExitButtonListener(this));
        linearLayout.addView(confirmExit,
            new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth() - 80,
                DisplayUtil.dpToPx(60)));

        this.setContentView(linearLayout);
    }
}
