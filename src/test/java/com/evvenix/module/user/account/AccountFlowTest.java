package com.evvenix.module.user.account;

import android.content.Intent;
import android.widget.EditText;

import com.evvenix.base.AppEngine;
import com.evvenix.corelib.R;
import com.evvenix.corelib.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

import static backend.TestBackend.shows;
import static org.junit.Assert.assertEquals;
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
}
