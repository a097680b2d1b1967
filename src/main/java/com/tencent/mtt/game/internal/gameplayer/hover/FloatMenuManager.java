/*
 * Supports the floating game-player menu owned by a GamePlayerHover: it converts between pixel
 * positions and a stored side plus vertical fraction, builds the menu entries, requests advert
 * data, and holds the shown and pending operation bubbles. Saving goes through postMenuPosition,
 * which posts a BubblePositionRunnable to PrimaryThread. computeAnchorPoint reads the same stored
 * pair back and scales it to the current screen rect. buildMenuInfo fills the parallel maps of a
 * GameMenuInfo under consecutive byte keys. An expired pending bubble is not removed on a timer;
 * it is dropped only when getPendingBubble reads it.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.RequestDispatcher;
import com.tencent.mtt.game.base.api2.ResourceFacade;
import com.tencent.mtt.game.base.model.GameConfig;
import com.tencent.mtt.game.base.model.GameState;
import com.tencent.mtt.game.base.thread.PrimaryThread;
import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.IGamePlayerDefaultService;
import com.tencent.mtt.game.export.utils.info.GameMenuInfo;
import com.tencent.mtt.game.internal.gameplayer.settings.GameSettingManager;

public class FloatMenuManager {
   public static final String TAG = "af";
   private GamePlayerHover menu;
   /**
    * Both bubble fields are volatile so unsynchronized readers see the latest reference; only the
    * pending bubble's accessors also take the lock.
    */
   private volatile OperationBubble shownBubble = null;
   private volatile OperationBubble pendingBubble = null;

   /**
    * Each coordinate stays -1 when its stored value is out of range, so callers get (-1, -1) when
    * nothing valid has been saved.
    */
   public Point computeAnchorPoint() {
      Point point = new Point(-1, -1);
      Point hoverPosition = GameSettingManager.getInstance().getHoverPosition();
      int xp = hoverPosition.x;
      int yp = hoverPosition.y;
      // Only sides 0 and 1 are accepted: 0 maps to the left edge (x 0) and 1 to the screen rect's
      // right; any other stored x leaves point.x at -1.
      if (xp == 0 || xp == 1) {
         point.x = xp * menu.getScreenRect().right;
      }

      // y is stored in units of 1/10000 of the screen height
      if (yp >= 0 && yp <= 10000) {
         // For example, a height of 1920 and a stored 5000 give 960.
         point.y = this.menu.getScreenRect().height() * yp / 10000;
      }

      return point;
   }

   /**
    * Keys start at titleMap.size() - 1 after reset, and each added item takes the next key, so
    * keys stay consecutive in the order of the checks below; if reset leaves titleMap empty, the
    * first item gets key 0. Every item writes the same key into all five maps, and its typeMap
    * code is 1 for usercenter, 2 for gift, 3 for community, 4 for share, 6 for moregame and 5 for
    * exit.
    */
   public GameMenuInfo buildMenuInfo(GameStartInfo startInfo, IGamePlayerDefaultService playerDefaultService) {
      boolean isMGame = this.menu.isMgame;
      GameMenuInfo gameMenuInfo = new GameMenuInfo();
      gameMenuInfo.reset();
      // A start info with gameType 10 hides community, share and exit; a null start info hides
      // nothing.
      boolean hideCommonItems = startInfo != null && startInfo.gameType == 10;

      int itemPosition = gameMenuInfo.titleMap.size() - 1;
      String menuName;
      Bitmap menuIcon;
      // User center and gift both need a non-null default service that allows the user center, and
      // a player that is not mgame.
      if (playerDefaultService != null && playerDefaultService.canVisitUserCenter() && !isMGame) {
         ++itemPosition;
         menuName = ResourceFacade.getString("game_player_menu_usercenter");
         menuIcon = ResourceFacade.loadBitmap(isMGame ? "game_player_game_usercenter_mgame" : "game_player_game_usercenter");
         gameMenuInfo.nameMap.put((byte)itemPosition, "usercenter");
         gameMenuInfo.bitmapMap.put((byte)itemPosition, menuIcon);
         gameMenuInfo.titleMap.put((byte)itemPosition, menuName);
         gameMenuInfo.urlMap.put((byte)itemPosition, "");
         gameMenuInfo.typeMap.put((byte)itemPosition, 1);
      }

      if (playerDefaultService != null && playerDefaultService.canVisitUserCenter() && !isMGame) {
         ++itemPosition;
         menuIcon = ResourceFacade.loadBitmap(isMGame ? "game_player_game_gift_mgame" : "game_player_game_gift");
         menuName = ResourceFacade.getString("game_player_menu_gift");
         gameMenuInfo.nameMap.put((byte)itemPosition, "gift");
         gameMenuInfo.bitmapMap.put((byte)itemPosition, menuIcon);
         gameMenuInfo.titleMap.put((byte)itemPosition, menuName);
         gameMenuInfo.urlMap.put((byte)itemPosition, "");
         gameMenuInfo.typeMap.put((byte)itemPosition, 2);
      }

      if (!hideCommonItems) {
         ++itemPosition;
         menuName = ResourceFacade.getString("game_player_menu_community");
         menuIcon = ResourceFacade.loadBitmap(isMGame ? "game_player_game_community_mgame" : "game_player_game_community");
         gameMenuInfo.nameMap.put((byte)itemPosition, "community");
         gameMenuInfo.bitmapMap.put((byte)itemPosition, menuIcon);
         gameMenuInfo.titleMap.put((byte)itemPosition, menuName);
         gameMenuInfo.urlMap.put((byte)itemPosition, "");
         gameMenuInfo.typeMap.put((byte)itemPosition, 3);
      }

      if (!hideCommonItems) {
         ++itemPosition;
         menuName = ResourceFacade.getString("game_player_menu_share");
         menuIcon = ResourceFacade.loadBitmap(isMGame ? "game_player_game_share_mgame" : "game_player_game_share");
         gameMenuInfo.nameMap.put((byte)itemPosition, "share");
         gameMenuInfo.bitmapMap.put((byte)itemPosition, menuIcon);
         gameMenuInfo.titleMap.put((byte)itemPosition, menuName);
         gameMenuInfo.urlMap.put((byte)itemPosition, "");
         gameMenuInfo.typeMap.put((byte)itemPosition, 4);
      }

      // More game depends only on the player not being mgame and ignores hideCommonItems, so a
      // gameType 10 non-mgame game without user-center access gets just this one item.
      if (!isMGame) {
         ++itemPosition;
         menuName = ResourceFacade.getString("game_player_menu_more_game");
         menuIcon = ResourceFacade.loadBitmap("game_player_game_more_game");
         gameMenuInfo.nameMap.put((byte)itemPosition, "moregame");
         gameMenuInfo.bitmapMap.put((byte)itemPosition, menuIcon);
         gameMenuInfo.titleMap.put((byte)itemPosition, menuName);
         gameMenuInfo.urlMap.put((byte)itemPosition, "");
         gameMenuInfo.typeMap.put((byte)itemPosition, 6);
      }

      if (!hideCommonItems) {
         ++itemPosition;
         menuName = ResourceFacade.getString("game_player_menu_exit");
         menuIcon = ResourceFacade.loadBitmap(isMGame ? "game_player_game_exit_mgame" : "game_player_game_exit");
         gameMenuInfo.nameMap.put((byte)itemPosition, "exit");
         gameMenuInfo.bitmapMap.put((byte)itemPosition, menuIcon);
         gameMenuInfo.titleMap.put((byte)itemPosition, menuName);
         gameMenuInfo.urlMap.put((byte)itemPosition, "");
         gameMenuInfo.typeMap.put((byte)itemPosition, 5);
      }

      return gameMenuInfo;
   }

   public FloatMenuManager(GamePlayerHover menu) {
      this.menu = menu;
   }

   /**
    * Side is 1 when x lies right of the screen midpoint and 0 otherwise. y is scaled to
    * ten-thousandths of the height, e.g. y 960 on height 1920 gives 5000. A zero height stores the
    * raw y instead of dividing by zero.
    */
   public void postMenuPosition(int x, int y) {
      int side = x > this.menu.getScreenRect().width() / 2 ? 1 : 0;
      int ypos = this.menu.getScreenRect().height() != 0 ? y * 10000 / this.menu.getScreenRect().height() : y;
      // The save runs later on PrimaryThread, not on the caller's thread.
      PrimaryThread.getInstance().post(new BubblePositionRunnable(this, side, ypos));
   }

   public void setShownBubble(OperationBubble bubble) {
      this.shownBubble = bubble;
   }

   /**
    * Submits a GameConfig for the given app with channel ADR. The callback receives the state's
    * items on a result, and null on cancel, error or failure.
    */
   public void requestAdvert(final String appId, final String appKey, ValueCallback callback) {
      GameConfig config = new GameConfig();
      config.appId = appId;
      config.appKey = appKey;
      config.channel = "ADR";
      RequestDispatcher.submit(config, false, new AdvertResultCallback(callback));
   }

   public OperationBubble getShownBubble() {
      return this.shownBubble;
   }

   public synchronized void setPendingBubble(OperationBubble bubble) {
      this.pendingBubble = bubble;
   }

   /**
    * expireTime is compared in seconds against the current time, and -1 means the bubble never
    * expires. An expired bubble is logged, cleared and returned as null, so later calls also get
    * null until a new bubble is set.
    */
   public synchronized OperationBubble getPendingBubble() {
      OperationBubble bubble = this.pendingBubble;
      long now = System.currentTimeMillis() / 1000L;
      if (bubble != null && bubble.expireTime < now && bubble.expireTime != -1L) {
         LogFacade.logEvent(TAG, "getOperationBubble expire check: " + bubble.expireTime + " - " + now);
         this.pendingBubble = null;
         return null;
      }

      return bubble;
   }

   /**
    * Folds RequestDispatcher's four outcomes into one ValueCallback, passing null for every
    * outcome except onResult.
    */
   private static class AdvertResultCallback implements ResultCallback<GameConfig, GameState> {
      private ValueCallback callback = null;

      public AdvertResultCallback(ValueCallback callback) {
         this.callback = callback;
      }

      @Override
      public void onCancelled(GameConfig config) {
         this.callback.onReceiveValue(null);
      }

      @Override
      public void onError(GameConfig config, int errorCode, String errMsg) {
         this.callback.onReceiveValue(null);
      }

      @Override
      public void onResult(GameConfig config, GameState gameState) {
         this.callback.onReceiveValue(gameState.items);
      }

      @Override
      public void onFailure(GameConfig config, int errorCode, String errMsg) {
         this.callback.onReceiveValue(null);
      }
   }

   /**
    * expireTime is in epoch seconds, as getPendingBubble compares it; the default of -1 means no
    * expiry.
    */
   public static class OperationBubble {
      public int type;
      public String text;
      public String imageUrl;
      public long expireTime = -1L;
      public View.OnClickListener clickListener;
   }
}
