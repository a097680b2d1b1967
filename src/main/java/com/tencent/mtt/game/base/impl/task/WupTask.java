/*
 * A RequestTask that POSTs a byte body with fixed headers. run makes up to retryCount attempts and
 * keeps the body of the first 200 response. Each attempt adds markers to traceLog, appends its
 * duration to pending, and on failure sets count to a negative code. Afterwards the task removes
 * itself from TaskManager and dispatches its event to listeners such as GameHttpsSender's shared
 * one.
 */
package com.tencent.mtt.game.base.impl.task;

import android.text.TextUtils;

import com.tencent.mtt.game.base.api2.GameUtils2;
import com.tencent.x5gamesdk.common.http.HttpClientFactory;
import com.tencent.x5gamesdk.common.http.HttpEntity;
import com.tencent.x5gamesdk.common.http.HttpResponse;
import com.tencent.x5gamesdk.common.utils.FileStreams;
import com.tencent.x5gamesdk.common.utils.LogUtils;
import com.tencent.x5gamesdk.tbs.common.device.DeviceInfo;
import com.tencent.x5gamesdk.tbs.common.task2.RequestTask;
import com.tencent.x5gamesdk.tbs.common.task.TaskManager;

import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.net.ssl.SSLHandshakeException;

public class WupTask extends RequestTask {
  private String url;
  // 返回包数据
  private byte[] responseData;

  private Object tag;

  private byte[] requestBody;

  private final String contentType = "application/multipart-formdata";
  // 连接超时
  private final int connectTimeout = 20000;
  // 读取超时
  private final int readTimeout = 20000;
  // 重试次数
  private final int maxRetries = 2;
  // 请求超时
  private int responseTimeout = 20000;
  /**
   * This counts attempts, not extra retries, so 2 means at most two requests.
   */
  private int retryCount = 2;

  // 任务是否已被取消
  private boolean cancelled = false;

  // 是否允许重试
  private boolean retryEnabled = false;

  // 最近一次请求的HTTP状态码
  private int statusCode;

  // 缓存的返回数据
  private byte[] cachedData = null;

  /** Set to the enqueue time by SendTask; run turns it into the time spent waiting in the queue. */
  public long beginTime;
  public ArrayList traceLog = new ArrayList();

  public WupTask(byte requestData[]) {
    // Stays -9999 until an attempt gets an HTTP response, so getStatusCode reports -9999 if every
    // attempt threw an exception.
    statusCode = -9999;
    buildRequest(requestData);
  }

  private void buildRequest(byte requestData[]) {
    // The connection is built once here. The same object, with its headers and body, is reused by
    // every attempt in run.
    this.requestBody = requestData;
    this.connection = HttpClientFactory.createRequest();
    connection.setKeepAlive(true);
    connection.setRequestType(1);
    connection.addHeader("Content-Type", contentType);
    String guid = GameUtils2.getGuid();
    String qua = GameUtils2.getQua();
    LogUtils.debug("QBGameHttpsTaskNew", "guid:" + guid);
    connection.addHeader("Q-UA", qua);
    connection.addHeader("Q-UA2", qua);
    connection.setHeader("User-Agent", "MQQBrowser");
    connection.setHeader("Accept", "*/*");
    connection.addHeader("Q-GUID", guid);
    connection.setMethod((byte) 1);
    connection.setBody(requestBody);
  }

  public Object getTag() {
    return tag;
  }

  public void setResponseTimeout(int responseTimeout) {
    this.responseTimeout = responseTimeout;
  }

  public void setTag(Object obj) {
    this.tag = obj;
  }

  public void setUrl(String url) {
    // An empty or null url is ignored, and both the stored url and the connection's url keep their
    // earlier values.
    if (TextUtils.isEmpty(url)) {
      return;
    } else {
      this.url = url;
    }

    connection.setUrl(this.url);
  }

  public void setRetryEnabled(boolean canretry) {
    this.retryEnabled = canretry;
  }

  public ArrayList getTraceLog() {
    return this.traceLog;
  }

  public void setRequestMode(boolean needCompress) {
    if (needCompress) {
      this.connection.setMode(1);
    } else {
      this.connection.setMode(2);
    }
  }

  public byte[] getResponseData() { 

    LogUtils.debug("QBGameHttpsTaskNew", "getResponseData");


     // The first call copies responseData into the cache, and later calls return the cached array.
     // If responseData is still null, the cache stays null and the next call reads responseData
     // again.
     if (cachedData != null) {    
     return cachedData;    
    }
     cachedData = responseData; 
     LogUtils.debug("QBGameHttpsTaskNew", "return data");    
     return cachedData;
  }

  public int getStatusCode() {
    return this.statusCode;
  }

