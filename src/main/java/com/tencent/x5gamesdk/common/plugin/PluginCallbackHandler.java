package com.tencent.x5gamesdk.common.plugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.x5gamesdk.common.utils.LogUtils;

import java.util.ArrayList;

class PluginCallbackHandler
  extends Handler
{
  final LogTags manager;

  PluginCallbackHandler(LogTags paramPluginManager, Looper paramLooper)
  {
    super(paramLooper);
    this.manager = paramPluginManager;
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    LogUtils.debug(LogTags.TAG, "Message=" + paramMessage);
    QBPluginItemInfo localQBPluginItemInfo = null;
    int i = 0;
    switch (paramMessage.what)
    {
    case 1: 
    {
      String str1 = (String)paramMessage.obj;
      LogTags.PluginState localPluginState1 = this.manager.getState(str1);
      if ((localPluginState1 != null) && (localPluginState1.listeners != null))
      {
        ArrayList localArrayList1 = LogTags.getListeners(this.manager, localPluginState1);
        for (int j = 0; j < localArrayList1.size(); j++) {
          if (localArrayList1.get(j) != null) {
            ((PluginListener)localArrayList1.get(j)).onPrepareStart(str1, 0);
          }
        }
      }
      break;
    }
    case 2: 
    {
      String str1 = (String)paramMessage.obj;
      LogTags.PluginState localPluginState1 = this.manager.getState(str1);
      if ((localPluginState1 != null) && (localPluginState1.listeners != null))
      {
        ArrayList localArrayList1 = LogTags.getListeners(this.manager, localPluginState1);
        for (int j = 0; j < localArrayList1.size(); j++) {
          if (localArrayList1.get(j) != null) {
            ((PluginListener)localArrayList1.get(j)).onPrepareUpdate(str1, 0);
          }
        }
      }
      break;
    }
    case 3: 
    {
      String str1 = (String)paramMessage.obj;
      int status;
      if (paramMessage.arg1 == 0) {
        status = 0;
      } else {
        status = paramMessage.arg2;
      }
      LogUtils.debug(LogTags.TAG, "MSG_CALLBACK_ONPREPARE_FINISHED packageName:" + str1 + ", status:" + status + ", errCode:" + paramMessage.arg1);
      int flags = this.manager.getFlags(str1);
      if (status == 0)
      {
        if ((flags & 0x4) != 0) {
          PluginStats.reportTag(PluginStats.useKey2 + LogTags.tagFor(str1));
        } else if ((flags & 0x8) != 0) {
          PluginStats.reportTag(PluginStats.useKey5 + LogTags.tagFor(str1));
        }
      }
      else if ((flags & 0x4) != 0) {
        PluginStats.reportTag(PluginStats.useKey3 + LogTags.tagFor(str1));
      } else if ((flags & 0x8) != 0) {
        PluginStats.reportTag(PluginStats.useKey6 + LogTags.tagFor(str1));
      }
      this.manager.clearFlag(str1, 4);
      this.manager.clearFlag(str1, 8);
      LogTags.PluginState localPluginState1 = this.manager.getState(str1);
      if (localPluginState1 != null)
      {
        localPluginState1.flags &= 0xFFFFFFFD;
        this.manager.callbackHandler.removeMessages(2000 + localPluginState1.id);
        this.manager.callbackHandler.removeMessages(8000 + localPluginState1.id);
        boolean notified;
        if (localPluginState1.listeners != null)
        {
          if (localPluginState1.kind == 10) {
            status = 0;
          }
          ArrayList localArrayList1 = LogTags.getListeners(this.manager, localPluginState1);
          QBPluginItemInfo localQBPluginItemInfo1;
          try
          {
            if (localArrayList1.size() > 0)
            {
              localQBPluginItemInfo1 = this.manager.binder != null ? this.manager.binder.getItemInfo(str1) : localQBPluginItemInfo;
              notified = true;
            }
            else
            {
              localQBPluginItemInfo1 = null;
              notified = false;
            }
          }
          catch (RemoteException localRemoteException)
          {
            ThrowableExtension.printStackTrace(localRemoteException);
            localQBPluginItemInfo1 = null;
            notified = false;
          }
          for (; i < localArrayList1.size(); i++) {
            if (localArrayList1.get(i) != null) {
              ((PluginListener)localArrayList1.get(i)).onPrepareFinished(str1, localQBPluginItemInfo1, status, paramMessage.arg1);
            }
          }
        }
        else
        {
          notified = false;
        }
        if (notified)
        {
          int code = this.manager.mapErrorCode(paramMessage.arg1);
          // at most three success and three failure reports per plugin
          if ((code == 0) && (localPluginState1.successReportCount < 3))
          {
            PluginStats.markSuccess(str1, PluginStats.opTypeLoad);
            PluginStats.finishOp(str1, PluginStats.opTypeLoad, code);
            localPluginState1.successReportCount++;
          }
          else if ((code != 0) && (localPluginState1.failReportCount < 3))
          {
            PluginStats.finishOp(str1, PluginStats.opTypeLoad, code);
            localPluginState1.failReportCount++;
          }
        }
        PluginStats.commitOp(str1, PluginStats.opTypeLoad);
      }
      this.manager.release(str1);
      return;
    }
    case 4: 
      break;
    case 5: 
    {
      LogTags.PluginMessageData localPluginMessageData1 = (LogTags.PluginMessageData)paramMessage.obj;
      LogTags.PluginState localPluginState1 = this.manager.getState(localPluginMessageData1.packageName);
      if (localPluginState1 != null)
      {
        if ((!TextUtils.isEmpty(localPluginMessageData1.packageName)) && (!localPluginMessageData1.packageName.equalsIgnoreCase("com.tencent.mtt.sniffer.jar")) && ((localPluginState1.flags & 0x2) != 2))
        {
          // arm the download progress timeout
          Message localMessage = this.manager.callbackHandler.obtainMessage();
          localMessage.obj = localPluginMessageData1.packageName;
          localMessage.what = (localPluginState1.id + 2000);
          localMessage.arg1 = 2000;
          this.manager.callbackHandler.sendMessageDelayed(localMessage, 30000L);
          String str2 = "609(" + SystemClock.elapsedRealtime() + ")";
          PluginStats.appendDetail(localPluginMessageData1.packageName, PluginStats.opTypeLoad, str2);
        }
        if (localPluginState1.listeners != null)
        {
          ArrayList localArrayList1 = LogTags.getListeners(this.manager, localPluginState1);
          for (; i < localArrayList1.size(); i++) {
            if (localArrayList1.get(i) != null) {
              ((PluginListener)localArrayList1.get(i)).onDownloadStart(localPluginMessageData1.packageName, localPluginMessageData1.progress);
            }
          }
        }
      }
      break;
    }
    case 6: 
    {
      LogTags.PluginMessageData localPluginMessageData2 = (LogTags.PluginMessageData)paramMessage.obj;
      LogTags.PluginState localPluginState2 = this.manager.getState(localPluginMessageData2.packageName);
      if ((localPluginState2 != null) && (localPluginState2.listeners != null))
      {
        ArrayList localArrayList1 = LogTags.getListeners(this.manager, localPluginState2);
        for (; i < localArrayList1.size(); i++) {
          if (localArrayList1.get(i) != null) {
            ((PluginListener)localArrayList1.get(i)).onPrepareStart(localPluginMessageData2.packageName, localPluginMessageData2.code);
          }
        }
      }
      break;
    }
    case 7: 
    {
      LogTags.PluginMessageData localPluginMessageData4 = (LogTags.PluginMessageData)paramMessage.obj;
      LogTags.PluginState localPluginState4 = this.manager.getState(localPluginMessageData4.packageName);
      if (localPluginState4 != null)
      {
        this.manager.callbackHandler.removeMessages(2000 + localPluginState4.id);
        if (localPluginState4.listeners != null)
        {
          ArrayList localArrayList1 = LogTags.getListeners(this.manager, localPluginState4);
          for (; i < localArrayList1.size(); i++) {
            if (localArrayList1.get(i) != null) {
              ((PluginListener)localArrayList1.get(i)).onDownloadProgress(localPluginMessageData4.packageName, localPluginMessageData4.totalSize, localPluginMessageData4.totalSize);
            }
          }
        }
      }
      break;
    }
    case 8: 
    {
      LogTags.PluginMessageData localPluginMessageData5 = (LogTags.PluginMessageData)paramMessage.obj;
      LogTags.PluginState localPluginState5 = this.manager.getState(localPluginMessageData5.packageName);
      if (localPluginState5 != null)
      {
        this.manager.callbackHandler.removeMessages(2000 + localPluginState5.id);
        if (localPluginState5.listeners != null)
        {
          ArrayList localArrayList1 = LogTags.getListeners(this.manager, localPluginState5);
          for (int j = 0; j < localArrayList1.size(); j++) {
            if (localArrayList1.get(j) != null) {
              ((PluginListener)localArrayList1.get(j)).onDownloadSuccess(localPluginMessageData5.packageName, localPluginMessageData5.downloadDir);
            }
          }
        }
        PluginStats.appendCode(localPluginMessageData5.packageName, PluginStats.opTypeLoad, 617);
        if ((localPluginState5.flags & 0x1) != 1)
        {
          LogUtils.debug(LogTags.TAG, "MSG_CALLBACK_ONDOWNLOAD_SUCCESS installPlugin:" + localPluginMessageData5.packageName + ", path:" + localPluginMessageData5.downloadDir + "/" + localPluginMessageData5.fileName);
          try
          {
            QBPluginItemInfo localQBPluginItemInfo4 = this.manager.binder.getItemInfo(localPluginMessageData5.packageName);
            if (localQBPluginItemInfo4 == null)
            {
              PluginStats.appendCode(localPluginMessageData5.packageName, PluginStats.opTypeLoad, 629);
              localPluginState5.flags &= 0xFFFFFFFE;
              this.manager.updateState(localPluginMessageData5.packageName, 3016, 2);
              return;
            }
            this.manager.binder.install(localPluginMessageData5.packageName, localPluginMessageData5.downloadDir + "" + localPluginMessageData5.fileName, localQBPluginItemInfo4.md5, localPluginState5.hostVersion);
          }
          catch (Exception localException)
          {
            this.manager.updateState(localPluginMessageData5.packageName, 3006, 2);
          }
          String str2 = "616(" + SystemClock.elapsedRealtime() + ")";
          PluginStats.appendDetail(localPluginMessageData5.packageName, PluginStats.opTypeLoad, str2);
          // arm the install timeout
          Message localMessage = this.manager.callbackHandler.obtainMessage();
          localMessage.obj = localPluginMessageData5.packageName;
          localMessage.what = (localPluginState5.id + 8000);
          localMessage.arg1 = 8000;
          this.manager.callbackHandler.sendMessageDelayed(localMessage, 30000L);
          return;
        }
        PluginStats.appendCode(localPluginMessageData5.packageName, PluginStats.opTypeLoad, 618);
        localPluginState5.flags &= 0xFFFFFFFE;
        this.manager.updateState(localPluginMessageData5.packageName, 0, 2);
        return;
      }
      break;
    }
    case 11: 
    {
      LogTags.PluginCallbackHolder localPluginCallbackHolder = (LogTags.PluginCallbackHolder)paramMessage.obj;
      try
      {
        if (this.manager.binder != null) {
          localQBPluginItemInfo = this.manager.binder.getItemInfo(localPluginCallbackHolder.packageName);
        }
      }
      catch (RemoteException localRemoteException2)
      {
        ThrowableExtension.printStackTrace(localRemoteException2);
      }
      if (paramMessage.arg1 != 0) {
        i = paramMessage.arg2;
      }
      if ((localPluginCallbackHolder != null) && (localPluginCallbackHolder.listener != null)) {
        localPluginCallbackHolder.listener.onPrepareFinished(localPluginCallbackHolder.packageName, localQBPluginItemInfo, i, paramMessage.arg1);
      }
      break;
    }
    default: 
      LogUtils.debug(LogTags.TAG, "mCallbackHandler.removeMessages(msg.what) " + paramMessage.what);
      if (paramMessage.obj instanceof String)
      {
        String str1 = (String)paramMessage.obj;
        if (TextUtils.isEmpty(str1)) {
          return;
        }
        if (paramMessage.arg1 == 2000)
        {
          this.manager.callbackHandler.removeMessages(paramMessage.what);
          LogUtils.debug(LogTags.TAG, "download progress timeout");
          PluginStats.markStart(str1, PluginStats.opTypeDownload);
          PluginStats.finishOp(str1, PluginStats.opTypeDownload, 422);
          Message localMessage = this.manager.messageHandler.obtainMessage(7, 3008, 1, str1);
          this.manager.messageHandler.sendMessage(localMessage);
          String str2 = "620(" + SystemClock.elapsedRealtime() + "_" + str1 + ")";
          PluginStats.appendDetail(str1, PluginStats.opTypeLoad, str2);
          return;
        }
        if (paramMessage.arg1 == 8000)
        {
          this.manager.callbackHandler.removeMessages(paramMessage.what);
          LogUtils.debug(LogTags.TAG, "install timeout");
          PluginStats.markStart(str1, PluginStats.opTypeInstall);
          PluginStats.finishOp(str1, PluginStats.opTypeInstall, 528);
          LogUtils.debug(LogTags.TAG, "plugin install timeout");
          String str2 = "621(" + SystemClock.elapsedRealtime() + "_" + str1 + ")";
          PluginStats.appendDetail(str1, PluginStats.opTypeLoad, str2);
          this.manager.updateState(str1, 3009, 2);
          return;
        }
      }
      break;
    }
  }
}
