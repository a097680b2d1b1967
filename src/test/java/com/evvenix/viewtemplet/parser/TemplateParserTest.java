package com.evvenix.viewtemplet.parser;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evvenix.base.EntranceEnum;
import com.evvenix.viewtemplet.bean.GameTemplateBean;
import com.evvenix.viewtemplet.bean.TemplateDetailItemBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home page's template: the shipped guide data places each module in its entrance, and the
 * relations the back end sent (stored under RELATION_KEY) override the defaults of the matching
 * module only.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateParserTest {

    /**
     * Writes each module as toolId:name:class name of its native view, separated by spaces, so one
     * string checks both order and content.
     */
    private static String names(TemplateDetailItemBean item) {
        StringBuilder sb = new StringBuilder();
        for (GameTemplateBean.ModuleDetailBean module : item.getModuleDetailBeanList()) {
            // lastIndexOf gives -1 when there is no dot, and +1 then keeps the whole name. For
            // example "a.b.FeedBackActivity" gives "FeedBackActivity".
            sb.append(module.getToolId()).append(':').append(module.getName()).append(':')
                    .append(module.getNativeView().substring(module.getNativeView().lastIndexOf('.') + 1)).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void homePageTakesShippedModulesAndStoredOverrides() {
        TemplateParser parser = new TemplateParser();
        List<TemplateDetailItemBean> home = parser.getTempalteItemData(EntranceEnum.NEWS);
        assertEquals(1, home.size());
        assertEquals("home_tools", home.get(0).getEntranceDetailBean().getModuleEntranceId());
        assertEquals("101:游戏中心:GameCenterActvity 102:意见反馈:FeedBackActivity", names(home.get(0)));

        RuntimeEnvironment.getApplication()
                .getSharedPreferences(TemplateParser.RELATION_KEY, Context.MODE_PRIVATE).edit()
                .putString(TemplateParser.RELATION_KEY, "{\"code\":\"200\",\"data\":["
                        + "{\"id\":\"201\",\"guideId\":\"2\",\"entranceId\":\"home_tools\",\"name\":\"在线客服\",\"hotText\":\"新\"},"
                        + "{\"id\":\"301\",\"guideId\":\"2\",\"entranceId\":\"nowhere\",\"name\":\"不应生效\"}]}")
                .commit();
        // The parser is reset so that the next read takes up the relations just stored.
        parser.resetAll();

        home = parser.getTempalteItemData(EntranceEnum.NEWS);
        // Relation 201 (guideId 2, entrance home_tools) replaces the second module's id, name and
        // hot text while its native view stays. The relation for entrance "nowhere" changes
        // nothing.
        assertEquals("101:游戏中心:GameCenterActvity 201:在线客服:FeedBackActivity", names(home.get(0)));
        assertEquals("新", home.get(0).getModuleDetailBeanList().get(1).getHotText());
        // The STRATEGY entrance keeps its shipped module 103, untouched by either relation.
        List<TemplateDetailItemBean> discover = parser.getTempalteItemData(EntranceEnum.STRATEGY);
        assertEquals("103:游戏中心:GameCenterActvity", names(discover.get(0)));
    }
}
