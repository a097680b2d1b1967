/*
 * Builds the views of an entrance screen from parsed template data and keeps them in step with
 * theme changes. getTemplateView asks TemplateParser for the items of an entrance, and
 * getItemTeplateView turns each item into one view. Each item's module list is first filtered by
 * hideItem, using names switched off by remote config and channel, then ordered by dataSort.
 * Display type "2" gets a fixed layout of one to three slots; the other known types get a grid
 * with their own cell layout and column count. Title views, title backgrounds, grids and adapters
 * are recorded as they are built, so onThemeChange can recolor them and onResetAll can drop the
 * view records.
 */
package com.evvenix.viewtemplet.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.base.AppEngine;
import com.evvenix.base.BaseApplication;
import com.evvenix.base.EntranceEnum;
import com.evvenix.base.TemplateHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.custom.widget.NoScrollGridView;
import com.evvenix.support.component.util.ChannelUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.viewtemplet.ViewTempletUtils;
import com.evvenix.viewtemplet.adapter.TemplateEntranceAdaptaer;
import com.evvenix.viewtemplet.bean.GameTemplateBean;
import com.evvenix.viewtemplet.bean.TemplateDetailItemBean;
import com.evvenix.viewtemplet.parser.TemplateParser;
import com.bumptech.glide.Glide;
import com.meituan.android.walle.WalleChannelReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateEntranceManager extends TemplateHelper {
    private static final String SHOW_TITLE = "1";// 是否显示title模块
    /**
     * The TEMPLATE_n strings are compared with the display type string of an entrance; any other
     * value produces no view.
     */
    private static final String TEMPLATE_1 = "1";
    private static final String TEMPLATE_2 = "2";
    private static final String TEMPLATE_3 = "3";
    private static final String TEMPLATE_4 = "4";
    private static final String TEMPLATE_5 = "5";
    private TemplateParser templateParser;
    /**
     * The title lists and viewMap only ever grow while views are built, and are emptied together
     * in onResetAll.
     */
    private List<View> lineList;
    private List<View> titleList;
    private List<View> titleBgList;
    /**
     * Maps a key of the form "<displayType>-<millis>" to a grid, so onThemeChange can tell from
     * the first character which background to re-apply.
     */
    private Map<String, View> viewMap;

    public TemplateEntranceManager() {
        templateParser = new TemplateParser();
        this.adapterList = new ArrayList<>();
        lineList = new ArrayList<>();
        titleList = new ArrayList<>();
        titleBgList = new ArrayList<>();
        viewMap = new HashMap<>();
    }

    @Override
    public void preLoad() {
        // Sets up the template map, then starts the relation request, then asks the parser for the
        // NEWS items and discards the result.
        ViewTempletUtils.initViewTempletMap(BaseApplication.mContext);
        initRelationData();
        templateParser.getTempalteItemData(EntranceEnum.NEWS);
    }

    @Override
    public void onResetAll() {
        // The template map is rebuilt before the parser is reset; any exception along the way is
        // swallowed, so the clearing steps after a failing call are skipped.
        try {
            ViewTempletUtils.initViewTempletMap(BaseApplication.mContext);
            templateParser.resetAll();
            viewMap.clear();
            lineList.clear();
            titleList.clear();
            titleBgList.clear();
        } catch (Exception e) {
        }
    }

    public void initRelationData() {
        // The listener's callbacks are all empty, so this method only starts the request and
        // reacts to none of its outcomes.
        ViewTempletDao dao = new ViewTempletDao(AppEngine.getInstance().getApp());
        dao.setListener(new IRequestStatusListener() {
            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onSuccess(int requestCode, BaseBean bean) {

            }

            @Override
            public void onError(VolleyError error, int requestCode) {

            }
        });
        dao.getModuleRelationList();
    }

    @Override
    public void onThemeChange() {
        // With no adapters recorded, the method returns early, so the title lists and the grids in
        // viewMap are not recolored either.
        if (adapterList == null || adapterList.size() == 0) return;
        for (BaseAdapter adapter : adapterList) {
            if (adapter == null) continue;
            adapter.notifyDataSetChanged();
        }
        // Titles get text color t_3 and their containers background b_2, matching what a fresh
        // build would apply.
        changeViewColor(titleList, R.attr.t_3, false);
        changeViewColor(titleBgList, R.attr.b_2, true);

        // The key starts with the display type (see getItemTeplateView), so its first character
        // decides the color as the build did: "1-…" gets b_2, "5-…" gets b_3 and the other types
        // keep having no background of their own.
        for (String key : viewMap.keySet()) {
            try {
                String templateStr = key.substring(0, 1);
                View view = viewMap.get(key);
                if (TEMPLATE_1.equals(templateStr)) {
                    ThemeUtil.setBackGroundColor(R.attr.b_2, view);
                } else if (TEMPLATE_5.equals(templateStr)) {
                    ThemeUtil.setBackGroundColor(R.attr.b_3, view);
                }
            } catch (Exception e) {
            }
        }


    }

    /**
     * 修改views 颜色
     *
     * @param viewList
     * @param type
     * @param isBackgroud
     */
    public void changeViewColor(List<View> viewList, int type, boolean isBackgroud) {
        // Background entries are colored without a guard, while text entries are cast to TextView
        // inside a try, so an entry that is not a TextView is skipped silently.
        for (View view : viewList) {
            if (isBackgroud) {
                ThemeUtil.setBackGroundColor(type, view);
            } else {
                try {
                    ThemeUtil.setTextColor(type, (TextView) view);
                } catch (Exception e) {
                }
            }
        }

    }

    @Override
    public View getTemplateView(EntranceEnum entranceEnum) {
        // The layout is returned in every case: empty when the parser gives null, and partly
        // filled if an exception stops the loop midway.
        LinearLayout layout = new LinearLayout(mContext);
        try {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            layout.setOrientation(LinearLayout.VERTICAL);
            List<TemplateDetailItemBean> list = templateParser.getTempalteItemData(entranceEnum);
            if (list == null)
                return layout;
            for (int i = 0; i < list.size(); i++) {
                TemplateDetailItemBean itemBean = list.get(i);
                // A null result means the item was skipped (no visible modules, empty or unknown
                // display type), so that item adds no row.
                View view = getItemTeplateView(itemBean, i, entranceEnum);
                if (view != null)
                    layout.addView(view);
            }
        } catch (Exception e) {
        }
        return layout;
    }

    /**
     * 根据模板类型获取模板View
     *
     * @param t
     * @param position
     * @param entranceEnum
     * @return
     */
    public View getItemTeplateView(TemplateDetailItemBean t, int position, EntranceEnum entranceEnum) {
        GameTemplateBean.ModuleEntranceBean.EntranceDetailBean bean = t.getEntranceDetailBean();
        List<GameTemplateBean.ModuleDetailBean> dataList = t.getModuleDetailBeanList();
        // Filtering runs before the emptiness check, so an entrance whose modules are all hidden
        // produces no view at all.
        dataList = hideItem(dataList, entranceEnum);
        if (null == dataList || dataList.size() == 0)
            return null;
        int templateType = 0;
        String displayType = bean.getDisplayType();
        if (TextUtils.isEmpty(displayType))
            return null;
        if (TEMPLATE_2.equals(displayType)) {
            // Type "2" leaves here with its own sorted layout, before any grid, viewMap entry or
            // adapter is created for it.
            return createTemplate2View(bean, dataSort(dataList), entranceEnum);
        }

        // Inflated without a parent; the caller's LinearLayout becomes the parent when the view is
        // added.
        View view = LayoutInflater.from(mContext).inflate(R.layout.template_list_layout, null);
        NoScrollGridView gridView = (NoScrollGridView) view.findViewById(R.id.template_grid);
        RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
        String isShowTitle = bean.getShowTitle();
        String title = bean.getTitle();
        // Only the exact string "1" shows the title; the title and its container are recorded so
        // theme changes can recolor them.
        if (SHOW_TITLE.equals(isShowTitle)) {
            titleLayout.setVisibility(View.VISIBLE);
            TextView textView = (TextView) view.findViewById(R.id.title);
            textView.setText(title);
            titleList.add(textView);
            titleBgList.add(titleLayout);

        }
        // The grid is registered before the display type is checked, e.g. type "5" gives a key
        // such as "5-<millis>".
        viewMap.put(displayType + "-" + System.currentTimeMillis(), gridView);
        switch (displayType) {
            case TEMPLATE_1:
                templateType = 1;
                break;
            case TEMPLATE_2:
                templateType = 2;
                break;
            case TEMPLATE_3:
                templateType = 3;
                break;
            case TEMPLATE_4:
                templateType = 4;
                break;
            case TEMPLATE_5:
                templateType = 5;
                break;

        }
        int layoutResId = 0;
        // Every known type sets its own column count; the value 2 is only the starting point.
        int colunm = 2;
        switch (templateType) {
            case 1:
                layoutResId = R.layout.game_template_layout_1;
                colunm = 4;
                // Type 1: four columns on background b_2. The same attribute is applied again by
                // onThemeChange through viewMap.
                gridView.setBackgroundColor(ThemeUtil.getTextColor(mContext, R.attr.b_2));
                break;
            case 2:
                layoutResId = R.layout.game_template_layout_2;
                colunm = 3;
                gridView.setPadding(0, 0, 0, UiUtils.dip2px(mContext, 12));
                break;
            case 3:
                // Type 3: two columns with 15dp spacing both ways and 15dp side padding.
                layoutResId = R.layout.game_template_layout_3;
                colunm = 2;
                gridView.setHorizontalSpacing(UiUtils.dip2px(mContext, 15));
                gridView.setVerticalSpacing(UiUtils.dip2px(mContext, 15));
                gridView.setPadding(UiUtils.dip2px(mContext, 15), 0, UiUtils.dip2px(mContext, 15), 0);
                break;
            case 4:
                // Type 4: four columns with 20dp between rows and no background of its own.
                layoutResId = R.layout.game_template_layout_4;
                colunm = 4;
                gridView.setVerticalSpacing(UiUtils.dip2px(mContext, 20));
                break;
            case 5:
                // Type 5: two columns, 10dp spacing, background b_3 and padding of 11dp at the
                // sides and 10dp at top and bottom.
                layoutResId = R.layout.game_template_layout_5;
                colunm = 2;
                gridView.setHorizontalSpacing(UiUtils.dip2px(mContext, 10));
                gridView.setVerticalSpacing(UiUtils.dip2px(mContext, 10));
                gridView.setBackgroundColor(ThemeUtil.getTextColor(mContext, R.attr.b_3));
                gridView.setPadding(UiUtils.dip2px(mContext, 11), UiUtils.dip2px(mContext, 10), UiUtils.dip2px(mContext, 11), UiUtils.dip2px(mContext, 10));
                break;
        }
        // A display type outside 1–5 leaves layoutResId at 0, and the item is dropped here.
        if (layoutResId == 0) return null;
        gridView.setNumColumns(colunm);

        // 数据排序
        dataList = dataSort(dataList);
        // Each cell is inflated from the type's layout. The adapter is recorded in adapterList so
        // onThemeChange can refresh it.
        TemplateEntranceAdaptaer adapter = new TemplateEntranceAdaptaer(mContext, layoutResId, dataList);
        adapter.setEntranceEnum(entranceEnum);
        adapterList.add(adapter);
        gridView.setAdapter(adapter);
        return view;
    }

    private View createTemplate2View(GameTemplateBean.ModuleEntranceBean.EntranceDetailBean entranceDetailBean, List<GameTemplateBean.ModuleDetailBean> dataList,
                                     EntranceEnum entranceEnum) {
        // The layout has a large slot (layout_1) and a second area (layout_2) that holds either
        // one slot (layout_2_1) or two (layout_2_2_1 and layout_2_2_2), chosen by the item count.
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.template_layout_2, null);
        View layout1 = view2.findViewById(R.id.layout_1);
        View layout2 = view2.findViewById(R.id.layout_2);
        View layout21 = view2.findViewById(R.id.layout_2_1);
        View layout221 = view2.findViewById(R.id.layout_2_2_1);
        View layout222 = view2.findViewById(R.id.layout_2_2_2);
        ImageView imageView1 = (ImageView) view2.findViewById(R.id.layout_1_image);
        TextView textView1 = (TextView) view2.findViewById(R.id.layout_1_name);

        ImageView imageView21 = (ImageView) view2.findViewById(R.id.layout_2_1_image);
        TextView textView21 = (TextView) view2.findViewById(R.id.layout_2_1_name);

        ImageView imageView221 = (ImageView) view2.findViewById(R.id.layout_2_2_1_image);
        TextView textView221 = (TextView) view2.findViewById(R.id.layout_2_2_1_name);
        ImageView imageView222 = (ImageView) view2.findViewById(R.id.layout_2_2_2_image);
        TextView textView222 = (TextView) view2.findViewById(R.id.layout_2_2_2_name);
        // 是否显示标题
        RelativeLayout titleLayout = (RelativeLayout) view2.findViewById(R.id.title_layout);
        String isShowTitle = entranceDetailBean.getShowTitle();
        String title = entranceDetailBean.getTitle();
        if (SHOW_TITLE.equals(isShowTitle)) {
            titleLayout.setVisibility(View.VISIBLE);
            TextView textView = (TextView) view2.findViewById(R.id.title);
            textView.setText(title);
            titleList.add(textView);
            titleBgList.add(titleLayout);
        }

        // The list arrives sorted, so index 0, the highest weight, always takes the large slot.
        switch (dataList.size()) {
            case 1:
                layout1.setVisibility(View.VISIBLE);
                // With one item, layout2 is INVISIBLE rather than GONE, so it keeps its space next
                // to the single item.
                layout2.setVisibility(View.INVISIBLE);
                // 显示内容
                layout1.setTag(R.string.click_data, dataList.get(0));
                layout1.setTag(R.id.tag_first, entranceEnum);
                layout1.setOnClickListener(AppEngine.getInstance().getTemplateHelper().getClickListener());
                Glide.with(mContext).load(dataList.get(0).getIcon()).asBitmap().placeholder(R.color.b_1).into(imageView1);
                textView1.setText(dataList.get(0).getName().trim());
                break;
            case 2:
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                // With two items, the second one goes into the single slot layout_2_1 and the pair
                // of small slots is removed.
                layout21.setVisibility(View.VISIBLE);
                layout221.setVisibility(View.GONE);
                layout222.setVisibility(View.GONE);
                // 显示内容
                layout1.setTag(R.string.click_data, dataList.get(0));
                layout1.setTag(R.id.tag_first, entranceEnum);
                layout1.setOnClickListener(AppEngine.getInstance().getTemplateHelper().getClickListener());
                Glide.with(mContext).load(dataList.get(0).getIcon()).asBitmap().placeholder(R.color.b_1).into(imageView1);
                textView1.setText(dataList.get(0).getName().trim());

                layout21.setTag(R.string.click_data, dataList.get(1));
                layout21.setTag(R.id.tag_first, entranceEnum);
                layout21.setOnClickListener(AppEngine.getInstance().getTemplateHelper().getClickListener());
                Glide.with(mContext).load(dataList.get(1).getIcon()).asBitmap().placeholder(R.color.b_1).into(imageView21);
                textView21.setText(dataList.get(1).getName().trim());

                break;
            case 3:
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                // With three items, the single slot is removed and items 1 and 2 fill the two
                // small slots.
                layout21.setVisibility(View.GONE);
                layout221.setVisibility(View.VISIBLE);
                layout222.setVisibility(View.VISIBLE);
                // 显示内容
                layout1.setTag(R.string.click_data, dataList.get(0));
                layout1.setTag(R.id.tag_first, entranceEnum);
                layout1.setOnClickListener(AppEngine.getInstance().getTemplateHelper().getClickListener());
                Glide.with(mContext).load(dataList.get(0).getIcon()).asBitmap().placeholder(R.color.b_1).into(imageView1);
                textView1.setText(dataList.get(0).getName().trim());

                layout221.setTag(R.string.click_data, dataList.get(1));
                layout221.setTag(R.id.tag_first, entranceEnum);
                layout221.setOnClickListener(AppEngine.getInstance().getTemplateHelper().getClickListener());
                Glide.with(mContext).load(dataList.get(1).getIcon()).asBitmap().placeholder(R.color.b_1).into(imageView221);
                textView221.setText(dataList.get(1).getName().trim());

                layout222.setTag(R.string.click_data, dataList.get(2));
                layout222.setTag(R.id.tag_first, entranceEnum);
                layout222.setOnClickListener(AppEngine.getInstance().getTemplateHelper().getClickListener());
                Glide.with(mContext).load(dataList.get(2).getIcon()).asBitmap().placeholder(R.color.b_1).into(imageView222);
                textView222.setText(dataList.get(2).getName().trim());

                break;
            default:
                // With four or more items, both content areas are removed; only the title, if
                // enabled, is left.
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                break;
        }
        return view2;
    }

    /**
     * 根据数据中的weight值进行数据排序，值小的排在后面；weight相同时toolId小的排在前面
     *
     * @param list
     */
    public List<GameTemplateBean.ModuleDetailBean> dataSort(List<GameTemplateBean.ModuleDetailBean> list) {
        try {
            // Sorts the given list in place and returns that same list; weights and tool ids that
            // fail to parse count as 0.
            for (int i = 0; i < list.size(); i++) {
                int weight = 0;
                try {
                    // Holds the weight of whatever is at position i, and is updated after each
                    // swap so later comparisons use the new occupant.
                    weight = Integer.valueOf(list.get(i).getWeight());
                } catch (Exception e) {
                }
                for (int j = i + 1; j < list.size(); j++) {
                    // 无法解析的weight按0处理
                    int currentWeight = 0;
                    //选择排序，将最大的放在前面
                    try {
                        currentWeight = Integer.valueOf(list.get(j).getWeight());
                    } catch (Exception e) {
                    }
                    // Example with A(w3,t1), B(w5,t2), C(w5,t1): i=0 swaps in B, then C beats B on
                    // tool id, giving C,A,B; i=1 swaps in B, giving C(5,1), B(5,2), A(3,1).
                    if (weight < currentWeight) {
                        GameTemplateBean.ModuleDetailBean bean = list.get(i);
                        GameTemplateBean.ModuleDetailBean templetItemBean = list.get(j);
                        list.set(i, templetItemBean);
                        list.set(j, bean);
                        weight = currentWeight;
                    } else if (weight == currentWeight) {
                        //  模块id 排序
                        int moveToolId = 0;
                        int currentToolId = 0;
                        try {
                            // Tool ids are read fresh from the list on each comparison, because an
                            // earlier swap may have changed the bean at i.
                            moveToolId = Integer.valueOf(list.get(i).getToolId());
                        } catch (Exception e) {
                        }
                        try {
                            currentToolId = Integer.valueOf(list.get(j).getToolId());
                        } catch (Exception e) {
                        }
                        if (moveToolId > currentToolId) {
                            GameTemplateBean.ModuleDetailBean bean = list.get(i);
                            GameTemplateBean.ModuleDetailBean templetItemBean = list.get(j);
                            list.set(i, templetItemBean);
                            list.set(j, bean);
                        }
                    }
                }
            }

        } catch (Exception e) {
        }
        return list;
    }

    public List<GameTemplateBean.ModuleDetailBean> hideItem(List<GameTemplateBean.ModuleDetailBean> list, EntranceEnum entranceEnum) {
        //过滤需要隐藏的列表
        String offGameModules = getHiddeModules();
        // The config is parsed by GameApiClient.getURLMap into a map from module name to web URL,
        // used to give matching beans their web URL.
        String webUrls = UcmManager.getInstance().getConfig("f_confi_game_url");
        HashMap<String, String> urlMap = null;
        if (webUrls != null && webUrls != "") {
            urlMap = GameApiClient.getURLMap(webUrls);
        }
        if (!TextUtils.isEmpty(offGameModules)) {
            // The hidden-module string is split on "-", and each part is matched exactly against a
            // module name.
            String[] modules = offGameModules.split("-");
            boolean isCanShow =  true;
            List<GameTemplateBean.ModuleDetailBean> showlist = new ArrayList<>();
            // A null or empty input list skips filtering and is returned as it is.
            if (modules != null && modules.length > 0  && null != list && list.size() > 0) {
                for (GameTemplateBean.ModuleDetailBean bean : list) {
                    isCanShow = true;
                    for (int i = 0; i < modules.length; i++) {
                        if (bean != null && bean.getName() != null) {
                            // A name matching any hidden entry is dropped. Otherwise the bean may
                            // get its web URL set, once per non-matching entry, always with the
                            // same value.
                            if (bean.getName().equals(modules[i])) {
                                isCanShow = false;
                            } else if(urlMap != null && urlMap.size() > 0){
                                String url = urlMap.get(bean.getName());
                                if(!TextUtils.isEmpty(url)){
                                    bean.setWebUrl(url);
                                }
                            }
                        }

                    }
                    // Null beans and beans with a null name never match, so they are kept.
                    if (isCanShow)
                        showlist.add(bean);
                }
                list = showlist;
            }
            return list;
        } else if(list != null && urlMap != null && urlMap.size() != 0){
            for (GameTemplateBean.ModuleDetailBean bean : list) {
                if(urlMap != null && urlMap.size() > 0){
                    String url = urlMap.get(bean.getName());
                    if(!TextUtils.isEmpty(url)){
                        bean.setWebUrl(url);
                    }
                }
            }
            return list;
        }

        return list;
    }


    private String getHiddeModules() {
        // Combines the config list of switched-off module names with the game-center name from
        // resources, depending on the channel.
        String offModule = UcmManager.getInstance().getConfig("f_confi_game_name");
        String gameCenterName = mContext.getResources().getString(R.string.game_center_off);

        // Channels that ChannelUtil counts as pure always have the game-center name appended, or
        // get it alone when the config is unset.
        if (ChannelUtil.isPureChannel(mContext)) {
            if (offModule != null)
                offModule += gameCenterName;
            else {
                offModule = gameCenterName;
            }
            return offModule;
        } else {
            // Other channels read their channel from the package with Walle and check it against a
            // comma-separated list in config.
            String channel = WalleChannelReader.getChannel(mContext);
            String offChannelList = UcmManager.getInstance().getConfig("f_ch_strategy_mobgame_off");
            // With no channel strategy configured, only the config module list is returned, which
            // may be null.
            if (TextUtils.isEmpty(offChannelList)) return offModule;
            String[] channelList = offChannelList.split(",");
            if (channelList == null) return offModule;
            for (String channel1 : channelList) {
                if (channel1 == null) {
                    if (channel == null) { //渠道号为null 去除工具和游戏
                        offModule += gameCenterName;
                        break;
                    }
                } else if (channel1.equals(channel)) {
                    offModule += gameCenterName;
                    break;
                } else if (channel1.equals("all")) {
                    offModule += gameCenterName;
                    break;
                }
            }
            return offModule;
        }
    }
}
