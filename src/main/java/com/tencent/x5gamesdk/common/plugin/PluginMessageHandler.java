package com.tencent.x5gamesdk.common.plugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.x5gamesdk.common.env.SdkEnv;
import com.tencent.x5gamesdk.common.utils.LogUtils;

class PluginMessageHandler
  extends Handler
{
  final LogTags manager;

  PluginMessageHandler(LogTags paramPluginManager, Looper paramLooper)
  {
    super(paramLooper);
    this.manager = paramPluginManager;
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1: 
    {
      LogUtils.debug(LogTags.TAG, "MSG_PLUGIN_WAIT_WUPRESULT");
      this.manager.messageHandler.removeMessages(1, paramMessage.obj);
      Object[] arrayOfObject2 = (Object[])paramMessage.obj;
      int i = Integer.valueOf(arrayOfObject2[3].toString());
      if ((this.manager.binder != null ? this.manager.binder.getStatus() : -1) != 1)
      {
        if (i <= 0)
        {
          this.manager.notifyError(arrayOfObject2[0].toString(), 3031);
          return;
        }
        i -= 1;
      }
      long l = SystemClock.elapsedRealtime() - Long.valueOf(arrayOfObject2[1].toString());
      synchronized (this.manager.lock)
      {
        if ((l < 10000L) && (!this.manager.stopped))
        {
          // keep waiting and check again shortly
          Message localMessage = this.manager.messageHandler.obtainMessage(1, arrayOfObject2);
          this.manager.messageHandler.sendMessageDelayed(localMessage, 3000L);
        }
        else
        {
          Object[] localObject = { arrayOfObject2[0].toString(), Integer.valueOf(arrayOfObject2[2].toString()), i };
          Message localMessage = this.manager.messageHandler.obtainMessage(2, localObject);
          this.manager.messageHandler.sendMessage(localMessage);
        }
      }
      return;
    }
    case 2: 
    {
      if (this.manager.binder == null)
      {
        synchronized (this.manager.pendingCalls)
        {
          this.manager.pendingCalls.add((Object[])paramMessage.obj);
        }
        return;
      }
      LogUtils.debug(LogTags.TAG, "MSG_PLUGIN_START_USE_PLUGIN");
      Object[] arrayOfObject2 = (Object[])paramMessage.obj;
      if (arrayOfObject2.length > 2)
      {
        this.manager.usePlugin((String)arrayOfObject2[0], Integer.valueOf(arrayOfObject2[1].toString()).intValue(), Integer.valueOf(arrayOfObject2[2].toString()).intValue());
        return;
      }
      return;
    }
    case 3: 
      LogUtils.debug(LogTags.TAG, "MSG_PLUGIN_REBIND_SERCER");
      PluginServiceBinder.getInstance(this.manager.context).registerCallback((PluginServiceBinder.ServiceBindCallback)paramMessage.obj);
      return;
    case 5: 
    {
      LogUtils.debug(LogTags.TAG, "MSG_PLUGIN_LOAD_PLUGIN");
      int i = this.manager.resolveCode((String)paramMessage.obj, paramMessage.arg1);
      this.manager.updateState((String)paramMessage.obj, i, 3);
      return;
    }
    case 6: 
    {
      String str = (String)paramMessage.obj;
      int j = this.manager.resolveCode(str, paramMessage.arg1);
      this.manager.updateState(str, j, 3);
      this.manager.setFlag(str, 1);
      this.manager.notifyLoad(str, null, null, null);
      if (SdkEnv.shouldLoadInService())
      {
        try
        {
          this.manager.binder.load(str, false, true);
        }
        catch (RemoteException localRemoteException)
        {
          ThrowableExtension.printStackTrace(localRemoteException);
        }
      }
      return;
    }
    case 7: 
      this.manager.updateState((String)paramMessage.obj, paramMessage.arg1, 1);
      if ((this.manager.binder != null) && (paramMessage.arg2 == 1))
      {
        try
        {
          this.manager.binder.unload((String)paramMessage.obj, false, true);
        }
        catch (RemoteException localRemoteException)
        {
          ThrowableExtension.printStackTrace(localRemoteException);
        }
      }
      return;
    case 8: 
    {
      String str = (String)paramMessage.obj;
      if (this.manager.binder != null)
      {
        int i;
        try
        {
          i = this.manager.binder.load(str, false, true);
        }
        catch (RemoteException localRemoteException)
        {
          ThrowableExtension.printStackTrace(localRemoteException);
          i = 1;
        }
        if (i == 1)
        {
          this.manager.updateState(str, 3011, 1);
          return;
        }
      }
      return;
    }
    case 9: 
    {
      LogTags.PluginCallbackHolder localPluginCallbackHolder = (LogTags.PluginCallbackHolder)paramMessage.obj;
      Message localMessage = this.manager.callbackHandler.obtainMessage();
      localMessage.what = 11;
      localMessage.obj = localPluginCallbackHolder;
      localMessage.arg1 = paramMessage.arg1;
      localMessage.arg2 = paramMessage.arg1;
      this.manager.callbackHandler.sendMessage(localMessage);
      if ((this.manager.binder != null) && (paramMessage.arg2 == 1))
      {
        try
        {
          this.manager.binder.unload(localPluginCallbackHolder.packageName, false, true);
        }
        catch (RemoteException localRemoteException)
        {
          ThrowableExtension.printStackTrace(localRemoteException);
        }
      }
      return;
    }
    default: 
      return;
    }
  }
}
