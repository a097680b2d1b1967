package com.evvenix.module.user;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.bean.UserBean;
import com.evvenix.module.user.ui.activity.UserInfoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Changing the nickname on UserInfoActivity uses the nickname card that the stand-in keeps for the
 * user; the new name shows and is the signed-in user's; a name another user has is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoNicknameTest {

    /**
     * The users and their nicknames come from "user-wallet-shop.json".
     */
    @Rule
    public TestBackend backend = new TestBackend("user-wallet-shop.json");

    private UserInfoActivity activity;
    private TextView nickname;

    @Before
    public void open() {
        // User "1" is saved locally before the screen is built, so it opens showing 流放者.
        UserBean.UserMasterBean user = new UserBean.UserMasterBean();
        user.setUser_id("1");
        user.setToken("token-one");
        user.setNickname("流放者");
        AppEngine.getInstance().getUserInfoHelper().saveUser(user);
        activity = Robolectric.buildActivity(UserInfoActivity.class).setup().visible().get();
        nickname = (TextView) activity.findViewById(R.id.user_info_nickname);
    }

    private void rename(String name) throws InterruptedException {
        // Remembers the previous dialog so the wait ends only on a newly shown one. Otherwise a
        // second rename would pick up the first, already used dialog.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.user_info_nickname_layout).performClick();
        assertTrue(TestBackend.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = TestBackend.find(dialog.getWindow().getDecorView(), EditText.class);
        input.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aNewNicknameShowsAndATakenOneIsRefused() throws InterruptedException {
        // 守望者 already belongs to another user. Only a toast follows, and the old name stays.
        rename("守望者");
        // Any toast ends the wait; its text is not checked.
        assertTrue(TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("流放者", nickname.getText().toString());

        rename("新的流放者");
        // getText returns a CharSequence, hence contentEquals.
        assertTrue(TestBackend.await(() -> "新的流放者".contentEquals(nickname.getText())));
        assertEquals("新的流放者", AppEngine.getInstance().getUserInfoHelper().getUser().getNickname());
        // A rename must reach all three places: the screen, the local user and the back end's
        // record.
        assertEquals("新的流放者", backend.backend.store.find("users", "user_id", "1").getString("nickname"));
    }
}
