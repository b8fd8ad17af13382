package com.dalvetor.project.ui.mine;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.ui.account.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J38: the main screen signs a logged-in user in; the task center (as the sign dialog opens it) shows the sign-in and the daily tasks. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {

    @Test
    public void taskCenterShowsTodaysSignInAndDailyTasks() {
        Accounts.register("pass123");
        TabMainUI main = launchMain();
        await("the sign-in", () -> MasterManager.getInteractor().isSignIn());

        ContentActivity tasks = Robolectric.buildActivity(ContentActivity.class,
                ContentActivity.getIntent(main, TaskCenterFrag.class, null)).setup().get();
        await("the task center", () -> tasks.findViewById(R.id.days_task_layout) != null);
        await("the sign days", () -> tasks.getString(R.string.sign_days_tip, 1)
                .equals(tasks.<TextView>findViewById(R.id.sign_info_text).getText().toString()));
        LinearLayout daily = tasks.findViewById(R.id.days_task_layout);
        await("the daily tasks", () -> daily.getChildCount() == 4);
        TaskItemView signTask = (TaskItemView) daily.getChildAt(0);
        assertEquals("每日签到", signTask.<TextView>findViewById(R.id.title).getText().toString());
        assertFalse(signTask.<Button>findViewById(R.id.action_btn).isEnabled());
        assertTrue(((TaskItemView) daily.getChildAt(1)).<Button>findViewById(R.id.action_btn).isEnabled());
    }
}
