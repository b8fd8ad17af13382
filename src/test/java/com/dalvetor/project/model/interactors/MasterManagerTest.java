/*
 * Stands in for restarts by creating and initialising new MasterManager instances, each reading
 * the stored login state. A fresh one is logged out. One made after login sees the same user id as
 * the application's current master. One made after cleanMaster is logged out again.
 */
package com.dalvetor.project.model.interactors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvetor.project.AppTestSupport;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.interactors.impl.MasterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login state: kept across a restart of the app, gone after a logout. */
@RunWith(RobolectricTestRunner.class)
public class MasterManagerTest {

    @Test
    public void aLoginIsRestoredOnTheNextStartUntilLogout() {
        // Before any login the stored state says logged out.
        MasterManager fresh = new MasterManager();
        fresh.init();
        assertFalse(fresh.isLogin());

        AppTestSupport.login("13800000002", "abc12345");
        // A new instance after login stands for the next start of the app.
        MasterManager restarted = new MasterManager();
        restarted.init();
        assertTrue(restarted.isLogin());
        assertEquals(DalveTorApplication.getCurrentMatser().getUserid(), restarted.getMasterInfo().getUserid());

        // Clears the stored login through the shared interactor.
        MasterManager.getInteractor().cleanMaster();
        MasterManager afterLogout = new MasterManager();
        afterLogout.init();
        assertFalse(afterLogout.isLogin());
    }
}
