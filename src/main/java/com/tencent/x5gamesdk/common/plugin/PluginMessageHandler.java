/*
 * Handles the manager's control messages on the given Looper: waiting for the plugin service,
 * starting plugin use, rebinding, setting load state, and loading or unloading plugins through the
 * binder. Message 1 polls every 3 s for up to 10 s and then hands off to message 2. Message 2
 * queues the call in pendingCalls while no binder exists, otherwise it calls usePlugin. Message 9
 * hands its holder to the callback handler as message 11, and message 7 is also posted by that
 * handler's download timeout.
 */
package com.tencent.x5gamesdk.common.plugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;

import com.tencent.x5gamesdk.common.env.SdkEnv;
import com.tencent.x5gamesdk.common.utils.LogUtils;

class PluginMessageHandler
  extends Handler
{
  /**
   * LogTags object whose binder, lock, stopped flag, pending call list and handlers these branches
   * use.
   */
  final LogTags manager;

  PluginMessageHandler(LogTags manager, Looper looper)
  {
    super(looper);
    this.manager = manager;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1: 
    {
      LogUtils.debug(LogTags.TAG, "MSG_PLUGIN_WAIT_WUPRESULT");
      // Removes other queued message-1 entries carrying this same args array before one is posted
      // again below.
      this.manager.messageHandler.removeMessages(1, msg.obj);
      // Layout of args: [0] package name, [1] start time from elapsedRealtime, [2] an int
      // forwarded to usePlugin, [3] retries left. Each value is parsed from its toString form.
      Object[] args = (Object[])msg.obj;
      int retriesLeft = Integer.valueOf(args[3].toString());
      // A binder status other than 1, or -1 when there is no binder, uses up one retry. With none
      // left, error 3031 is reported and waiting stops.
      if ((this.manager.binder != null ? this.manager.binder.getStatus() : -1) != 1)
      {
        if (retriesLeft <= 0)
        {
          this.manager.notifyError(args[0].toString(), 3031);
          return;
        }
        retriesLeft -= 1;
      }
      long waited = SystemClock.elapsedRealtime() - Long.valueOf(args[1].toString());
      synchronized (this.manager.lock)
      {
        // For example, a wait that began 4000 ms ago and is not stopped is checked again in 3000
        // ms. At 10000 ms or more, or once stopped, message 2 is sent with the package name, the
        // forwarded int and the remaining retries.
        if ((waited < 10000L) && (!this.manager.stopped))
        {
          // keep waiting and check again shortly
          Message retryMsg = this.manager.messageHandler.obtainMessage(1, args);
          this.manager.messageHandler.sendMessageDelayed(retryMsg, 3000L);
        }
        else
        {
          Object[] call = { args[0].toString(), Integer.valueOf(args[2].toString()), retriesLeft };
          Message useMsg = this.manager.messageHandler.obtainMessage(2, call);
          this.manager.messageHandler.sendMessage(useMsg);
        }
      }
      return;
    }
    case 2: 
    {
      // With no binder yet, the call array is kept in pendingCalls, under that list's monitor,
      // instead of being run.
      if (this.manager.binder == null)
      {
        synchronized (this.manager.pendingCalls)
        {
          this.manager.pendingCalls.add((Object[])msg.obj);
        }
        return;
      }
      LogUtils.debug(LogTags.TAG, "MSG_PLUGIN_START_USE_PLUGIN");
      Object[] args = (Object[])msg.obj;
      // Arrays with fewer than three entries are dropped. The array built in case 1 always has
      // three.
      if (args.length > 2)
      {
        this.manager.usePlugin((String)args[0], Integer.valueOf(args[1].toString()).intValue(), Integer.valueOf(args[2].toString()).intValue());
        return;
      }
      return;
    }
    case 3: 
      LogUtils.debug(LogTags.TAG, "MSG_PLUGIN_REBIND_SERCER");
      PluginServiceBinder.getInstance(this.manager.context).registerCallback((PluginServiceBinder.ServiceBindCallback)msg.obj);
      return;
    case 5: 
    {
      LogUtils.debug(LogTags.TAG, "MSG_PLUGIN_LOAD_PLUGIN");
      // Messages 5 and 6 map arg1 through resolveCode before storing it as the state code with 3.
      int code = this.manager.resolveCode((String)msg.obj, msg.arg1);
      this.manager.updateState((String)msg.obj, code, 3);
      return;
    }
    case 6: 
    {
      String packageName = (String)msg.obj;
      int code = this.manager.resolveCode(packageName, msg.arg1);
      this.manager.updateState(packageName, code, 3);
      // Message 6 also sets flag 1 and notifies load listeners. When the SDK loads in the service,
      // it asks the binder to load too; a RemoteException is only printed.
      this.manager.setFlag(packageName, 1);
      this.manager.notifyLoad(packageName, null, null, null);
      if (SdkEnv.shouldLoadInService())
      {
        try
        {
          this.manager.binder.load(packageName, false, true);
        }
        catch (RemoteException e)
        {
          e.printStackTrace();
        }
      }
      return;
    }
    case 7: 
      // arg1 is stored directly as the code. An arg2 of 1 also unloads the plugin when a binder
      // exists.
      this.manager.updateState((String)msg.obj, msg.arg1, 1);
      if ((this.manager.binder != null) && (msg.arg2 == 1))
      {
        try
        {
          this.manager.binder.unload((String)msg.obj, false, true);
        }
        catch (RemoteException e)
        {
          e.printStackTrace();
        }
      }
      return;
    case 8: 
    {
      String packageName = (String)msg.obj;
      if (this.manager.binder != null)
      {
        int loadResult;
        try
        {
          // A RemoteException is treated like a load result of 1, which sets state code 3011. With
          // no binder, nothing happens.
          loadResult = this.manager.binder.load(packageName, false, true);
        }
        catch (RemoteException e)
        {
          e.printStackTrace();
          loadResult = 1;
        }
        if (loadResult == 1)
        {
          this.manager.updateState(packageName, 3011, 1);
          return;
        }
      }
      return;
    }
    case 9: 
    {
      LogTags.PluginCallbackHolder holder = (LogTags.PluginCallbackHolder)msg.obj;
      // Forwarded as message 11 to the callback handler with arg1 in both argument fields. This
      // message's arg2 only decides whether to unload.
      Message callbackMsg = this.manager.callbackHandler.obtainMessage();
      callbackMsg.what = 11;
      callbackMsg.obj = holder;
      callbackMsg.arg1 = msg.arg1;
      callbackMsg.arg2 = msg.arg1;
      this.manager.callbackHandler.sendMessage(callbackMsg);
      if ((this.manager.binder != null) && (msg.arg2 == 1))
      {
        try
        {
          this.manager.binder.unload(holder.packageName, false, true);
        }
        catch (RemoteException e)
        {
          e.printStackTrace();
        }
      }
      return;
    }
    default: 
      return;
    }
  }
}
