/*
 * Demo screen that shows one dialog style per button. onCreate fills the description text and
 * routes four buttons to this activity's onClick, which picks showD1 to showD4 by view id. Each
 * show method builds a fresh fragment through AnzoUiDialogManager, sets its texts and button
 * listeners, and then shows it on this activity. The listeners only show a toast and never dismiss
 * the dialog.
 */
package com.evvenix.manager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvenix.dialogs.AnzoUiDialog1Fragment;
import com.evvenix.dialogs.AnzoUiDialog2Fragment;
import com.evvenix.dialogs.AnzoUiDialog3Fragment;
import com.evvenix.dialogs.AnzoUiDialog4Fragment;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.lib.dialogs.R;
import com.evvenix.ui.BaseActivity;

public class AnzoUiDialogDemoActivity extends BaseActivity implements View.OnClickListener {


    public static void showAnzoUiDialogDemoActivity(Activity activity) {
        ActivityUtils.next(activity, AnzoUiDialogDemoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anzo_ui_dialog_demo);
        // Must run after setContentView, because it looks up the description view inside that
        // layout.
        showDesc();
        // All four buttons share this activity as their listener, so dispatch happens in onClick
        // by id.
        findViewById(R.id.dialog_d1).setOnClickListener(this);
        findViewById(R.id.dialog_d2).setOnClickListener(this);
        findViewById(R.id.dialog_d3).setOnClickListener(this);
        findViewById(R.id.dialog_d4).setOnClickListener(this);
    }

    private void showDesc(){
        TextView dialog_desc = (TextView) findViewById(R.id.dialog_desc);
        // Fixed description of the dialog spec and its credits, written inline rather than read
        // from resources.
        dialog_desc.setText("AnzoUiDialogDemoActivity\n\n"+
                "示例应用系统提示性弹窗规范，包含了弹窗背景颜色大小，弹窗文字大小颜色，线条宽高颜色，对齐方式。\n\n"+
                "开发人员：张三、李四\n"+
                "UI：王五");
    }
    private void showD1() {
        // Two-button style with content only; a new fragment is built on every click, so settings
        // never carry over.
        final AnzoUiDialog1Fragment d1 = AnzoUiDialogManager.initDialog1();
        d1.setContentMessage("我是内容");
        d1.setLeftButtonMessage("左边按钮");
        d1.setRightButtonMessage("右边按钮");
        // This listener only shows a toast and does not call dismiss.
        d1.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AnzoUiDialogDemoActivity.this is needed because plain this would refer to the
                // anonymous listener.
                ToastUtil.showToast(AnzoUiDialogDemoActivity.this,"你点左边按钮干嘛");
            }
        });
        d1.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(AnzoUiDialogDemoActivity.this,"你点右边按钮干嘛");
            }
        });
        d1.showStyleDialog(this);
    }
    private void showD2() {
        // Same setup as showD1, plus a secondary description line.
        final AnzoUiDialog2Fragment d2 = AnzoUiDialogManager.initDialog2();
        d2.setContentMessage("我是内容");
        d2.setDescribtionMessage("我是弱描述");
        d2.setLeftButtonMessage("左边按钮");
        d2.setRightButtonMessage("右边按钮");
        d2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(AnzoUiDialogDemoActivity.this,"你点左边按钮干嘛");
            }
        });
        d2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(AnzoUiDialogDemoActivity.this,"你点右边按钮干嘛");
            }
        });
        d2.showStyleDialog(this);
    }
    private void showD3() {
        // Single-button style that takes one text and one listener instead of a left and a right
        // pair.
        final AnzoUiDialog3Fragment d3 = AnzoUiDialogManager.initDialog3();
        d3.setContentMessage("我是内容");
        d3.setButtonText("我就一个按钮");
        d3.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(AnzoUiDialogDemoActivity.this,"点我干嘛");
            }
        });
        d3.showStyleDialog(this);
    }
    private void showD4() {
        // Same setters as showD2, with a heavier description text.
        final AnzoUiDialog4Fragment d4 = AnzoUiDialogManager.initDialog4();
        d4.setContentMessage("我是内容");
        d4.setDescribtionMessage("我是重描述");
        d4.setLeftButtonMessage("左边按钮");
        d4.setRightButtonMessage("右边按钮");
        d4.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(AnzoUiDialogDemoActivity.this,"你点左边按钮干嘛");
            }
        });
        d4.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(AnzoUiDialogDemoActivity.this,"你点右边按钮干嘛");
            }
        });
        d4.showStyleDialog(this);
    }

    @Override
    public void onClick(View view) {
        // Ids that match none of the four buttons do nothing.
        if (view.getId() == R.id.dialog_d1) {
            showD1();
        } else if (view.getId() == R.id.dialog_d2) {
            showD2();
        } else if (view.getId() == R.id.dialog_d3) {
            showD3();
        } else if (view.getId() == R.id.dialog_d4) {
            showD4();
        }
    }
}
