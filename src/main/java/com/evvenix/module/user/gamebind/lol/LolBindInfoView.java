/*
 * Shows the bound summoner's name, server, level, tier, icon, hidden score and zdl, filled in by
 * two asynchronous Lua requests sent through one LuaDao. load() compares the labels with the
 * values cached in LolBindInfoManager and refetches only when a label is blank or differs. A
 * single listener receives both results by tag. It updates the labels, writes the values back into
 * LolBindInfoManager and keeps any "report" id from the response. Once both requests have produced
 * a result, it asks LolTgpInfoUpLoadInfoManage to post the cached data. Construct the view before
 * calling load().
 */
package com.evvenix.module.user.gamebind.lol;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.LuaDao;
import com.mirono.LuaUtils;
import com.mirono.listener.ILuaScriptStateListener;
import com.evvenix.base.ThemeUtil;
import com.evvenix.gamebind.lol.LolBindInfoManager;
import com.evvenix.gamebind.lol.LolDataParse;
import com.evvenix.gamebind.lol.LolTierUtil;
import com.evvenix.gamebind.lol.PlayerHiddenScoreModel;
import com.evvenix.gamebind.lol.PlayerInfoModel;
import com.evvenix.module.user.R;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.volley.dao.BaseDao;
import com.bumptech.glide.Glide;

import java.util.HashMap;

import org.json.JSONObject;

public class LolBindInfoView extends LinearLayout {

    /**
     * Tags passed with each request and handed back to the listener, which compares them to decide
     * how to parse the result.
     */
    private static final String LOL_REQUEST_HIDDEN_SCORE = "2001";
    private static final String LOL_REQUEST_INIT_PLAYER_INFO = "2002";

    private Context mContext;

    private View mRootView;

    private TextView lol_bindinfo_name, lol_bindinfo_area, lol_bindinfo_score, lol_bindinfo_zdl, lol_bindinfo_level, lol_bindinfo_tier;
    private ImageView lol_bindinfo_icon;

    /**
     * Built by every constructor, so the null checks in the fetch methods pass once construction
     * has finished.
     */
    private LuaDao mLuaDao;

