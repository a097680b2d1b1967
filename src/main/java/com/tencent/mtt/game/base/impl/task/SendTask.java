/*
 * A Runnable posted by GameHttpsSender.send. It turns a GameHttpsRequest and its body bytes into a
 * configured WupTask, which it registers with the shared listener and adds to TaskManager.
 */
package com.tencent.mtt.game.base.impl.task;

import com.tencent.mtt.game.base.net.GameHttpsRequest;
import com.tencent.x5gamesdk.common.utils.LogUtils;
import com.tencent.x5gamesdk.tbs.common.pageload.StatisticsManager;
import com.tencent.x5gamesdk.tbs.common.task.TaskManager;

final class SendTask implements Runnable {
  final byte requestBody[];

  final GameHttpsRequest request;

  SendTask(byte postBody[], GameHttpsRequest request) {
    this.requestBody = postBody;
    this.request = request;
  }

  @Override
  public void run() {

    WupTask wupRequest = new WupTask(requestBody);
    // Every task gets the same static listener, which is given the task itself in each callback.
    wupRequest.addListener(GameHttpsSender.sharedListener);
    wupRequest.setResponseTimeout(request.getPriority());
    wupRequest.setTag(request);
    wupRequest.setRetryEnabled(true);
    wupRequest.setResponseTimeout(GameHttpsSender.defaultTimeout);
    wupRequest.setUrl(request.getUrl());
    wupRequest.setRequestMode(request.isCompressed());
    if (request.isNeedCache()) {
      wupRequest.closeConnection();
    }
    wupRequest.setDone(request.isPostOnly());
    wupRequest.setKeepAlive(request.isSecure());
    wupRequest.setCharset(request.getCharset());
    wupRequest.setTag(request.getExtraInfo());
    wupRequest.setKeepAlive(request.isCancelled());
    // Counts one send in the statistics before the task is queued.
    StatisticsManager.getInstance().record("WUP_TASK_SEND");
    request.appendPathSegment("art");
    // Must be set before TaskManager.add. WupTask.run subtracts this value from its own start time
    // to measure how long the task waited in the queue.
    wupRequest.beginTime = System.currentTimeMillis();
    TaskManager.getInstance().add(wupRequest);

    LogUtils.debug("debugWUP", "do send new task");
    LogUtils.debug("QBGameHttpsTaskProxy", "Task id:" + wupRequest.taskId);
  }

}
