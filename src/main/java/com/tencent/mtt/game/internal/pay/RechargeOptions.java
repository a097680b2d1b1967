/*
 * Holds one recharge session's price options, built from a GameList's items, together with the
 * game and user they belong to and the dialog texts. RechargeManager keeps it as its session and
 * reuses it while matchesGameAndUser holds. RechargeManager reads amounts and labels by index for
 * the dialog, and RechargeRequestManager reads the option id as the grade id. When no user is
 * given, the user info is looked up from GameAccountManager by game id and cached.
 */
package com.tencent.mtt.game.internal.pay;

import android.text.TextUtils;

import com.tencent.mtt.game.base.api2.ResourceFacade;
import com.tencent.mtt.game.base.model.GameList;
import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;
import com.tencent.mtt.game.internal.login.GameAccountManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RechargeOptions
{
    private GameStartInfo startInfo;
    private GameUserInfo userInfo;
    private List options;
    private String tip;
    private String title;
    private String subtitle;

    public RechargeOptions(GameStartInfo gameStartInfo, GameUserInfo gameUserInfo, List gameItems)
    {
        startInfo = gameStartInfo;
        userInfo = gameUserInfo;
        // A null user is replaced by the stored auth info for the game; without startInfo,
        // userInfo stays null.
        if (gameUserInfo == null)
        {
            if (startInfo != null)
                userInfo = GameAccountManager.getInstance().getGameAuthInfo(startInfo.gameId);
        }
        this.options = new ArrayList();
        // options is always a list, so with null items the session exists but isAvailable returns
        // false.
        if (gameItems == null)
            return;

        Iterator iterator = gameItems.iterator();
        while (iterator.hasNext())
        {
            GameList.GameItem item = (GameList.GameItem)iterator.next();
            // Items without an id are skipped, so indices count only kept items: three items where
            // the middle one has an empty id give options 0 and 1.
            if ((item != null) && (!(TextUtils.isEmpty(item.id))))
            {
                Option option = new Option();
                option.label = item.name;
                option.detail = item.icon;
                option.amount = item.score;
                option.id = item.id;
                options.add(option);
            }
        }
    }

    public static class Option {
        int amount;
        String label = "";
        String detail = "";
        String id = "";
    }

    /**
     * Returns -1 for any index outside 0..size-1 or for a null entry; onPriceSelected treats a
     * negative result as no price to show.
     */
    public int getAmount(int index)
    {
        if ((options == null) || (index < 0))
            return -1;

        if (index >= options.size())
            return -1;

        Option option = ((Option)options.get(index));
        if (option == null)
            return -1;

        return option.amount;
    }

    public List getOptions() {
        return this.options;
    }

    public void setTexts(String mainTitle, String subTitle, String tip) {
        this.title = mainTitle;
        this.subtitle = subTitle;
        this.tip = tip;
    }

    /**
     * Requires a usable session for the same game id. A null user matches any stored user, an
     * empty qbId never matches, and otherwise the qbIds must be equal; isAvailable has already
     * made userInfo non-null.
     */
    public boolean matchesGameAndUser(String gameId, GameUserInfo info) {
        if (!(isAvailable())) {
            return false;
        }
        if (!(startInfo.gameId.equals(gameId))) {
            return false;
        }
        if (info == null) {
            return true;
        }
        if (TextUtils.isEmpty(info.qbId)) {
            return false;
        }
        return info.qbId.equals(userInfo.qbId);
    }

    public String getNickName() {
        if (this.userInfo == null) {
            return "";
        }
        return this.userInfo.nickName;
    }

    /**
     * Returns the option's id, or an empty string for an out-of-range index;
     * RechargeRequestManager sends it as sGradeId.
     */
    public String getOptionDesc(int index) {
        if ((options == null) || (index < 0)) {
            return "";
        }

        if (index >= options.size()) {
            return "";
        }

        Option option = ((Option) options.get(index));
        if (option == null) {
            return "";
        }
        return option.id;
    }

    /**
     * Besides checking, this fills and caches userInfo from GameAccountManager, so true means
     * startInfo, a non-empty game id, at least one option and a user all exist.
     */
    public boolean isAvailable()
    {
        if ((startInfo == null) || (this.options == null)) {
            return false;
        }

        if (this.options.size() == 0) {
            return false;
        }

        if (TextUtils.isEmpty(startInfo.gameId)) {
            return false;
        }
        GameUserInfo userInfo = this.userInfo;
        if (userInfo == null) {
            userInfo = GameAccountManager.getInstance().getGameAuthInfo(startInfo.gameId);
            this.userInfo = userInfo;
            if (userInfo == null) {
                return false;
            }
        }
        return true;
    }

    public GameUserInfo getUserInfo() {
        if (this.userInfo != null) {
            return this.userInfo;
        }
        if ((startInfo == null) || (TextUtils.isEmpty(startInfo.gameId))) {
            return null;
        }
        this.userInfo = GameAccountManager.getInstance().getGameAuthInfo(startInfo.gameId);
        return this.userInfo;
    }

    /**
     * Falls back to a resource string when setTexts gave a null or empty title.
     */
    public String getTitle() {
        if (TextUtils.isEmpty(this.title))
            return ResourceFacade.getString("game_player_recharge_title");

        return this.title;
    }

    public String getTip() {
        return this.tip;
    }

    public GameStartInfo getGameStartInfo() {
        return this.startInfo;
    }
}
