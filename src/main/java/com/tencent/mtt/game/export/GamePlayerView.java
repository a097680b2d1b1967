/*
 * Abstract FrameLayout defining what a host can ask of an embedded game player: lifecycle (pause,
 * resume, exit), starting a game from JSON or start info, switching screen modes, sharing, pushing
 * messages and results into the game, and attaching client, listener and service objects. It holds
 * no behaviour itself; a concrete subclass supplies every operation.
 */
package com.tencent.mtt.game.export;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.mtt.game.base.model.GameDetail;
import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;
import com.tencent.mtt.game.export.utils.info.GameInfo;

import org.json.JSONObject;

public abstract class GamePlayerView
  extends FrameLayout
{
  /**
   * Mode values accepted by swichScreenMode.
   */
  public static final int SCREEN_MODE_NORMAL = 0;
  public static final int SCREEN_MODE_FULLSCREEN = 1;
  public static final int SCREEN_MODE_MINIMIZE = 2;
  
  public GamePlayerView(Context context)
  {
    super(context);
  }
  
  public abstract void pause();
  
  public abstract void resume();
  
  public abstract void run(JSONObject json);
  
  public abstract void run(GameStartInfo startInfo);
  
  public abstract IGamePlayerViewClient getGamePlayerViewClient();
  
  public abstract void setGamePlayerViewClient(IGamePlayerViewClient client);
  
  public abstract void useLocalEngine(String first, String second);
  
  public abstract void setScreenChangedListener(IGamePlayerScreenChangeListener listener);
  
  public abstract void swichScreenMode(int mode);
  
  public abstract void onHoverMenuStateChanged(boolean state);
  
  public abstract GameInfo getGameInfo();
  
  public abstract void setGamePlayerClientExtension(IGamePlayerClientExtension extension);
  
  public abstract void doShare();
  
  public abstract JSONObject getRunningGame();
  
  public abstract boolean handlePushMsg(GameDetail msg);
  
  public abstract void sendResultToGame(int code, JSONObject result);
  
  public abstract void exit();
  
  public abstract void setMinButtonClickListener(IGamePlayerMinButtonClickListener listener);
  
  public abstract void openGameTopicCircle();
  
  public abstract void setGamePlayerServiceClient(IGamePlayerDefaultServiceClient client);
  
  public abstract IGamePlayerService getGamePlayerService();
  
  /**
   * Generic hook taking a method name and a Bundle of arguments for operations the typed methods
   * do not cover.
   */
  public abstract Object invokeMiscMethod(String method, Bundle args);
}