    /**
     * Every constructor runs initView before initLuaDao, so the label fields that the listener
     * writes to are assigned before the listener is built.
     */
    public LolBindInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
        initLuaDao();
    }

    public LolBindInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
        initLuaDao();
    }

    public LolBindInfoView(Context context) {
        super(context);
        this.mContext = context;
        initView();
        initLuaDao();
    }

    public void initView() {
        // With a null parent, the layout_ attributes on the inflated root are not applied, and
        // addView below gives it this LinearLayout's default layout params.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.lol_game_bindinfo_layout, null);
        lol_bindinfo_name = mRootView.findViewById(R.id.lol_bindinfo_name);
        lol_bindinfo_area = mRootView.findViewById(R.id.lol_bindinfo_area);
        lol_bindinfo_score = mRootView.findViewById(R.id.lol_bindinfo_score);
        lol_bindinfo_zdl = mRootView.findViewById(R.id.lol_bindinfo_zdl);
        lol_bindinfo_level = mRootView.findViewById(R.id.lol_bindinfo_level);
        lol_bindinfo_tier = mRootView.findViewById(R.id.lol_bindinfo_tier);
        lol_bindinfo_icon = mRootView.findViewById(R.id.lol_bindinfo_icon);

        addView(mRootView);
    }

    /**
     * Both requests are sent together and may return in either order, since each result is handled
     * independently by its tag.
     */
    public void load() {
        boolean isChange = checkIsChangeBind();
        if (!isChange) {
            return;
        }
        // The cached name appears at once while the requests run, and the area label keeps its old
        // text until a result arrives.
        lol_bindinfo_name.setText(LolBindInfoManager.getSummoner());
        // 查询召唤师信息
        fetchLolSummonerInfo();
        // 查询隐藏分
        fetchLolSummonerHiddenSocre();
    }

    /**
     * 判断是否更换绑定游戏角色
     */
    private boolean checkIsChangeBind() {


        String name = lol_bindinfo_name.getText().toString();
        String area = lol_bindinfo_area.getText().toString();

        if ((TextUtils.isEmpty(name) || TextUtils.isEmpty(area))) {
            LogTool.e("LolBindInfoView", "checkIsChangeBind true");
            return true;
        }

        // For example, if the labels read "A" and "X", and the cached summoner is "A" whose area
        // id maps to server name "X", this returns false and load does nothing. After an error
        // clears the area label, the empty check above makes the next load fetch again.
        if (name.equals(LolBindInfoManager.getSummoner())
                && area.equals(LolDataParse.getServerNameById(mContext, LolBindInfoManager.getArea()))) {
            LogTool.e("LolBindInfoView", "checkIsChangeBind false");
            return false;
        }
        LogTool.e("LolBindInfoView", "checkIsChangeBind true");
        return true;
    }

    /**
     * Slot 0 is set by the player info result and slot 1 by the hidden score result. Nothing here
     * resets them, so once both are true every later result triggers an upload.
     */
    private boolean[] loadingDataState = new boolean[]{false, false};

    /**
     * 获取隐藏分
     */
    private void fetchLolSummonerHiddenSocre() {
        if (mLuaDao == null) {
            return;
        }
        // is_current goes in through %s without quotes, so the JSON holds the number 1, the same
        // as the int used in fetchLolSummonerInfo. The name and area are inserted into the JSON
        // text as they are.
        String requestParams = String.format("{\"name\":\"%s\",\"area\":\"%s\" ,\"is_current\":%s}", LolBindInfoManager.getSummoner(), LolBindInfoManager.getArea(), "1");
        // When a tgp uid has been stored from an earlier "report" field, it is added to the common
        // parameters. Otherwise the variant without it is used.
        if (TextUtils.isEmpty(LolBindInfoManager.getTgpUid())) {
            requestParams = LuaUtils.addCommonLuaParams(requestParams);
        } else {
            requestParams = LuaUtils.addCommonLuaParams(requestParams, LolBindInfoManager.getTgpUid());
        }
        // The method name chooses which Lua script runs, while the tag passed below is what comes
        // back to resultLuaData.
        HashMap<String, String> params = LuaUtils.getLuaRequestParams("player.hidescore");
        if (mLuaDao != null) {
            mLuaDao.reqLuaMethodForData(requestParams, params, LOL_REQUEST_HIDDEN_SCORE, "fetchLolSummonerHiddenSocre", false);
        }
    }

    /**
     * lol 获取召唤师基本信息
     */
    private void fetchLolSummonerInfo() {
        String requestParams = String.format("{\"name\":\"%s\",\"area\":\"%s\" ,\"is_current\":%s}", LolBindInfoManager.getSummoner(), LolBindInfoManager.getArea(), 1);
        if (TextUtils.isEmpty(LolBindInfoManager.getTgpUid())) {
            requestParams = LuaUtils.addCommonLuaParams(requestParams);
        } else {
            requestParams = LuaUtils.addCommonLuaParams(requestParams, LolBindInfoManager.getTgpUid());
        }
        HashMap<String, String> params = LuaUtils.getLuaRequestParams("player.info");
        if (mLuaDao != null) {
            mLuaDao.reqLuaMethodForData(requestParams, params, LOL_REQUEST_INIT_PLAYER_INFO, "fetchLolSummonerInfo", false);
        }
    }

    private void initLuaDao() {
        mLuaDao = new LuaDao(new ILuaScriptStateListener() {
                @Override
                public void updateLuaResult(String result) {

                }

                @Override
                public void checkLuaUpdateResult(String result, String tag) {

                }

                @Override
                public void resultLuaData(final String result, String tag) {
                    // A tag that matches neither constant leaves flag at -1 and falls to default,
                    // but the report parsing and the upload check after the switch still run.
                    int flag = -1;
                    switch (tag) {
                        case LOL_REQUEST_HIDDEN_SCORE: {
                            flag = 1;
                            break;
                        }
                        case LOL_REQUEST_INIT_PLAYER_INFO: {
                            flag = 0;
                            break;
                        }
                    }
                    switch (flag) {
                        case 0: {
                            // 查询召唤师信息成功
                            try {
                                // Set before parsing, so a null, empty or non-200 player result
                                // still counts as loaded for uploadTgpInfo.
                                loadingDataState[0] = true;
                                PlayerInfoModel playerInfoModel = BaseDao.parseJsonObject(result, PlayerInfoModel.class);
                                // On a missing model, missing data or a code other than "200", the
                                // labels are reset, and the break skips the hidden score case.
                                if (playerInfoModel == null || playerInfoModel.getData() == null || !"200".equals(playerInfoModel.getCode())) {
                                    lol_bindinfo_area.setText("");
                                    lol_bindinfo_level.setText("");

                                    lol_bindinfo_tier.setText("\u65e0\u6bb5\u4f4d");
                                    lol_bindinfo_tier.setBackgroundResource(LolTierUtil.tierBgList[7]);
                                    lol_bindinfo_icon.setImageResource(R.drawable.mc_transparent_bg);
                                    break;
                                }
                                PlayerInfoModel.PlayerInfo playerInfo = playerInfoModel.getData();
                                lol_bindinfo_name.setText(playerInfo.getName());
                                lol_bindinfo_area.setText(LolDataParse.getServerNameById(mContext, playerInfo.getArea()));
                                LolTierUtil.showTier(lol_bindinfo_tier, playerInfo.getTier(), playerInfo.getQueue(), playerInfo.getWin_point());

                                Glide.with(getContext()).load(playerInfo.getIcon_url()).into(lol_bindinfo_icon);

                                lol_bindinfo_level.setText(playerInfo.getLevel());

                                // These cached values are what checkIsChangeBind compares against,
                                // so a later load with unchanged labels sends no new requests.
                                LolBindInfoManager.setSummoner(playerInfo.getName());
                                LolBindInfoManager.setArea(playerInfo.getArea());
                                LolBindInfoManager.setTier(playerInfo.getTier());
                                LolBindInfoManager.setWinPoint(playerInfo.getWin_point());
                                LolBindInfoManager.setQueue(playerInfo.getQueue());
                                LolBindInfoManager.setIconUrl(playerInfo.getIcon_url());
                                LolBindInfoManager.setLevel(playerInfo.getLevel());
                                break;
                            } catch (Exception e) {
                                // 出错时继续按隐藏分结果处理
                            }
                        }
                        // An exception in case 0 is caught, and control falls through to here. The
                        // same player info result is then parsed as a hidden score, and slot 1 is
                        // marked as loaded.
                        case 1: {

                            loadingDataState[1] = true;
                            // 获取隐藏分成功
                            PlayerHiddenScoreModel hiddenScoreModel = BaseDao.parseJsonObject(result, PlayerHiddenScoreModel.class);
                            if (hiddenScoreModel != null && hiddenScoreModel.getData() != null) {
                                // An empty or "0" value is shown as " - ", but the raw value is
                                // still cached below.
                                if (TextUtils.isEmpty(hiddenScoreModel.getData().getZdl()) || "0".equals(hiddenScoreModel.getData().getZdl())) {
                                    lol_bindinfo_zdl.setText(" - ");
                                } else {
                                    lol_bindinfo_zdl.setText(hiddenScoreModel.getData().getZdl());
                                }
                                if (TextUtils.isEmpty(hiddenScoreModel.getData().getScore()) || "0".equals(hiddenScoreModel.getData().getScore())) {
                                    lol_bindinfo_score.setText(" - ");
                                } else {
                                    lol_bindinfo_score.setText(hiddenScoreModel.getData().getScore());
                                }
                                LolBindInfoManager.setScore(hiddenScoreModel.getData().getScore());
                                LolBindInfoManager.setZdl(hiddenScoreModel.getData().getZdl());
                            } else {

                                lol_bindinfo_zdl.setText(" - ");
                                lol_bindinfo_score.setText(" - ");
                            }
                            break;
                        }
                        default:
                            break;
                    }

                    try {
                        // The "report" field is read from either response. Text that is not JSON
                        // throws, the exception is swallowed, and the upload check still runs.
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null) {
                            String tgpUid = jsonObject.optString("report");
                            if (!TextUtils.isEmpty(tgpUid)) {
                                LolBindInfoManager.setTgpUid(tgpUid);
                            }
                        }
                    } catch (Exception e) {
                    }
                    uploadTgpInfo();
                }

                @Override
                public void runLuaDataError(String msg, String tag) {

                    // Errors reset the labels but leave loadingDataState unchanged, so no upload
                    // follows. The cleared area label also makes the next load fetch again.
                    switch (tag) {
                        case LOL_REQUEST_HIDDEN_SCORE: {
                            lol_bindinfo_zdl.setText(" - ");
                            lol_bindinfo_score.setText(" - ");
                            break;
                        }
                        case LOL_REQUEST_INIT_PLAYER_INFO: {
                            lol_bindinfo_area.setText("");
                            lol_bindinfo_level.setText("");
                            lol_bindinfo_tier.setText("\u65e0\u6bb5\u4f4d");
                            lol_bindinfo_tier.setBackgroundResource(LolTierUtil.tierBgList[7]);
                            lol_bindinfo_icon.setImageResource(R.drawable.mc_transparent_bg);
                            break;
                        }
                    }
                }
            }, mContext);
    }

    /**
     * 数据都加载完后，上报tgp 唯一ID到后台接口
     *
     */
    private void uploadTgpInfo() {
        // 判断所有数据是否都已加载
        boolean isLoadedAll = true;
        for (int i = 0; i < loadingDataState.length; i++) {
            if (!loadingDataState[i]) {
                isLoadedAll = false;
                break;
            }
        }

        // Only when both slots are true. With one request still pending or failed, nothing is
        // posted.
        if (isLoadedAll) {
            LolTgpInfoUpLoadInfoManage.uploadUid();
        }
    }

    /**
     * 主题发生变化时候，更新标签文字颜色
     */
    public void onThemeChanged() {
        // These are looked up among this view's descendants, which include the root inflated in
        // initView.
        TextView lab = findViewById(R.id.user_fragment_hidden_lab);
        TextView fight_lab = findViewById(R.id.user_fragment_fight_lab);
        ThemeUtil.setTextColor(R.attr.t_2, lab);
        ThemeUtil.setTextColor(R.attr.t_2, fight_lab);
    }
}
