package com.evvenix.viewtemplet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Switch;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.base.EntranceEnum;
import com.evvenix.base.URLHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.base.view.BorderImageView;
import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.corelib.StartUpCallsTest;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.feedback.ui.activity.FeedBackActivity;
import com.evvenix.module.user.ui.activity.SettingActivity;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshGridView;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.viewtemplet.bean.GameTemplateBean;
import com.evvenix.viewtemplet.bean.TemplateDetailItemBean;
import com.evvenix.viewtemplet.parser.TemplateParser;
import com.evvenix.viewtemplet.ui.activity.AGridViewFive;
import com.evvenix.viewtemplet.ui.activity.AListViewOne;
import com.evvenix.viewtemplet.ui.activity.AlbumDetailListActivity;
import com.evvenix.viewtemplet.ui.activity.AlbumListActivity;
import com.evvenix.viewtemplet.ui.activity.Search_CommonSearchActivity;
import com.evvenix.viewtemplet.ui.fragment.ViewHDImageFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import backend.TestBackend;

/**
 * View templates against the back end's stand-in: a list template asks its own api for the stored
 * subjects of its alias, the album templates list a subject's entries, a grid template shows its
 * local data, the common search finds stored entries by keyword, the module relations reach the
 * template parser, and a tool of the tools page opens at a touch.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewTemplateScreensTest {

    @Rule
    public TestBackend backend = new TestBackend("templates-ads.json");

    @Test
    public void listTemplateShowsTheSubjectsOfItsAlias() throws Exception {
        View root = open(AListViewOne.class, templet("AListViewOne", "supersubject.getheaderbyalias", null), "builds");
        assertTrue(TestBackend.await(() -> StartUpCallsTest.texts(root).contains("装备图鉴")));
        assertTrue(StartUpCallsTest.texts(root).contains("职业攻略"));
        assertFalse(StartUpCallsTest.texts(root).contains("地图"));
    }

    @Test
    public void albumListTemplateShowsTheSubjectsOfItsAlias() throws Exception {
        View root = open(AlbumListActivity.class, templet("AlbumList", "supersubject.getheaderbyalias", "Album_Adapter08"), "builds");
        assertTrue(TestBackend.await(() -> TestBackend.shows(root, "装备图鉴")));
        assertTrue(TestBackend.shows(root, "职业攻略"));
    }

    @Test
    public void aNightSwitchReThemesEveryTabOfAnAlbumListWhoseItemViewNamesNoAdapter() throws Exception {
        assertANightSwitchReThemesEveryTab(AlbumListActivity.class, templet("AlbumListTab", "supersubject.getheaderbyalias", "Album_Adapter04"));
    }

    @Test
    public void aNightSwitchReThemesEveryTabOfAnAlbumDetailWhoseItemViewNamesNoAdapter() throws Exception {
        assertANightSwitchReThemesEveryTab(AlbumDetailListActivity.class, templet("AlbumDetailTab", "supersubject.getheaderbyalias", "AlbumDetail_Adapter04"));
    }

    /** Opens the two-tab screen of the template, switches the night mode on, and checks that both tabs took the new theme. */
    private void assertANightSwitchReThemesEveryTab(Class<? extends Activity> screen, ViewTempletListBean.ViewTemplet templet) throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup().visible();
        View root = open(screen, templet, "builds");
        ViewGroup tabs = root.findViewById(R.id.viewpager);
        assertTrue(TestBackend.await(() -> tabs.getChildCount() == 2));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        ((Switch) settings.findViewById(com.evvenix.module.user.R.id.setting_night_switch)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        ThemeUtil.changeTheme(RuntimeEnvironment.getApplication(), false);
        assertTrue(tabs.getChildAt(0).getBackground() instanceof ColorDrawable);
        assertTrue(tabs.getChildAt(1).getBackground() instanceof ColorDrawable);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAlbumBorderMadeInCodeHasItsGivenColour() {
        BorderImageView image = new BorderImageView(RuntimeEnvironment.getApplication(), Color.RED);
        image.layout(0, 0, 10, 10);
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(0, 0));
    }

    @Test
    public void albumDetailTemplateShowsTheEntriesOfItsSubject() throws Exception {
        View root = open(AlbumDetailListActivity.class, templet("AlbumDetail", "supersubject.list", "AlbumDetail_Adapter08"), "1");
        assertTrue(TestBackend.await(() -> TestBackend.shows(root, "女巫毕业攻略")));
        assertTrue(TestBackend.shows(root, "野蛮人开荒攻略"));
        assertFalse(TestBackend.shows(root, "传奇装备一览"));
    }

    @Test
    public void albumDetailKeepsItsEntriesWhenAPullDownRefreshFails() throws Exception {
        View root = open(AlbumDetailListActivity.class, templet("AlbumDetail", "supersubject.list", "AlbumDetail_Adapter08"), "1");
        assertTrue(TestBackend.await(() -> TestBackend.shows(root, "女巫毕业攻略")));
        assertTrue(pullDownFailsCleanly(root));
        assertTrue(TestBackend.shows(root, "女巫毕业攻略"));
    }

    @Test
    public void albumListKeepsItsSubjectsWhenAPullDownRefreshFails() throws Exception {
        View root = open(AlbumListActivity.class, templet("AlbumList", "supersubject.getheaderbyalias", "Album_Adapter08"), "builds");
        assertTrue(TestBackend.await(() -> TestBackend.shows(root, "装备图鉴")));
        assertTrue(pullDownFailsCleanly(root));
        assertTrue(TestBackend.shows(root, "装备图鉴"));
    }

    @Test
    public void gridTemplateShowsItsLocalDataAndAnItemsDescription() throws Exception {
        local("vt/skills.json");
        ViewTempletListBean.ViewTemplet templet = templet("AGridViewFive", null, null);
        templet.setLocalDataPath("vt/skills.json");
        GridView grid = open(AGridViewFive.class, templet, null).findViewById(R.id.gridview);
        assertTrue(TestBackend.await(() -> TestBackend.shows(grid, "冰霜新星")));
        TestBackend.touch(grid.getChildAt(0));
        assertTrue(TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(TestBackend.shows(popup, "描述： 火焰伤害"));
    }

    @Test
    public void gridTemplateWithoutACatalogOpensWithoutTabs() throws Exception {
        File file = new File(GlobalDefine.DATA_DIR_ROM, "vt/plain.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "{\"data\":{\"listData\":[{\"id\":\"1\",\"name\":\"火球\"}]}}".getBytes("UTF-8"));
        ViewTempletListBean.ViewTemplet templet = templet("AGridViewFive", null, null);
        templet.setLocalDataPath("vt/plain.json");
        View root = open(AGridViewFive.class, templet, null);
        assertEquals(0, ((ViewGroup) root.findViewById(R.id.mRadioGroup_content)).getChildCount());
        assertTrue(root.findViewById(R.id.gridview).isShown());
    }

    @Test
    public void albumListWithoutAFlagStaysAtTheTouchOfASubject() throws Exception {
        View root = open(AlbumListActivity.class, templet("AlbumList", "supersubject.getheaderbyalias", "Album_Adapter08"), "builds");
        assertTrue(TestBackend.await(() -> TestBackend.shows(root, "装备图鉴")));
        TestBackend.touch(TestBackend.find(root, GridView.class).getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a list's click waits for its pressed state
        assertTrue(TestBackend.shows(root, "装备图鉴"));
    }

    @Test
    public void toolsPageOpensATypeTwoToolAtItsTouch() throws Exception {
        local("guide/guideListData.json");
        AppEngine.getInstance().setTemplateHelper(null); // as at a fresh start, MainActivity builds the tools page from that data
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TestBackend.touch(main.findViewById(com.evvenix.corelib.R.id.select1));
        View tool = main.findViewById(R.id.layout_2_1);
        assertTrue(TestBackend.await(() -> TestBackend.shows(tool, "意见反馈")));
        assertTrue(TestBackend.shows(main.findViewById(R.id.title_layout), "工具"));
        TestBackend.touch(tool);
        assertEquals(FeedBackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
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

    @Test
    public void aThemeChangeKeepsTheBackgroundATypeFiveGridWasBuiltWith() {
        TemplateEntranceManager manager = new TemplateEntranceManager();
        manager.setmContext(Robolectric.buildActivity(MainActivity.class).get());
        GameTemplateBean.ModuleEntranceBean.EntranceDetailBean entrance = new GameTemplateBean.ModuleEntranceBean.EntranceDetailBean();
        entrance.setDisplayType("5");
        GameTemplateBean.ModuleDetailBean module = new GameTemplateBean.ModuleDetailBean();
        module.setName("攻略站");
        TemplateDetailItemBean item = new TemplateDetailItemBean();
        item.setEntranceDetailBean(entrance);
        item.setModuleDetailBeanList(new ArrayList<>(Arrays.asList(module)));
        View grid = manager.getItemTeplateView(item, 0, EntranceEnum.NEWS).findViewById(R.id.template_grid);
        int built = ((ColorDrawable) grid.getBackground()).getColor();
        manager.onThemeChange();
        assertEquals(built, ((ColorDrawable) grid.getBackground()).getColor());
    }

    @Test
    public void anEntranceWithoutModulesGivesNoViewWhenGameUrlsAreConfigured() {
        UcmManager.getInstance().getAllConfig().put("f_confi_game_url", "{\"攻略站\":\"http://localhost/guide.html\"}");
        try {
            TemplateEntranceManager manager = new TemplateEntranceManager();
            manager.setmContext(Robolectric.buildActivity(MainActivity.class).get());
            GameTemplateBean.ModuleEntranceBean.EntranceDetailBean entrance = new GameTemplateBean.ModuleEntranceBean.EntranceDetailBean();
            entrance.setDisplayType("5");
            TemplateDetailItemBean item = new TemplateDetailItemBean();
            item.setEntranceDetailBean(entrance);
            assertNull(manager.getItemTeplateView(item, 0, EntranceEnum.NEWS));
        } finally {
            UcmManager.getInstance().getAllConfig().remove("f_confi_game_url");
        }
    }

    @Test
    public void theImageViewerKeepsImagesApartThatDifferOnlyInTheirExtension() throws Exception {
        Files.write(new File(backend.backend.uploads, "wall.png").toPath(), "png picture".getBytes("UTF-8"));
        Files.write(new File(backend.backend.uploads, "wall.jpg").toPath(), "jpg picture".getBytes("UTF-8"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String files = URLHelper.SERVER_API_URL.replace("/api/", "/files/");
        assertEquals("png picture", viewed(files + "wall.png"));
        assertEquals("jpg picture", viewed(files + "wall.jpg"));
    }

    /** Opens the image viewer on the one picture at url, as a wall's tap does; answers the file it then shows. */
    private static String viewed(String url) throws Exception {
        HashMap<String, Object> picture = new HashMap<>();
        picture.put("pic_url", url);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MImagePagerActivity.class)
                .putExtra("gridItems", new ArrayList<>(Arrays.asList(picture))).putExtra("index", 0).putExtra("list_size", 20);
        Robolectric.buildActivity(MImagePagerActivity.class, intent).setup().visible();
        assertTrue(TestBackend.await(() -> ViewHDImageFragment.getImageFile(0) != null));
        return new String(Files.readAllBytes(ViewHDImageFragment.getImageFile(0).toPath()), "UTF-8");
    }

    /**
     * Pulls the screen's grid down, its top edge to its middle, with the back end gone; answers
     * whether the refresh then ended without a retry view over the grid.
     */
    private boolean pullDownFailsCleanly(View root) throws InterruptedException {
        PullToRefreshGridView grid = TestBackend.find(root, PullToRefreshGridView.class);
        backend.backend.stop();
        TestBackend.dragToMiddle(grid, grid.getChildAt(0));
        return TestBackend.await(() -> !grid.isRefreshing())
                && !TestBackend.shows(root, RuntimeEnvironment.getApplication().getString(R.string.global_load_failed_retry));
    }

    private static ViewTempletListBean.ViewTemplet templet(String name, String api, String itemView) {
        ViewTempletListBean.ViewTemplet templet = new ViewTempletListBean.ViewTemplet();
        templet.setViewTempletName(name);
        templet.setApi(api);
        templet.setItemView(itemView);
        return templet;
    }

    /** Starts the template's screen as a tap on its entry does, and answers the screen's root view. */
    private static View open(Class<? extends Activity> screen, ViewTempletListBean.ViewTemplet templet, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("VIEWTEMPLET", templet).putExtra("VIEWTEMPLET_PARAM_ID", id);
        return Robolectric.buildActivity(screen, intent).setup().visible().get().getWindow().getDecorView();
    }

    /** Keeps the test's file data/path at path in the app's data folder, where a data update unpacks it. */
    private static void local(String path) throws Exception {
        File file = new File(GlobalDefine.DATA_DIR_ROM, path);
        file.getParentFile().mkdirs();
        try (InputStream in = ViewTemplateScreensTest.class.getResourceAsStream("/data/" + path)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