  /**
   * 
   * as a Runnable of the thread which would do the real job;
   */
  @Override
  public void run() {

    // 从提交时刻换算为排队等待时长
    this.beginTime = System.currentTimeMillis() - this.beginTime;
    // After the loop, notifyEvent is 3 if a 200 arrived, 6 if the task was cancelled (this
    // overrides 3), and otherwise stays 5. flag becomes 2.
    this.flag = 1;
    this.notifyEvent = 5;
    connection.setUrl(url);
    LogUtils.debug("QBGameHttpsTaskNew", "--- wup task run---url:" + connection.getUrl());
    traceLog.add("wts");
    DeviceInfo.init();

    // The loop stops early on a 200, on cancellation, or after one attempt when retryEnabled is
    // false. With retryCount 2 and retries on, a request that keeps failing makes two attempts,
    // with a 2 s pause after each one, the last included.
    for (int retryTimes = 0; (retryTimes < this.retryCount) && (this.cancelled == false); retryTimes++) {
      // -2005 remains only when the generic Exception or Throwable handler catches the failure,
      // since neither sets a code of its own.
      int result = -2005;
      long startTime = System.currentTimeMillis();
      LogUtils.debug("QBGameHttpsTaskNew", "retryTimes" + retryTimes);
      // Replaces the previous attempt's wtrc_ marker so traceLog keeps only the current attempt
      // number. On the first pass "wtrc_-1" is absent and nothing is removed.
      this.traceLog.remove("wtrc_" + (retryTimes - 1));
      this.traceLog.add("wtrc_" + retryTimes);

      // A fresh client is created for each attempt with its own retry count set to 0, so retrying
      // happens only in this loop. The connect timeout comes from responseTimeout.
      sessionInfo = HttpClientFactory.createClientForMode(1, 0);

      sessionInfo.setConnectTimeout(responseTimeout);
      sessionInfo.setReadTimeout(readTimeout);
      sessionInfo.setRetryCount(0);

      try {

        LogUtils.debug("QBGameHttpsTaskNew", "--- task execute---");
        this.traceLog.add("wtsn");
        HttpResponse response = this.sessionInfo.execute(connection);
        this.traceLog.add("wten");
        resultCode = connection.responseCode;

        LogUtils.debug("QBGameHttpsTaskNew", "--- task execute end---");

        setConnectionInfo(response);
        int responseCode = response.getStatusCode();
        statusCode = responseCode;
        LogUtils.debug("QBGameHttpsTaskNew", "MttResponse : " + responseCode);
        this.traceLog.add("wtsc_" + responseCode);
        // Only status 200 counts as success. Any other status records -2001 and may lead to
        // another attempt.
        if (responseCode == 200) {

          InputStream mttResponseData = null;

          HttpEntity entity = response.getBody();

          LogUtils.debug("QBGameHttpsTaskNew",
              "mttResponse.getContentLength():" + response.getContentLength());

          if (entity != null) {

            mttResponseData = entity.getContent();
          }

          // With no entity or stream, responseData keeps its earlier value, which is null on a
          // first success. buildResponse then returns null for that task.
          if (mttResponseData != null) {
            responseData = FileStreams.readFully(mttResponseData).array();
            if (this.connectionInfo != null) {
              this.connectionInfo.setContentLength(responseData.length);
            }
          } else {
            // 响应没有数据流
            this.traceLog.add("wtei");
          }

          this.priority = (int) (System.currentTimeMillis() - startTime);
          this.traceLog.add("wtno");
          this.notifyEvent = 3;
          // The duration is added here because the break skips the add at the bottom of the loop,
          // so each attempt contributes exactly one entry to pending.
          this.pending.add(System.currentTimeMillis() - startTime);
          break;
        } else {
          result = -2001;
        }
      }
      catch (UnknownHostException e) {
        e.printStackTrace();
        // The stored error is what GameHttpsSender.onComplete later checks for
        // SSLHandshakeException.
        this.setError(e);
        this.traceLog.add("wtme");
        result = -2002;
      }

      catch (SocketException e) {
        e.printStackTrace();
        this.setError(e);
        this.traceLog.add("wtme");
        result = -2003;
      }

      catch (SSLHandshakeException e) {
        e.printStackTrace();
        this.setError(e);
        this.traceLog.add("wtme");
        result = -2007;
      }

      catch (SocketTimeoutException e) {
        e.printStackTrace();
        this.setError(e);
        this.traceLog.add("wtme");
        result = -2004;
      }
      catch (Exception e) {
        e.printStackTrace();
        this.setError(e);
        this.traceLog.add("wtme");
      } catch (OutOfMemoryError e) {
        e.printStackTrace();
        this.setError(e);
        this.traceLog.add("wtme");
        result = -2006;
      } catch (Throwable e) {
        LogUtils.logException("QBGameHttpsTaskNew", e);
        this.setError(e);
        this.traceLog.add("wtme");
      }
      this.pending.add(System.currentTimeMillis() - startTime);
      // A successful attempt breaks before this line. After a failure followed by a success, count
      // still holds the failed attempt's code.
      this.count = result;

      // Cancellation, or retries being disabled, ends the loop right after the attempt without
      // sleeping.
      if ((this.cancelled == true) || (!this.retryEnabled)) {
        LogUtils.debug("QBGameHttpsTaskNew", "Check update task canceled!");
        this.traceLog.add("wtnd");
        break;
      }

      try {
        // If the sleep is interrupted, the pause is only cut short and the loop goes on to its
        // next check.
        Thread.sleep(2000L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }

    }

    if (this.cancelled == true) {
      this.notifyEvent = 6;
    }
    this.traceLog.add("wtd");
    this.flag = 2;
    // The task leaves TaskManager, to which SendTask added it, before dispatching its event.
    TaskManager.getInstance().remove(this);
    super.dispatchEvent();
  }
}
