/*
 * Sends a GameHttpsRequest's post body asynchronously. send validates the request and posts a
 * SendTask, which builds a WupTask that reports to the single static HttpsTaskListener. In that
 * listener, onResume builds a response and hands it to the request's GameHttpsListener, and
 * onComplete reports failures. onResume falls through to onComplete when the task has no response
 * data. Each branch appends a distinct short marker to the request, so the request records the
 * path it took.
 */
package com.tencent.mtt.game.base.impl.task;

import com.tencent.mtt.game.base.net.GameHttpsListener;
import com.tencent.mtt.game.base.net.GameHttpsRequest;
import com.tencent.mtt.game.base.net.GameHttpsResponse;
import com.tencent.mtt.game.base.thread.AsyncWorkThread;
import com.tencent.x5gamesdk.common.utils.LogUtils;
import com.tencent.x5gamesdk.tbs.common.task2.RequestTask;
import com.tencent.x5gamesdk.tbs.common.task2.TaskListener;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

public class GameHttpsSender {

  private static int taskSequence;
  /**
   * Value in milliseconds. SendTask applies it as the WupTask response timeout, after the value
   * taken from the request's priority.
   */
  static int defaultTimeout = 20000;
  /**
   * One instance receives the callbacks of every WupTask that SendTask creates. It has no fields,
   * so each callback works only from the task it is given.
   */
  static HttpsTaskListener sharedListener;

  static {

    sharedListener = new GameHttpsSender.HttpsTaskListener();
  }

  static class HttpsTaskListener implements TaskListener {


    private HttpsTaskListener() {
    }

    @Override
    public void onStart(RequestTask task) {
    }

    @Override
    public void onProgress(RequestTask rt) {
    }

    @Override
    public void onPause(RequestTask task) {
    }

    @Override
    public void onResume(RequestTask rt) {
      LogUtils.debug("QBGameHttpsTaskProxy", "onTaskCompleted");

      // The cast holds only because SendTask creates WupTask objects. The request is then read
      // back from the task tag and, if absent, the callback returns silently.
      WupTask wupTask = (WupTask) rt;

      GameHttpsRequest request = (GameHttpsRequest) wupTask.getTag();
      if (request == null) {
        return;
      }

      String url = wupTask.getRequestKey();
      String hostName = url.startsWith("https") ? url.substring(8, url.length()) : url.startsWith("http") ? url.substring(7, url.length()) : url;
      request.setHostName(hostName);


      request.parseTags(wupTask.getTraceLog());
      request.setSerializeType((byte) 1);
      request.appendPathSegment("srs");
      request.addExtraList(wupTask.pending);
      request.addSeqNo(wupTask.beginTime);

      // A null response means the task had no response data. The request gets -3001 and takes the
      // failure route in onComplete.
      GameHttpsResponse response = buildResponse(wupTask, request);
      if (response == null) {
        request.appendPathSegment("sde");
        request.setResultCode(-3001);
        onComplete(rt);
        return;
      }

      response.setRspData(wupTask.getResponseData());
      response.setEncodeName(wupTask.getCharset());
      response.parseJson();

      GameHttpsListener listener = request.getListener();
      // Without a listener, -3002 is recorded and the parsed response is dropped.
      if (listener == null) {
        request.appendPathSegment("scn");
        request.setResultCode(-3002);
        return;
      }
      response.setRecvTime(System.currentTimeMillis());
      listener.onResponse(request, response);
      request.appendPathSegment("ssucc");
    }

    @Override
    public void onComplete(RequestTask rt) {
      WupTask wupTask = (WupTask) rt;

      GameHttpsRequest request = (GameHttpsRequest) wupTask.getTag();
      if (request == null) {
        return;
      }

      // count holds the code of the task's last failed attempt. Zero leaves the request's result
      // code untouched.
      if (wupTask.count != 0) {
        request.setResultCode(wupTask.count);
      }

      request.parseTags(wupTask.getTraceLog());
      request.setMode(wupTask.getStatusCode());
      request.setRetryTimes(rt.getResultCode());
      request.setRequestId(rt.getErrorMessage());
      request.addExtraList(wupTask.pending);
      request.addSeqNo(wupTask.beginTime);

      GameHttpsListener listener = request.getListener();
      if (listener == null) {
        request.appendPathSegment("scn");
        return;
      }
      request.appendPathSegment("sfail");
      request.setSerializeType((byte) 0);
      // A stored SSL handshake failure goes to onRequestError. Any other error, or none at all,
      // goes to onRequestStart.
      if (rt.getError() instanceof SSLHandshakeException) {
        listener.onRequestError(request);
      } else {
        listener.onRequestStart(request);
      }
    }
  }

  /**
   * Returns null when the task holds no response data. Otherwise it returns a response built over
   * an empty JSONObject and filled from task fields. The timestamp and cost time are both clock
   * readings taken here.
   */
  public static GameHttpsResponse buildResponse(WupTask wupTask, GameHttpsRequest request) {
    if (wupTask.getResponseData() == null) {
      return null;
    }
    long now = System.currentTimeMillis();
    JSONObject jsonObject = new JSONObject();
    GameHttpsResponse response = new GameHttpsResponse(jsonObject);
    response.setTimestamp(now);
    response.setStatus(wupTask.getTotalBytes());
    response.setSubCode(wupTask.getSessionId());
    response.setSuccess(wupTask.isDone());
    response.setCostTime(System.currentTimeMillis());
    return response;
  }

  private static void submitTask(byte postBody[], GameHttpsRequest request, int timeout) {
    Runnable task = new SendTask(postBody, request);
    // The WupTask is built and enqueued inside SendTask.run, so nothing about the network task
    // exists yet when send returns.
    AsyncWorkThread.getInstance().post(task);
  }

  /**
   * Returns false for a null request, or for missing post data, which also records -1002.
   * Otherwise it queues the work and returns true. True means only that the work was queued, not
   * that anything was sent.
   */
  public static boolean send(GameHttpsRequest request) {
    if (request == null) {
      return false;
    }
    request.setTimeoutMillis(System.currentTimeMillis());
    request.appendPathSegment("gsr");
    byte postBody[] = null;
    if (request.getPostData() != null) {
      postBody = request.getPostData();
    }

    if (postBody == null) {
      request.appendPathSegment("see");
      request.setResultCode(-1002);
      return false;
    }

    request.appendPathSegment("spo");
    submitTask(postBody, request, 1);
    return true;
  }


}
