/*
 * Shows one player's bound game profile (name, server area, tier, level, icon and two score
 * fields) by inflating a layout and filling it from asynchronous Lua-script requests. Each
 * constructor inflates the child views and then creates one LuaDao whose listener receives every
 * reply. load() stores summoner, area and uid, which every request builder reads, so it must run
 * before any fetch. Without a uid a search request goes first; its reply fills the view, may set
 * uid, and then sends the hidden-score request. With a uid, the player-info and hidden-score
 * requests are sent back to back, and each reply is routed by the request key it was sent with.
 */
package com.evvenix.module.sns.gamebind.lol;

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
import com.evvenix.base.BaseApplication;
import com.evvenix.gamebind.lol.LolDataParse;
import com.evvenix.gamebind.lol.LolTierUtil;
import com.evvenix.gamebind.lol.PlayerHiddenScoreModel;
import com.evvenix.gamebind.lol.PlayerInfoModel;
import com.evvenix.module.sns.R;
import com.evvenix.support.component.volley.dao.BaseDao;
import com.bumptech.glide.Glide;

import java.util.HashMap;

public class LolBindInfoViewForUserCenter extends LinearLayout {
    private Context mContext;

    /**
     * Request keys passed to reqLuaMethodForData come back as the method argument of
     * resultLuaData, where the switch dispatches on them, so the three values must stay distinct.
     */
    private static final String LOL_REQUEST_SEARCH_SUMMONER = "2000";
    private static final String LOL_REQUEST_HIDDEN_SCORE = "2001";
    private static final String LOL_REQUEST_INIT_PLAYER_INFO = "2002";

    public String getSummoner() {
        return summoner;
    }

    public String getArea() {
        return area;
    }


    /**
     * Set by load(); uid is also overwritten by a successful search reply, so the hidden-score
     * request that follows can carry it.
     */
    private String summoner;
    private String area;

    public String getUid() {
        return uid;
    }

    private String uid;

    private View mRootView;
    private TextView lol_bindinfo_name;
    private TextView lol_bindinfo_area;
    private TextView lol_bindinfo_tier;
    private TextView lol_bindinfo_level;
    private TextView lol_bindinfo_score;
    private TextView lol_bindinfo_zdl;

    private ImageView lol_bindinfo_icon;
    /**
     * Created in every constructor after initView(), so it exists before load() can issue a
     * request.
     */
    private LuaDao mLuaDao;

    public LolBindInfoViewForUserCenter(Context context) {
        super(context);
        mContext = context;
        initView();
        initLuaDao();
    }

    public LolBindInfoViewForUserCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initLuaDao();
    }

    public LolBindInfoViewForUserCenter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initLuaDao();
    }

    public void initView() {
        // Inflated with a null parent, so layout params on the XML root are not applied; the root
        // is then added as a child of this layout.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.lol_game_bindinfo_usercenter_layout, null);
        lol_bindinfo_name = (TextView) mRootView.findViewById(R.id.lol_bindinfo_name);
        lol_bindinfo_area = (TextView) mRootView.findViewById(R.id.lol_bindinfo_area);
        lol_bindinfo_score = (TextView) mRootView.findViewById(R.id.lol_bindinfo_score);
        lol_bindinfo_zdl = (TextView) mRootView.findViewById(R.id.lol_bindinfo_zdl);
        lol_bindinfo_level = (TextView) mRootView.findViewById(R.id.lol_bindinfo_level);
        lol_bindinfo_tier = (TextView) mRootView.findViewById(R.id.lol_bindinfo_tier);
        lol_bindinfo_icon = (ImageView) mRootView.findViewById(R.id.lol_bindinfo_icon);
        addView(mRootView);
    }

    /**
     * The name is shown at once, before any reply arrives; a null or empty uid means the account
     * is not yet resolved, so a search runs instead of the two direct requests.
     */
    public void load(String summoner, String area, String uid) {
        lol_bindinfo_name.setText(summoner);
        this.summoner = summoner;
        this.area = area;
        this.uid = uid;
        if (TextUtils.isEmpty(uid)) {
            fetchSummonerInfo();
        } else {
            fetchLolSummonerInfo();
            fetchLolSummonerHiddenSocre();
        }
    }

    public void onThemeChanged() {

    }

    private void fetchSummonerInfo() {
        // Area goes in unquoted and the name quoted, e.g. area 1 and name Foo give
        // {"area":1,"name":"Foo"}; no common parameters are added, unlike the other two requests.
        String params = String.format("{\"area\":%s,\"name\":\"%s\"}", area, summoner);
        HashMap<String, String> urlParams = LuaUtils.getLuaRequestParams("search.user");
        mLuaDao.reqLuaMethodForData(params, urlParams, LOL_REQUEST_SEARCH_SUMMONER, "SummonerSearch", true);
    }

    private void fetchLolSummonerHiddenSocre() {
        if (mLuaDao == null) {
            return;
        }
        // Here area is quoted and is_current is fixed at 1, e.g. name Foo and area 1 give
        // {"name":"Foo","area":"1" ,"is_current":1}.
        String params = String.format("{\"name\":\"%s\",\"area\":\"%s\" ,\"is_current\":%s}", summoner, area, "1");
        // The uid overload is used only once a uid is known, either from load() or from a search
        // reply.
        if (TextUtils.isEmpty(uid)) {
            params = LuaUtils.addCommonLuaParams(params);
        } else {
            params = LuaUtils.addCommonLuaParams(params, uid);
        }
        HashMap<String, String> urlParams = LuaUtils.getLuaRequestParams("player.hidescore");
        if (mLuaDao != null) {
            mLuaDao.reqLuaMethodForData(params, urlParams, LOL_REQUEST_HIDDEN_SCORE, "fetchLolSummonerHiddenSocre", true);

        }
    }

    private void fetchLolSummonerInfo() {
        // Builds the same body as the hidden-score request; the integer 1 formats the same as the
        // string "1" used there.
        String params = String.format("{\"name\":\"%s\",\"area\":\"%s\" ,\"is_current\":%s}", summoner, area, 1);
        if (TextUtils.isEmpty(uid)) {
            params = LuaUtils.addCommonLuaParams(params);
        } else {
            params = LuaUtils.addCommonLuaParams(params, uid);
        }
        HashMap<String, String> urlParams = LuaUtils.getLuaRequestParams("player.info");
        if (mLuaDao != null) {
            mLuaDao.reqLuaMethodForData(params, urlParams, LOL_REQUEST_INIT_PLAYER_INFO, "fetchLolSummonerInfo", true);
        }
    }

    /**
     * Handles the search reply: only the first match is shown, and only when the code is "200"; an
     * empty body, a failed parse or an empty list leaves the view and uid as they were.
     */
    private void showSummoerInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        SearchUserModel userInfo = BaseDao.parseJsonObject(json, SearchUserModel.class);
        if (userInfo == null || userInfo.getData() == null || userInfo.getData().size() <= 0) {
            return;
        }
        if ("200".equals(userInfo.getCode())) {
            SearchUserModel.SearchUser info = userInfo.getData().get(0);
            uid = info.getUid();
            lol_bindinfo_area.setText(LolDataParse.getServerNameById(mContext, info.getArea()));
            lol_bindinfo_level.setText(info.getLevel());
            Glide.with(getContext())
                    .load(info.getIcon_url())
                    .into(lol_bindinfo_icon);
            // The search path hands tier display to LolTierUtil.showTier, while the player-info
            // path builds the label inline.
            LolTierUtil.showTier(lol_bindinfo_tier, info.getTier(), info.getQueue(), info.getWin_point());
        }
    }

    private void initLuaDao() {
        // Only resultLuaData does work; the other callbacks are empty, so errors and update
        // results leave the view unchanged.
        mLuaDao = new LuaDao(new ILuaScriptStateListener() {
            @Override
            public void updateLuaResult(String returnCode) {

            }

            @Override
            public void resultLuaData(String data, String method) {
                switch (method) {
                    case LOL_REQUEST_HIDDEN_SCORE:
                        PlayerHiddenScoreModel model = BaseDao.parseJsonObject(data, PlayerHiddenScoreModel.class);
                        if (model == null || model.getData() == null) {
                            return;
                        }
                        // An empty or "0" value shows as a dash, e.g. zdl "0" gives " - " while
                        // "1532" is shown as is; score follows the same rule.
                        if (!TextUtils.isEmpty(model.getData().getZdl()) && !"0".equals(model.getData().getZdl())) {
                            lol_bindinfo_zdl.setText(model.getData().getZdl());
                        } else {
                            lol_bindinfo_zdl.setText(" - ");
                        }
                        if (!TextUtils.isEmpty(model.getData().getScore()) && !"0".equals(model.getData().getScore())) {
                            lol_bindinfo_score.setText(model.getData().getScore());
                        } else {
                            lol_bindinfo_score.setText(" - ");
                        }
                        break;
                    case LOL_REQUEST_SEARCH_SUMMONER:
                        showSummoerInfo(data);
                        // Sent after every search reply, even one that set no uid, in which case
                        // the request falls back to the common parameters without a uid.
                        fetchLolSummonerHiddenSocre();
                        break;
                    case LOL_REQUEST_INIT_PLAYER_INFO:
                        try {
                            PlayerInfoModel playerInfoModel = BaseDao.parseJsonObject(data, PlayerInfoModel.class);
                            if (playerInfoModel == null || playerInfoModel.getData() == null) {
                                return;
                            }
                            if ("200".equals(playerInfoModel.getCode())) {
                                PlayerInfoModel.PlayerInfo info = playerInfoModel.getData();
                                lol_bindinfo_name.setText(info.getName());
                                lol_bindinfo_area.setText(LolDataParse.getServerNameById(mContext, info.getArea()));
                                // Tier and queue both "255" select entry 7 of the tier tables with
                                // no queue suffix; otherwise both are parsed and used as indices,
                                // e.g. tier 3, queue 1, win point 45 give tierList[3] +
                                // queueList[1] + "/45".
                                if ("255".equals(info.getTier()) && "255".equals(info.getQueue())) {
                                    lol_bindinfo_tier.setText(LolTierUtil.tierList[7] + "/" + info.getWin_point());
                                    lol_bindinfo_tier.setBackgroundResource(LolTierUtil.tierBgList[7]);
                                } else {
                                    int tier = Integer.parseInt(info.getTier());
                                    int queue = Integer.parseInt(info.getQueue());
                                    // A -1 in either leaves the tier label untouched; a
                                    // non-numeric value throws, is caught below, and skips the
                                    // icon and level updates.
                                    if (tier != -1 && queue != -1) {
                                        lol_bindinfo_tier.setText(LolTierUtil.tierList[tier] + LolTierUtil.queueList[queue] + "/" + info.getWin_point());
                                        lol_bindinfo_tier.setBackgroundResource(LolTierUtil.tierBgList[tier]);
                                    }
                                }
                                // Loads with the application context, whereas the search path uses
                                // the view's own context.
                                Glide.with(BaseApplication.mContext)
                                        .load(info.getIcon_url())
                                        .into(lol_bindinfo_icon);
                                lol_bindinfo_level.setText(info.getLevel());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void checkLuaUpdateResult(String data, String method) {

            }

            @Override
            public void runLuaDataError(String errorCode, String method) {

            }
        }, mContext);
    }

}
