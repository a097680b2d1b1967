package com.evvenix.module.user.templet.data;

import android.app.Application;

import com.evvenix.module.user.bean.GameBindBean;
import com.evvenix.module.user.bean.GridTempletBean;
import com.evvenix.module.user.bean.TwoStageListTempletBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The game-binding data the bind screen offers: the fields of the bind config, and a two-stage
 * list whose second stage hangs under its first-stage item by parentid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameBindDataTest {

    /**
     * The plain Application keeps the app's startup from running; only assets are read.
     */
    @Test
    public void bindConfigAndTablesAreReadFromAssets() {
        GameBindBean config = (GameBindBean) GameBindDataHelper.getGameBindInfoBean(RuntimeEnvironment.application);
        // The config's field at index 1 is expected to have alias "mainroleserver".
        assertEquals("mainroleserver", config.getData().get(1).getAlias());

        GridTempletBean careers = (GridTempletBean) GameBindDataHelper.getOtherRolesData(
                RuntimeEnvironment.application, "game_userinfo_bind_career");
        assertEquals("Warrior", careers.getData().get(0).getName());
    }

    @Test
    public void secondStageHangsUnderItsParent() {
        // Areas form the first stage and servers the second. Each server hangs under the area
        // whose id matches its parentid.
        TwoStageListTempletBean list = (TwoStageListTempletBean) GameBindDataHelper.buildDataBySourceAndSubSource(
                RuntimeEnvironment.application, "game_userinfo_bind_area", "game_userinfo_bind_server");
        // Two areas are expected: the first has two servers and the second has one.
        assertEquals(2, list.getData().size());
        assertEquals(2, list.getData().get(0).getChildren().size());
        assertEquals("Hardcore", list.getData().get(0).getChildren().get(1).getName());
        assertEquals(1, list.getData().get(1).getChildren().size());
        assertEquals("Standard Asia", list.getData().get(1).getChildren().get(0).getName());
    }
}
