/*
 * Fetches the game's community page address from a backend and opens it in the game player.
 * fetchCircleConfig packs the static source, game id and channel into JSON. requestCircleConfig
 * parses that JSON back into a CircleConfigRequest and submits it through RequestDispatcher. The
 * outcome returns through CircleConfigRequestCallback and CircleConfigCallback into
 * handleCircleConfigCallback, which adds query parameters to the address and opens it.
 * setGamePlayer must have been called before a result arrives, and setGameId supplies the id that
 * both the request and the final address use.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.util.Log;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.api2.GameUtils2;
import com.tencent.mtt.game.base.api2.RequestDispatcher;
import com.tencent.mtt.game.base.model.CircleConfigRequest;
import com.tencent.mtt.game.export.utils.GameUtils;
import com.tencent.mtt.game.internal.gameplayer.GamePlayer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleConfigManager {
	private static String logTag = "GameTopicCircle";
	/**
	 * Created lazily by getInstance and returned on every later call, so CircleConfigCallback
	 * reaches the same object the caller used.
	 */
	private static CircleConfigManager instance=null;
	private GamePlayer gamePlayer;
	private static String sourceName="GamePlayer";
	/**
	 * Static, so setGameId on any reference changes it for all; it is null until setGameId is
	 * called.
	 */
	private static String gameId;
	private static String channelId="011";
	private static String chCode="20";

	public static CircleConfigManager getInstance(){
		if(instance==null){
			instance=new CircleConfigManager();
		}
		return instance;
	}



	private CircleConfigManager(){}

	public void setGamePlayer(GamePlayer gamepalyer){
		this.gamePlayer=gamepalyer;
	}

	public void setGameId(String id){
		gameId=id;
	}


	public void requestCircleConfig(String url, final ValueCallback callback) {
		Log.d(logTag, "QBGameCenter.getCircleConfig jsonStr:" + url);
		try {
			JSONObject jsonObject=new JSONObject(url);
			String guid = GameUtils2.getGuid();
			String qua = GameUtils2.getQua();

			// An underscore followed by the local time to the second, sent in the header's type
			// field.
			String stamp = new SimpleDateFormat("_yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
			Log.d(logTag, "QBGameCenter.getCircleConfig stampt:"+stamp+" guid: "+guid+" qua: "+qua);

			CircleConfigRequest.PackageHeader header = new CircleConfigRequest.PackageHeader();
			header.key = guid;
			header.value = qua;
			header.type = stamp;


			// A missing key throws JSONException, which is printed, and nothing is submitted; a
			// null gameId from fetchCircleConfig is dropped by put, so getString fails here.
			final String source=jsonObject.getString("source");
			// This local shadows the static gameId and is used only for the request.
			final String gameId=jsonObject.getString("gameId");
			final String channel=jsonObject.getString("channel");

			CircleConfigRequest pkgInfo = new CircleConfigRequest();
			pkgInfo.header = header;
			pkgInfo.name = source;
			pkgInfo.url = gameId;
			pkgInfo.version = channel;

			ResultCallback requestCallback = new CircleConfigRequestCallback(this,callback);



			RequestDispatcher.submit(pkgInfo, false, requestCallback);
		}catch(JSONException e){
			e.printStackTrace();
		}
	}


	public void fetchCircleConfig(){
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("source",sourceName);
				jobj.put("gameId",gameId);
				jobj.put("channel",channelId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.d(logTag, "getCircleConfig: " + jobj.toString());

			CircleConfigCallback callback=new CircleConfigCallback(this);
			requestCircleConfig(jobj.toString(),callback);
	}


	public void handleCircleConfigCallback(String jsonStr){
		Log.d(logTag, "getCircleConfigCallback jsonStr: "+jsonStr);

		try {
			JSONObject jobj = new JSONObject(jsonStr);
			// A failure result carries a null url, which put in toJson leaves out, so
			// getString("url") throws and the toast below is shown instead of opening a page.
			int result = jobj.getInt("result");
			String url = jobj.getString("url");
			String communityUrl=null;

			int idx = url.indexOf("#");
			Log.d(logTag,"getCircleConfigCallback url: "+url+" index="+idx);
			// With an empty address or no '#', an empty URL is opened.
			if(url.length()==0 || idx==-1){
				gamePlayer.getGamePlayerClient().doOpenUrl("",gamePlayer.getRunningGame());
			}else {
				if (result == 0) {
					// Inserts the query before the fragment: base#frag becomes
					// base?from=011&ch=20&gameId=G#frag when result is 0; otherwise the gameId
					// pair is left out.
					communityUrl = url.substring(0, idx) + "?from=" + channelId + "&ch="+chCode+"&gameId="+gameId + url.substring(idx, url.length());
				} else {
					communityUrl = url.substring(0, idx) + "?from=" + channelId + "&ch="+chCode + url.substring(idx, url.length());
				}

				Log.d(logTag, "getCircleConfigCallback communityUrl: "+communityUrl);
				gamePlayer.getGamePlayerClient().doOpenUrl(communityUrl, gamePlayer.getRunningGame());
			}
		}catch(JSONException e){
            GameUtils.postToast(GameUtils2.getContext(), "网络异常");
			e.printStackTrace();
		}
	}



	/**
	 * Inner non-static class, so it is built as manager.new CircleConfigResult; toJson gives the
	 * result, msg and url object that handleCircleConfigCallback parses.
	 */
	public class CircleConfigResult{
		//-1000 网络异常
		int result;
		String msg;
		String url;
		public CircleConfigResult(int result,String msg,String url){
			this.result=result;
			this.msg=msg;
			this.url=url;
		}


		public JSONObject toJson()throws JSONException{
			JSONObject jobj=new JSONObject();
			jobj.put("result",result);
			jobj.put("msg",msg);
			jobj.put("url",url);
			return jobj;
		}

	}



}
