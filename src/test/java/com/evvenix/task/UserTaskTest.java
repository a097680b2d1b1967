package com.evvenix.task;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evvenix.module.user.ui.activity.UserInfoActivity;
import com.evvenix.task.ui.activity.AdditionalTaskActivity;
import com.evvenix.task.ui.activity.TaskDetailActivity;
import com.evvenix.task.ui.activity.UserTaskActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.TestBackend;

import static backend.TestBackend.shows;
import static backend.TestBackend.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A task of the task centre is listed with its reward; one below the window comes into reach by a
 * drag of the page; its button opens the screen where it is
 * done (the profile, for 完善个人资料), and doing it there pays the reward into the wallet. A game
 * task, once started, leads on to its additional task.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTaskTest {

    @Rule
    public TestBackend backend = new TestBackend("user-wallet-guess.json");

    @Test
    @Config(qualifiers = "w360dp-h320dp-xhdpi")
    public void aTaskBelowTheWindowIsDraggedIntoReachAndDoingItPaysIt() throws InterruptedException {
        TestBackend.signIn("1", "token-one");
        UserTaskActivity tasks = Robolectric.buildActivity(UserTaskActivity.class).setup().visible().get();
        ListView list = (ListView) tasks.findViewById(R.id.new_listview);
        assertTrue(TestBackend.await(() -> list.getChildCount() == 2));
        View row = list.getChildAt(1);
        assertTrue(shows(row, "完善个人资料") && shows(row, "+ 10掌豆") && shows(row, "去完善"));
        View go = row.findViewById(R.id.task_cell_skip);
        int[] at = new int[2];
        go.getLocationInWindow(at);
        // The button must start outside the window, or the drag would prove nothing.
        assertTrue(at[1] > tasks.getWindow().getDecorView().getHeight());

        TestBackend.dragToMiddle(tasks.findViewById(R.id.animator_container), go);
        // Three seconds lets the drag's movement settle before the touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        touch(go);
        Intent next = shadowOf(tasks).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());

        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, next).setup().visible().get();
        profile.findViewById(com.evvenix.module.user.R.id.user_info_signature_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestBackend.find(dialog.getWindow().getDecorView(), EditText.class).setText("流放之路");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wallet reaches 10, the reward the row promised.
        assertTrue(TestBackend.await(() -> backend.backend.store.find("wallets", "user_id", "1").getIntValue("b_coins") == 10));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aStartedGameTaskOpensItsAdditionalTask() throws InterruptedException {
        TestBackend.signIn("1", "token-one");
        Intent game = new Intent().putExtra("game_id", "501");
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, game).setup().visible().get();
        assertTrue(TestBackend.await(() -> shows(detail.getWindow().getDecorView(), "注册并截图")));
        touch(detail.findViewById(R.id.task_action));
        // The status view changes type once the task starts, so its class shows the new state.
        assertTrue(TestBackend.await(() -> detail.findViewById(R.id.task_status) instanceof RelativeLayout));
        touch(detail.findViewById(R.id.task_status));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(AdditionalTaskActivity.class.getName(), next.getComponent().getClassName());

        AdditionalTaskActivity extra = Robolectric.buildActivity(AdditionalTaskActivity.class, next).setup().visible().get();
        assertTrue(TestBackend.await(() -> shows(extra.getWindow().getDecorView(), "角色升到20级")));
    }
}
