package com.evvenix.viewtemplet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evvenix.base.EntranceEnum;
import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.corelib.StartUpCallsTest;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.viewtemplet.parser.TemplateParser;
import com.evvenix.viewtemplet.ui.activity.AListViewOne;
import com.evvenix.viewtemplet.ui.activity.Search_CommonSearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.TestBackend;

/**
 * View templates against the back end's stand-in: a list template asks its own api for the stored
 * subjects of its alias, the common search finds stored entries by keyword, and the module
 * relations reach the template parser.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewTemplateScreensTest {

    @Rule
    public TestBackend backend = new TestBackend("templates-ads.json");

    @Test
    public void listTemplateShowsTheSubjectsOfItsAlias() throws Exception {
        ViewTempletListBean.ViewTemplet templet = new ViewTempletListBean.ViewTemplet();
        templet.setViewTempletName("AListViewOne");
        templet.setApi("supersubject.getheaderbyalias");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AListViewOne.class)
                .putExtra("VIEWTEMPLET", templet).putExtra("VIEWTEMPLET_PARAM_ID", "builds");
        AListViewOne screen = Robolectric.buildActivity(AListViewOne.class, intent).setup().visible().get();
        View root = screen.getWindow().getDecorView();
        assertTrue(TestBackend.await(() -> StartUpCallsTest.texts(root).contains("装备图鉴")));
        assertTrue(StartUpCallsTest.texts(root).contains("职业攻略"));
        assertFalse(StartUpCallsTest.texts(root).contains("地图"));
    }

    @Test
    public void commonSearchFindsEntriesByKeyword() throws Exception {
        Search_CommonSearchActivity screen = Robolectric.buildActivity(Search_CommonSearchActivity.class).setup().visible().get();
        ((EditText) screen.findViewById(R.id.search_input)).setText("攻略");
        screen.findViewById(R.id.search_btn).performClick();
        View root = screen.getWindow().getDecorView();
        assertTrue(TestBackend.await(() -> StartUpCallsTest.texts(root).contains("女巫毕业攻略")));
        assertTrue(StartUpCallsTest.texts(root).contains("野蛮人开荒攻略"));
        assertFalse(StartUpCallsTest.texts(root).contains("传奇装备一览"));
    }

    @Test
    public void moduleRelationsOfTheBackEndReachTheParser() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new ViewTempletDao(app).getModuleRelationList();
        assertTrue(TestBackend.await(() -> app.getSharedPreferences(TemplateParser.RELATION_KEY, Context.MODE_PRIVATE)
                .contains(TemplateParser.RELATION_KEY)));
        TemplateParser parser = new TemplateParser();
        assertEquals("攻略站", parser.getTempalteItemData(EntranceEnum.NEWS).get(0).getModuleDetailBeanList().get(1).getName());
    }
}
