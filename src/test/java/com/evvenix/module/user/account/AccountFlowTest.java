package com.evvenix.module.user.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evvenix.base.AppEngine;
import com.evvenix.corelib.R;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.module.user.ui.activity.GameBindActivity;
import com.evvenix.support.lib.ucm.UcmManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

import static backend.TestBackend.shows;
import static backend.TestBackend.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts through the app's own screens against the back end's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {

    @Rule
    public TestBackend backend = new TestBackend("accounts.json");

    @Test
    public void registerThenLogInShowsTheNameOnTheUserTab() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.phone_num)).setText("13900000009");
        register.findViewById(R.id.send_msg).performClick();
        assertTrue(TestBackend.await(() -> backend.backend.store.find("codes", "phone", "13900000009") != null));
        String code = backend.backend.store.find("codes", "phone", "13900000009").getString("code");
        ((EditText) register.findViewById(R.id.vertifi_code)).setText(code);
        register.findViewById(R.id.agree).performClick();
        register.findViewById(R.id.nextStep).performClick();
        Intent[] next = new Intent[1];
        assertTrue(TestBackend.await(() -> (next[0] = shadowOf(register).getNextStartedActivity()) != null));
        assertEquals(FillInfoActivity.class.getName(), next[0].getComponent().getClassName());

        FillInfoActivity fill = Robolectric.buildActivity(FillInfoActivity.class, next[0]).setup().get();
        ((EditText) fill.findViewById(R.id.usernameInput)).setText("新玩家");
        ((EditText) fill.findViewById(R.id.passwordInput)).setText("abc123");
        fill.findViewById(R.id.male_radio).performClick();
        fill.findViewById(R.id.registerBtn).performClick();
        assertTrue(TestBackend.await(fill::isFinishing));

        AppEngine.getInstance().getUserInfoHelper().logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.accountInput)).setText("13900000009");
        ((EditText) login.findViewById(R.id.passwordInput)).setText("abc123");
        login.findViewById(R.id.loginBtn).performClick();
        assertTrue(TestBackend.await(login::isFinishing));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.select4).performClick();
        assertTrue(TestBackend.await(() -> shows(main.getWindow().getDecorView(), "新玩家")));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.accountInput)).setText("13800000001");
        ((EditText) login.findViewById(R.id.passwordInput)).setText("wrong1");
        login.findViewById(R.id.loginBtn).performClick();
        assertTrue(TestBackend.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!AppEngine.getInstance().getUserInfoHelper().isLogin());
    }

    /**
     * 我的 offers 绑定游戏账号 until a game is bound through it (a save with no field filled is refused
     * and stores nothing), then shows the bound role in its place.
     */
    @Test
    public void theUserTabShowsTheRoleBoundThroughItsBindEntry() throws Exception {
        TestBackend.signIn("1", "token-one");
        UcmManager.getInstance().getAllConfig().put(UcmManager.CONFIG_GAME_BIND, "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        touch(main.findViewById(R.id.select4));
        View bind = main.findViewById(R.id.game_bind_layout);
        View info = main.findViewById(R.id.game_bindinfo_layout);
        assertTrue(TestBackend.await(() -> bind.isShown() && !info.isShown()));

        touch(bind);
        Intent next = shadowOf(main).getNextStartedActivity();
        GameBindActivity form = Robolectric.buildActivity(GameBindActivity.class, next).setup().visible().get();
        int toasts = ShadowToast.shownToastCount();
        touch(form.findViewById(R.id.game_bind_save));
        assertTrue(TestBackend.await(() -> ShadowToast.shownToastCount() > toasts) && !form.isFinishing());
        assertNull(backend.backend.store.find("game_binds", "user_id", "1"));
        touch(((ViewGroup) form.findViewById(R.id.game_bind_fields)).getChildAt(0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestBackend.find(dialog.getWindow().getDecorView(), EditText.class).setText("Exile");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        touch(form.findViewById(R.id.game_bind_save));
        assertTrue(TestBackend.await(form::isFinishing));
        shadowOf(main).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(TestBackend.await(() -> shows(info, "Exile") && !bind.isShown()));
    }

    /** An outside app asks for the signed-in user through the blank log-in screen; with no server to answer, it gets a cancel back. */
    @Test
    public void theBlankLogInAnswersTheCallingAppWhenTheServerCannotBeReached() throws Exception {
        TestBackend.signIn("1", "token-one");
        backend.backend.stop();
        Intent call = new Intent().putExtra("SDKRequestObject", "{\"appKey\":\"app-one\"}");
        WoquBlankLoginActivity blank = Robolectric.buildActivity(WoquBlankLoginActivity.class, call).setup().get();
        assertTrue(TestBackend.await(blank::isFinishing));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(blank).getResultCode());
    }
}
