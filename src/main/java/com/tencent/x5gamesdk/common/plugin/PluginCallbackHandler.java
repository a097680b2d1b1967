/*
 * Turns numbered callback messages into calls on the PluginListener objects stored in the
 * per-package state of the LogTags manager, and records load, download and install statistics
 * through PluginStats. Message 5 (download start) and message 8 (download success) each arm a
 * 30-second timeout message whose what is 2000 or 8000 plus the state id. Later progress, success
 * or finish messages remove those timeouts; if one fires, the default branch records it and moves
 * the package state forward. Message 3 ends a preparation: it reports the result, clears the
 * per-package flags, notifies listeners and releases the package. Message 11 delivers one result
 * to a single listener carried in the message.
 */
package com.tencent.x5gamesdk.common.plugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.x5gamesdk.common.utils.LogUtils;

import java.util.ArrayList;

class PluginCallbackHandler
  extends Handler
{
  /**
   * LogTags object that holds the per-package state, flags, service binder and both handlers that
   * every branch reads or posts to.
   */
  final LogTags manager;

  PluginCallbackHandler(LogTags manager, Looper looper)
  {
    super(looper);
    this.manager = manager;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    LogUtils.debug(LogTags.TAG, "Message=" + msg);
    QBPluginItemInfo itemInfo = null;
    // Reused across branches: as the listener loop index in cases 3, 5, 6 and 7, and as the status
    // in case 11, where it stays 0 on success.
    int i = 0;
    switch (msg.what)
    {
    // Messages 1 and 2 carry only the package name, and each non-null listener is called with code
    // 0.
    case 1: 
    {
      String packageName = (String)msg.obj;
      LogTags.PluginState state = this.manager.getState(packageName);
      if ((state != null) && (state.listeners != null))
      {
        ArrayList listeners = LogTags.getListeners(this.manager, state);
        for (int j = 0; j < listeners.size(); j++) {
          if (listeners.get(j) != null) {
            ((PluginListener)listeners.get(j)).onPrepareStart(packageName, 0);
          }
        }
      }
      break;
    }
    case 2: 
    {
      String packageName = (String)msg.obj;
      LogTags.PluginState state = this.manager.getState(packageName);
      if ((state != null) && (state.listeners != null))
      {
        ArrayList listeners = LogTags.getListeners(this.manager, state);
        for (int j = 0; j < listeners.size(); j++) {
          if (listeners.get(j) != null) {
            ((PluginListener)listeners.get(j)).onPrepareUpdate(packageName, 0);
          }
        }
      }
      break;
    }
    case 3: 
    {
      String packageName = (String)msg.obj;
      int status;
      // A zero error code always means status 0; otherwise the status comes from arg2. For
      // example, arg1 = 3006 and arg2 = 5 gives status 5 with errCode 3006.
      if (msg.arg1 == 0) {
        status = 0;
      } else {
        status = msg.arg2;
      }
      LogUtils.debug(LogTags.TAG, "MSG_CALLBACK_ONPREPARE_FINISHED packageName:" + packageName + ", status:" + status + ", errCode:" + msg.arg1);
      // Flag 4 is checked before flag 8, so a package with both bits set reports only the 4-keys.
      // Both bits are cleared afterwards whatever the outcome.
      int flags = this.manager.getFlags(packageName);
      if (status == 0)
      {
        if ((flags & 0x4) != 0) {
          PluginStats.reportTag(PluginStats.useKey2 + LogTags.tagFor(packageName));
        } else if ((flags & 0x8) != 0) {
          PluginStats.reportTag(PluginStats.useKey5 + LogTags.tagFor(packageName));
        }
      }
      else if ((flags & 0x4) != 0) {
        PluginStats.reportTag(PluginStats.useKey3 + LogTags.tagFor(packageName));
      } else if ((flags & 0x8) != 0) {
        PluginStats.reportTag(PluginStats.useKey6 + LogTags.tagFor(packageName));
      }
      this.manager.clearFlag(packageName, 4);
      this.manager.clearFlag(packageName, 8);
      LogTags.PluginState state = this.manager.getState(packageName);
      if (state != null)
      {
        // Clearing bit 0x2 lets a later message 5 arm the download timeout again. Removing 2000+id
        // and 8000+id cancels any download or install timeout still pending for this package.
        state.flags &= 0xFFFFFFFD;
        this.manager.callbackHandler.removeMessages(2000 + state.id);
        this.manager.callbackHandler.removeMessages(8000 + state.id);
        boolean notified;
        if (state.listeners != null)
        {
          // A state of kind 10 reports status 0 to its listeners. The statistics below still use
          // msg.arg1.
          if (state.kind == 10) {
            status = 0;
          }
          ArrayList listeners = LogTags.getListeners(this.manager, state);
          QBPluginItemInfo preparedInfo;
          try
          {
            // Reports are made only when there is at least one listener and getItemInfo did not
            // throw. With no binder, listeners get a null info but notified is still true.
            if (listeners.size() > 0)
            {
              preparedInfo = this.manager.binder != null ? this.manager.binder.getItemInfo(packageName) : itemInfo;
              notified = true;
            }
            else
            {
              preparedInfo = null;
              notified = false;
            }
          }
          catch (RemoteException e)
          {
            e.printStackTrace();
            preparedInfo = null;
            notified = false;
          }
          for (; i < listeners.size(); i++) {
            if (listeners.get(i) != null) {
              ((PluginListener)listeners.get(i)).onPrepareFinished(packageName, preparedInfo, status, msg.arg1);
            }
          }
        }
        else
        {
          notified = false;
        }
        if (notified)
        {
          int code = this.manager.mapErrorCode(msg.arg1);
          // at most three success and three failure reports per plugin
          if ((code == 0) && (state.successReportCount < 3))
          {
            PluginStats.markSuccess(packageName, PluginStats.opTypeLoad);
            PluginStats.finishOp(packageName, PluginStats.opTypeLoad, code);
            state.successReportCount++;
          }
          else if ((code != 0) && (state.failReportCount < 3))
          {
            PluginStats.finishOp(packageName, PluginStats.opTypeLoad, code);
            state.failReportCount++;
          }
        }
        // The load operation is committed whenever the state exists, even when nothing was
        // reported above.
        PluginStats.commitOp(packageName, PluginStats.opTypeLoad);
      }
      // Runs even when no state was found for the package.
      this.manager.release(packageName);
      return;
    }
    // Message 4 is accepted and ignored.
    case 4: 
      break;
    case 5: 
    {
      LogTags.PluginMessageData data = (LogTags.PluginMessageData)msg.obj;
      LogTags.PluginState state = this.manager.getState(data.packageName);
      if (state != null)
      {
        // No download timeout is armed for an empty name, for the sniffer package named here, or
        // while bit 0x2 is set.
        if ((!TextUtils.isEmpty(data.packageName)) && (!data.packageName.equalsIgnoreCase("com.tencent.mtt.sniffer.jar")) && ((state.flags & 0x2) != 2))
        {
          // arm the download progress timeout
          Message timeoutMsg = this.manager.callbackHandler.obtainMessage();
          timeoutMsg.obj = data.packageName;
          // The what value is unique per state: id 5 gives 2005. Because arg1 = 2000, the message
          // reaches the default branch after 30000 ms unless message 3, 7 or 8 removes it first.
          timeoutMsg.what = (state.id + 2000);
          timeoutMsg.arg1 = 2000;
          this.manager.callbackHandler.sendMessageDelayed(timeoutMsg, 30000L);
          String detail = "609(" + SystemClock.elapsedRealtime() + ")";
          PluginStats.appendDetail(data.packageName, PluginStats.opTypeLoad, detail);
        }
        if (state.listeners != null)
        {
          ArrayList listeners = LogTags.getListeners(this.manager, state);
          for (; i < listeners.size(); i++) {
            if (listeners.get(i) != null) {
              ((PluginListener)listeners.get(i)).onDownloadStart(data.packageName, data.progress);
            }
          }
        }
      }
      break;
    }
    case 6: 
    {
      LogTags.PluginMessageData data = (LogTags.PluginMessageData)msg.obj;
      LogTags.PluginState state = this.manager.getState(data.packageName);
      // Message 6 works like message 1 but passes the code carried in data.
      if ((state != null) && (state.listeners != null))
      {
        ArrayList listeners = LogTags.getListeners(this.manager, state);
        for (; i < listeners.size(); i++) {
          if (listeners.get(i) != null) {
            ((PluginListener)listeners.get(i)).onPrepareStart(data.packageName, data.code);
          }
        }
      }
      break;
    }
    case 7: 
    {
      LogTags.PluginMessageData data = (LogTags.PluginMessageData)msg.obj;
      LogTags.PluginState state = this.manager.getState(data.packageName);
      if (state != null)
      {
        // Progress proves the download is alive, so the pending download timeout is dropped before
        // listeners are told.
        this.manager.callbackHandler.removeMessages(2000 + state.id);
        if (state.listeners != null)
        {
          ArrayList listeners = LogTags.getListeners(this.manager, state);
          for (; i < listeners.size(); i++) {
            if (listeners.get(i) != null) {
              ((PluginListener)listeners.get(i)).onDownloadProgress(data.packageName, data.totalSize, data.totalSize);
            }
          }
        }
      }
      break;
    }
    case 8: 
    {
      LogTags.PluginMessageData data = (LogTags.PluginMessageData)msg.obj;
      LogTags.PluginState state = this.manager.getState(data.packageName);
      if (state != null)
      {
        // A completed download cancels its timeout and records code 617 before the install
        // decision.
        this.manager.callbackHandler.removeMessages(2000 + state.id);
        if (state.listeners != null)
        {
          ArrayList listeners = LogTags.getListeners(this.manager, state);
          for (int j = 0; j < listeners.size(); j++) {
            if (listeners.get(j) != null) {
              ((PluginListener)listeners.get(j)).onDownloadSuccess(data.packageName, data.downloadDir);
            }
          }
        }
        PluginStats.appendCode(data.packageName, PluginStats.opTypeLoad, 617);
        // While bit 0x1 is clear, the downloaded file is installed through the binder. When it is
        // set, code 618 is recorded, the bit is cleared and the state is set to 0 with no install.
        if ((state.flags & 0x1) != 1)
        {
          LogUtils.debug(LogTags.TAG, "MSG_CALLBACK_ONDOWNLOAD_SUCCESS installPlugin:" + data.packageName + ", path:" + data.downloadDir + "/" + data.fileName);
          try
          {
            QBPluginItemInfo info = this.manager.binder.getItemInfo(data.packageName);
            // Without item info there is no md5 to install with. Code 629 is recorded, bit 0x1 is
            // cleared and the state becomes 3016, and the method returns before any install
            // timeout is armed.
            if (info == null)
            {
              PluginStats.appendCode(data.packageName, PluginStats.opTypeLoad, 629);
              state.flags &= 0xFFFFFFFE;
              this.manager.updateState(data.packageName, 3016, 2);
              return;
            }
            this.manager.binder.install(data.packageName, data.downloadDir + "" + data.fileName, info.md5, state.hostVersion);
          }
          catch (Exception e)
          {
            // After this state update, execution still continues to the detail entry and install
            // timeout below.
            this.manager.updateState(data.packageName, 3006, 2);
          }
          String detail = "616(" + SystemClock.elapsedRealtime() + ")";
          PluginStats.appendDetail(data.packageName, PluginStats.opTypeLoad, detail);
          // arm the install timeout
          Message timeoutMsg = this.manager.callbackHandler.obtainMessage();
          timeoutMsg.obj = data.packageName;
          // Install timeout, keyed as id + 8000 (id 5 gives 8005). Message 3 removes it; otherwise
          // the default branch handles it after 30000 ms.
          timeoutMsg.what = (state.id + 8000);
          timeoutMsg.arg1 = 8000;
          this.manager.callbackHandler.sendMessageDelayed(timeoutMsg, 30000L);
          return;
        }
        PluginStats.appendCode(data.packageName, PluginStats.opTypeLoad, 618);
        state.flags &= 0xFFFFFFFE;
        this.manager.updateState(data.packageName, 0, 2);
        return;
      }
      break;
    }
    case 11: 
    {
      LogTags.PluginCallbackHolder holder = (LogTags.PluginCallbackHolder)msg.obj;
      try
      {
        if (this.manager.binder != null) {
          itemInfo = this.manager.binder.getItemInfo(holder.packageName);
        }
      }
      catch (RemoteException e)
      {
        e.printStackTrace();
      }
      // The status stays 0 unless an error code is present, in which case it is arg2. With no
      // binder or a RemoteException, the listener gets a null item info.
      if (msg.arg1 != 0) {
        i = msg.arg2;
      }
      if ((holder != null) && (holder.listener != null)) {
        holder.listener.onPrepareFinished(holder.packageName, itemInfo, i, msg.arg1);
      }
      break;
    }
    default: 
      LogUtils.debug(LogTags.TAG, "mCallbackHandler.removeMessages(msg.what) " + msg.what);
      // The timeout messages armed above arrive here, because their what values are the state id
      // plus 2000 or 8000. Only a non-empty String package name is acted on.
      if (msg.obj instanceof String)
      {
        String packageName = (String)msg.obj;
        if (TextUtils.isEmpty(packageName)) {
          return;
        }
        if (msg.arg1 == 2000)
        {
          // Drops any other queued copies with the same what, so one timeout is handled once.
          this.manager.callbackHandler.removeMessages(msg.what);
          LogUtils.debug(LogTags.TAG, "download progress timeout");
          PluginStats.markStart(packageName, PluginStats.opTypeDownload);
          PluginStats.finishOp(packageName, PluginStats.opTypeDownload, 422);
          // Posts message 7 to messageHandler with arg1 3008 and arg2 1. That handler sets the
          // state code to 3008 and, because arg2 is 1, unloads the plugin when a binder exists.
          Message timeoutMsg = this.manager.messageHandler.obtainMessage(7, 3008, 1, packageName);
          this.manager.messageHandler.sendMessage(timeoutMsg);
          String detail = "620(" + SystemClock.elapsedRealtime() + "_" + packageName + ")";
          PluginStats.appendDetail(packageName, PluginStats.opTypeLoad, detail);
          return;
        }
        if (msg.arg1 == 8000)
        {
          this.manager.callbackHandler.removeMessages(msg.what);
          LogUtils.debug(LogTags.TAG, "install timeout");
          PluginStats.markStart(packageName, PluginStats.opTypeInstall);
          PluginStats.finishOp(packageName, PluginStats.opTypeInstall, 528);
          LogUtils.debug(LogTags.TAG, "plugin install timeout");
          String detail = "621(" + SystemClock.elapsedRealtime() + "_" + packageName + ")";
          PluginStats.appendDetail(packageName, PluginStats.opTypeLoad, detail);
          // An install timeout only updates the state to 3009 and does not unload.
          this.manager.updateState(packageName, 3009, 2);
          return;
        }
      }
      break;
    }
  }
}
