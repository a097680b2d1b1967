/*
 * Routes game-player requests either to an in-process HostServiceImpl or to a bound remote
 * IGameHostBridgeRemoteService. The constructor starts a background connect. connectService
 * prefers the in-process instance; otherwise it starts and binds the bridge service in the app's
 * own package, and ServiceConnectionImpl sets service when the bind completes. Token and account
 * requests that arrive before then are queued and replayed by flushPending. Login, share and pay
 * use hostBridge when the in-process instance exists; otherwise they launch an activity for result
 * and keep the callback under a request code until handleActivityResult answers it.
 */
package com.tencent.h5game.sdk.priv;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class TbsGameServiceClient implements IGamePlayerDefaultServiceClient {
   private final String logTag = "TBSGameServiceClient";
   private Context appContext;
   private Activity activity;
   /**
    * Guards writes of service and hostBridge. flushPending holds it while replaying, so
    * onServiceDisconnected cannot null service partway through.
    */
   private Object serviceLock = new Object();
   /**
    * Null until connectService finds the in-process instance or the bind completes, and set back
    * to null on disconnect, which is why every call rechecks it.
    */
   IGameHostBridgeRemoteService service = null;
   /**
    * Non-null only when the in-process instance is used. A remote bind clears it, which sends
    * login, share and pay through the activity-result path.
    */
   IWebViewBridge hostBridge = null;
   /**
    * Set from bindService's return and again on connect, and cleared on disconnect; while it is
    * true, connectService does not bind again.
    */
   AtomicBoolean serviceBound = new AtomicBoolean(false);
   private ServiceConnectionImpl connection = null;
   /**
    * Next activity request code, handed out and incremented under the lock on this, so the first
    * launch uses 100 and the next 101.
    */
   private int requestCode = 100;
   /**
    * Maps a request code to the ValueCallback waiting for that activity's result;
    * handleActivityResult removes each entry once it answers it.
    */
   private Map callbacks;
   /**
    * PendingCall entries queued while no service is connected, guarded by the list's own monitor.
    */
   private List pendingCalls;

   /**
    * Keeps the application context for service work and the activity for launching request
    * activities, then runs connectService on a separate named thread so the constructor returns
    * without waiting for it.
    */
   public TbsGameServiceClient(Activity gameActivity) {
      this.pendingCalls = new ArrayList();
      this.appContext = gameActivity.getApplicationContext();
      this.activity = gameActivity;
      this.callbacks = new HashMap();
      (new Thread(new ClientInitTask(this), "TBSGameServiceClient")).start();
   }

   /**
    * Without an activity, the callback gets an error at once. A connect attempt comes first so
    * that the in-process hostBridge, when present, handles the login; otherwise an activity is
    * launched with the login type and the answer comes through handleActivityResult.
    */
   @Override
   public void doLogin(String loginType, ValueCallback callback) {
      Log.d("TBSGameServiceClient", "doLogin: " + loginType);
      if(this.activity == null) {
         callback.onReceiveValue(HostServiceImpl.buildErrorResult(new RuntimeException("Game Activity is null")));
      } else {
         if(this.service == null) {
            this.connectService();
         }

         if(this.hostBridge != null) {
            this.hostBridge.queryWebData(this.activity, loginType, callback);
         } else {
            Integer code = 0;
            // Taking and advancing the code under one lock keeps two concurrent launches from
            // sharing a code, which would mix up their callbacks.
            synchronized(this) {
               code = Integer.valueOf(this.requestCode);
               ++this.requestCode;
            }

            Intent intent = new Intent("com.tencent.tbs.gamesdk.ACTION_LOGIN");
            intent.putExtra("com.tencent.tbs.gamesdk.EXTRA_LOGIN_TYPE", loginType);
            // Restricting the intent to the app's own package keeps the request activity inside
            // this app.
            intent.setPackage(this.activity.getApplicationInfo().packageName);
            // The callback is stored before the launch so handleActivityResult finds it under the
            // same code.
            this.callbacks.put(code, callback);
            this.activity.startActivityForResult(intent, code.intValue());
         }
      }
   }

   /**
    * Calls callWithCallback on the service with a wrapper that parses the JSON reply. If no
    * service is available yet, the request is queued as type 1 for flushPending; a RemoteException
    * is reported to the callback as an error.
    */
   @Override
   public void getToken(String firstArg, String secondArg, ValueCallback callback) {
      if(this.service == null) {
         this.connectService();
      }

      // A remote bind completes asynchronously, so a call that has just started the bind still
      // sees no service here.
      if(this.service == null) {
         this.queuePending(1, callback, firstArg, secondArg);
      } else {
         try {
            this.service.callWithCallback(firstArg, secondArg, new GetTokenCallback(this, callback));
         } catch (RemoteException e) {
            callback.onReceiveValue(HostServiceImpl.buildErrorResult(e));
         }
      }

   }

   /**
    * Same pattern as getToken but with requestWithCallback, queued as type 2 when no service is
    * ready.
    */
   @Override
   public void refreshToken(String firstArg, String secondArg, ValueCallback callback) {
      if(this.service == null) {
         this.connectService();
      }

      if(this.service == null) {
         this.queuePending(2, callback, firstArg, secondArg);
      } else {
         try {
            this.service.requestWithCallback(firstArg, secondArg, new RefreshTokenCallback(this, callback));
         } catch (RemoteException e) {
            callback.onReceiveValue(HostServiceImpl.buildErrorResult(e));
         }
      }

   }

   /**
    * Uses registerCallback with a single argument; when no service is ready it is queued as type 3
    * with an empty second argument, which flushPending does not use for that type.
    */
   @Override
   public void getExistAccount(String param, ValueCallback callback) {
      if(this.service == null) {
         this.connectService();
      }

      if(this.service == null) {
         this.queuePending(3, callback, param, "");
      } else {
         try {
            this.service.registerCallback(param, new ExistAccountCallback(this, callback));
         } catch (RemoteException e) {
            callback.onReceiveValue(HostServiceImpl.buildErrorResult(e));
         }
      }

   }

   /**
    * Unlike the token calls, this one is not queued: with no service, the callback gets a "Game
    * Service not ready" error at once.
    */
   @Override
   public void doCreateShortcut(String name, Bitmap icon, String url, ValueCallback callback) {
      if(this.service == null) {
         this.connectService();
      }

      if(this.service == null) {
         callback.onReceiveValue(HostServiceImpl.buildErrorResult(new RuntimeException("Game Service not ready")));
      } else {
         try {
            this.service.shareImage(name, icon, url, new ShortcutCallback(this, callback));
         } catch (RemoteException e) {
            callback.onReceiveValue(HostServiceImpl.buildErrorResult(e));
         }
      }

   }

   /**
    * Answers from the service's isShareEnabled, and falls back to false when no service is
    * connected or the remote call throws.
    */
   @Override
   public boolean canCreateShortcut() {
      if(this.service == null) {
         this.connectService();
      }

      if(this.service == null) {
         return false;
      } else {
         try {
            return this.service.isShareEnabled();
         } catch (RemoteException e) {
            e.printStackTrace();
            return false;
         }
      }
   }

   /**
    * Returns the service's hasPermission answer for the URL; false when there is no service or the
    * call fails.
    */
   @Override
   public boolean doOpenUrl(String url) {
      if(this.service == null) {
         this.connectService();
      }

      if(this.service == null) {
         return false;
      } else {
         try {
            return this.service.hasPermission(url);
         } catch (RemoteException e) {
            e.printStackTrace();
            return false;
         }
      }
   }

   /**
    * Returns the service's isDebugMode result, or false when no service is connected or the call
    * fails.
    */
   @Override
   public boolean canVisitUserCenter() {
      if(this.service == null) {
         this.connectService();
      }

      if(this.service == null) {
         return false;
      } else {
         try {
            return this.service.isDebugMode();
         } catch (RemoteException e) {
            e.printStackTrace();
            return false;
         }
      }
   }

   /**
    * Returns the service's getHostInfo string, or an empty string when there is no service or the
    * remote call fails.
    */
   @Override
   public String getHostMidasOfferId() {
      if(this.service == null) {
         this.connectService();
      }

      if(this.service == null) {
         return "";
      } else {
         try {
            return this.service.getHostInfo();
         } catch (RemoteException e) {
            e.printStackTrace();
            return "";
         }
      }
   }

   /**
    * Passes param to the service's fetchValue; an empty string is the fallback for no service or a
    * RemoteException.
    */
   @Override
   public String getHostMidasPf(String param) {
      if(this.service == null) {
         this.connectService();
      }

      if(this.service == null) {
         return "";
      } else {
         try {
            return this.service.fetchValue(param);
         } catch (RemoteException e) {
            e.printStackTrace();
            return "";
         }
      }
   }

   /**
    * Returns the service's isAccountReady, or false when no service is connected or the call
    * fails.
    */
   @Override
   public boolean getHostMidasSupport() {
      if(this.service == null) {
         this.connectService();
      }

      if(this.service == null) {
         return false;
      } else {
         try {
            return this.service.isAccountReady();
         } catch (RemoteException e) {
            e.printStackTrace();
            return false;
         }
      }
   }

   /**
    * Forwards all three arguments to queryWithParams, with an empty string as the fallback.
    */
   @Override
   public String getOtherToken(String first, String second, String third) {
      if(this.service == null) {
         this.connectService();
      }

      if(this.service == null) {
         return "";
      } else {
         try {
            return this.service.queryWithParams(first, second, third);
         } catch (RemoteException e) {
            e.printStackTrace();
            return "";
         }
      }
   }

   @Override
   public void doSharePicture(String url, String icon, String title, String message, int toApp, ValueCallback callback) {
      // Share type 1 goes into the request; doShare passes 0 for the same path.
      this.startShare(1, url, icon, title, message, toApp, callback);
   }

   @Override
   public boolean shouldOverrideSmsBehavior(String first, String second) {
      return false;
   }

   @Override
   public void doShare(String url, String icon, String title, String message, int toApp, ValueCallback callback) {
      this.startShare(0, url, icon, title, message, toApp, callback);
   }

   /**
    * Returns the service's queryValue for param, or an empty string when there is no service or
    * the call fails.
    */
   @Override
   public String getHostAppId(String param) {
      if(this.service == null) {
         this.connectService();
      }

      if(this.service == null) {
         return "";
      } else {
         try {
            return this.service.queryValue(param);
         } catch (RemoteException e) {
            e.printStackTrace();
            return "";
         }
      }
   }

   /**
    * Routes like doLogin: launchWebAction on hostBridge when available, otherwise an ACTION_SHARE
    * activity carrying every share field as extras, answered through handleActivityResult.
    */
   private void startShare(int shareType, String url, String icon, String title, String message, int toApp, ValueCallback callback) {
      if(this.activity == null) {
         callback.onReceiveValue(HostServiceImpl.buildErrorResult(new RuntimeException("Game Activity is null")));
      } else {
         if(this.service == null) {
            this.connectService();
         }

         if(this.hostBridge != null) {
            this.hostBridge.launchWebAction(this.activity, shareType, url, icon, title, message, toApp, callback);
         } else {
            Integer code = Integer.valueOf(0);
            synchronized(this) {
               code = Integer.valueOf(this.requestCode);
               ++this.requestCode;
            }

            Intent intent = new Intent("com.tencent.tbs.gamesdk.ACTION_SHARE");
            intent.putExtra("com.tencent.tbs.gamesdk.EXTRA_SHARE_TYPE", shareType);
            intent.putExtra("com.tencent.tbs.gamesdk.EXTRA_SHARE_URL", url);
            intent.putExtra("com.tencent.tbs.gamesdk.EXTRA_SHARE_ICON", icon);
            intent.putExtra("com.tencent.tbs.gamesdk.EXTRA_SHARE_TITLE", title);
            intent.putExtra("com.tencent.tbs.gamesdk.EXTRA_SHARE_MESSAGE", message);
            intent.putExtra("com.tencent.tbs.gamesdk.EXTRA_SHARE_TO_APP", toApp);
            intent.setPackage(this.activity.getApplicationInfo().packageName);
            this.callbacks.put(code, callback);
            this.activity.startActivityForResult(intent, code.intValue());
         }
      }
   }

   @Override
   public void doPayWxPayOrder(String first, String second, boolean sandbox, ValueCallback callback) {
      callback.onReceiveValue(null);
   }

   /**
    * Routes like doLogin: submitWebData on hostBridge, or otherwise an ACTION_PAY activity
    * carrying uin, token URL, offer id and the sandbox flag.
    */
   @Override
   public void doPayMidasOrder(String gameId, String uin, String offerId, String tokenUrl, boolean sandbox, ValueCallback callback) {
      Log.d("TBSGameServiceClient", "doPayMidasOrder: " + tokenUrl);
      if(this.activity == null) {
         callback.onReceiveValue(HostServiceImpl.buildErrorResult(new RuntimeException("Game Activity is null")));
      } else {
         if(this.service == null) {
            this.connectService();
         }

         if(this.hostBridge != null) {
            this.hostBridge.submitWebData(this.activity, uin, offerId, tokenUrl, sandbox, callback);
         } else {
            Integer code = Integer.valueOf(0);
            synchronized(this) {
               code = Integer.valueOf(this.requestCode);
               ++this.requestCode;
            }

            Intent intent = new Intent("com.tencent.tbs.gamesdk.ACTION_PAY");
            intent.putExtra("com.tencent.tbs.gamesdk.EXTRA_PAY_UIN", uin);
            intent.putExtra("com.tencent.tbs.gamesdk.EXTRA_PAY_TOKEN_URL", tokenUrl);
            intent.putExtra("com.tencent.tbs.gamesdk.EXTRA_PAY_OFFER_ID", offerId);
            intent.putExtra("com.tencent.tbs.gamesdk.EXTRA_PAY_SANDBOX", sandbox);
            intent.setPackage(this.activity.getApplicationInfo().packageName);
            this.callbacks.put(code, callback);
            this.activity.startActivityForResult(intent, code.intValue());
         }
      }
   }

   @Override
   public boolean getHostWxPaySupport() {
      return false;
   }

   /**
    * Returns the service's isPackageInstalled answer for name, or false when there is no service
    * or the call fails.
    */
   @Override
   public boolean isGameShortcutExist(String name) {
      if(this.service == null) {
         this.connectService();
      }

      if(this.service == null) {
         return false;
      } else {
         try {
            return this.service.isPackageInstalled(name);
         } catch (RemoteException e) {
            e.printStackTrace();
            return false;
         }
      }
   }

   /**
    * Forwards type and param to setOption. Nothing is reported back, and with no service the
    * request is dropped.
    */
   @Override
   public void doVisitUserCenter(int type, String param) {
      if(this.service == null) {
         this.connectService();
      }

      if(this.service == null) {
         return;
      }

      try {
         this.service.setOption(type, param);
      } catch (RemoteException e) {
         e.printStackTrace();
      }

   }

   /**
    * When HostServiceImpl has an instance, it becomes both service and hostBridge, so every
    * request stays in-process. Otherwise, unless a bind is already in place, the bridge service in
    * the app's own package is started and then bound.
    */
   public void connectService() {
      if(HostServiceImpl.getInstance() != null) {
         synchronized(this.serviceLock) {
            this.service = HostServiceImpl.getInstance();
            this.hostBridge = HostServiceImpl.getInstance();
         }
      } else if(!this.serviceBound.get()) {
         Intent intent = new Intent();
         intent.setPackage(this.appContext.getApplicationInfo().packageName);
         intent.setAction("com.tencent.tbs.gamesdk.ACTION_GAME_HOST_BRIDGE_SERVICE");

         try {
            // bindService with flags 0 does not create the service, so this startService call is
            // what brings the service up for the bind to attach to.
            this.appContext.startService(intent);
            this.connection = new TbsGameServiceClient.ServiceConnectionImpl();
            boolean bound = this.appContext.bindService(intent, this.connection, 0);
            // A false return leaves the flag clear so the next call retries; any exception from
            // starting or binding is only printed.
            this.serviceBound.set(bound);
            Log.d("TBSGameServiceClient", this.serviceBound.get()?"stat Service bond success":"stat Service bond fail");
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Answers and then removes the callback stored for requestCode; codes not in the map are
    * ignored. The int is boxed for the lookup, matching the Integer keys the launch methods store.
    * A result of 0 (canceled) gives a "user cancelled" result, and -1 (OK) parses the JSON extra
    * chosen by the returned intent's action. Any other code maps to a failure message: -10 becomes
    * "pay failed", and -3 falls to "failed".
    */
   public void handleActivityResult(int requestCode, int resultCode, Intent data) {
      if(this.callbacks.containsKey(requestCode)) {
         ValueCallback callback = (ValueCallback)this.callbacks.get(requestCode);
         if(callback != null) {
            if(resultCode == 0) {
               callback.onReceiveValue(HostServiceImpl.buildResult("user cancelled", true));
            } else if(resultCode != -1) {
               String message = "failed";
               switch(resultCode) {
               case -11:
                  message = "invalid pay params";
                  break;
               case -10:
                  message = "pay failed";
                  break;
               case -6:
                  message = "invalid share params";
                  break;
               case -5:
                  message = "share failed";
                  break;
               case -2:
                  message = "invalid login type";
                  break;
               case -1:
                  message = "login failed";
                  break;
               default:
                  message = "failed";
               }

               callback.onReceiveValue(HostServiceImpl.buildFailure(message));
            } else if(data != null) {
               // The returned intent's action picks which extra holds the JSON. Any failure
               // reading or parsing it is caught as Throwable and sent as an error result.
               if("com.tencent.tbs.gamesdk.ACTION_LOGIN".equals(data.getAction())) {
                  try {
                     String accountInfo = data.getStringExtra("com.tencent.tbs.gamesdk.EXTRA_ACCOUNT_INFO");
                     callback.onReceiveValue(new JSONObject(accountInfo));
                  } catch (Throwable t) {
                     callback.onReceiveValue(HostServiceImpl.buildErrorResult(t));
                  }
               } else if("com.tencent.tbs.gamesdk.ACTION_SHARE".equals(data.getAction())) {
                  try {
                     String shareResult = data.getStringExtra("com.tencent.tbs.gamesdk.EXTRA_SHARE_RESULT");
                     callback.onReceiveValue(new JSONObject(shareResult));
                  } catch (Throwable t) {
                     callback.onReceiveValue(HostServiceImpl.buildErrorResult(t));
                  }
               } else if("com.tencent.tbs.gamesdk.ACTION_PAY".equals(data.getAction())) {
                  try {
                     String payResult = data.getStringExtra("com.tencent.tbs.gamesdk.EXTRA_PAY_RESULT");
                     callback.onReceiveValue(new JSONObject(payResult));
                  } catch (Throwable t) {
                     callback.onReceiveValue(HostServiceImpl.buildErrorResult(t));
                  }
               }
            } else {
               // An OK result with no intent still answers the callback.
               callback.onReceiveValue(HostServiceImpl.buildFailure("data is empty"));
            }

            // Removing the entry keeps a repeated result for the same code from answering the
            // callback twice.
            this.callbacks.remove(requestCode);
         }
      }
   }

   /**
    * Records a token or account request to replay once the service connects. The type number picks
    * the remote method in flushPending: 1 callWithCallback, 2 requestWithCallback, 3
    * registerCallback.
    */
   public void queuePending(int requestType, ValueCallback callback, String firstArg, String secondArg) {
      synchronized(this.pendingCalls) {
         TbsGameServiceClient.PendingCall pending = new TbsGameServiceClient.PendingCall();
         pending.requestType = requestType;
         pending.callback = callback;
         pending.firstArg = firstArg;
         pending.secondArg = secondArg;
         this.pendingCalls.add(pending);
      }
   }

   /**
    * Replays every queued request in arrival order against the now-set service, then empties the
    * queue. If service is still null, nothing is sent and the queue is kept for a later connect.
    */
   protected void flushPending() {
      // Locks are taken queue first, then serviceLock; any new code taking both must use the same
      // order to avoid deadlock.
      synchronized(this.pendingCalls) {
         synchronized(this.serviceLock) {
            if(this.service != null) {
               Iterator iterator = this.pendingCalls.iterator();

               while(iterator.hasNext()) {
                  TbsGameServiceClient.PendingCall pending = (TbsGameServiceClient.PendingCall)iterator.next();

                  try {
                     ValueCallback callback = pending.callback;
                     // Replies go through the Pending wrappers, which parse the JSON reply for the
                     // stored callback.
                     switch(pending.requestType) {
                     case 1:
                        this.service.callWithCallback(pending.firstArg, pending.secondArg, new PendingTokenCallback(this, callback));
                        break;
                     case 2:
                        this.service.requestWithCallback(pending.firstArg, pending.secondArg, new PendingRefreshTokenCallback(this, callback));
                        break;
                     case 3:
                        this.service.registerCallback(pending.firstArg, new PendingExistAccountCallback(this, callback));
                     }
                  } catch (RemoteException e) {
                     e.printStackTrace();
                  }
               }

               this.pendingCalls.clear();
            }
         }
      }

   }

   /**
    * Arguments of one deferred call; type 3 uses only firstArg.
    */
   private class PendingCall {
      int requestType;
      String firstArg;
      String secondArg;
      ValueCallback callback;
   }

   private class ServiceConnectionImpl implements ServiceConnection {
      @Override
      public void onServiceConnected(ComponentName name, IBinder binder) {
         Log.d("TBSGameServiceClient", "onServiceConnected");
         TbsGameServiceClient.this.serviceBound.set(true);
         synchronized(TbsGameServiceClient.this.serviceLock) {
            TbsGameServiceClient.this.service = IGameHostBridgeRemoteService.Stub.asInterface(binder);
            TbsGameServiceClient.this.hostBridge = null;
         }

         TbsGameServiceClient.this.flushPending();
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
         Log.d("TBSGameServiceClient", "onServiceDisconnected");
         synchronized(TbsGameServiceClient.this.serviceLock) {
            TbsGameServiceClient.this.service = null;
         }

         TbsGameServiceClient.this.serviceBound.set(false);
      }
   }
}
