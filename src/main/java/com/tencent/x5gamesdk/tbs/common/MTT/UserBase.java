/*
 * Gathers device and app details into one shared object, reads and writes them under numbers 0 to
 * 23, and receives WUP task callbacks that it only logs. getInstance builds the object on first
 * use through the no-argument constructor. That constructor pulls values from TbsEnvironment,
 * GuidManager, DeviceInfo, TbsInfo, NetworkUtil and AndroidVersion. The boolean constructor skips
 * all of that and keeps the field initializers. Number 18 is absent from both a(e) and a(f), so
 * change both methods together to keep them aligned.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import android.content.Context;
import android.os.IBinder;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;
import com.tencent.x5gamesdk.common.http.NetworkUtil;
import com.tencent.x5gamesdk.common.utils.LogUtils;
import com.tencent.x5gamesdk.common.wup.WUPRequestBase;
import com.tencent.x5gamesdk.common.wup.WUPResponseBase;
import com.tencent.x5gamesdk.common.wup.WUPTaskCallback;
import com.tencent.x5gamesdk.tbs.common.device.AndroidVersion;
import com.tencent.x5gamesdk.tbs.common.device.DeviceInfo;
import com.tencent.x5gamesdk.tbs.common.guid.GuidManager;
import com.tencent.x5gamesdk.tbs.common.guid.TbsEnvironment;
import com.tencent.x5gamesdk.tbs.common.guid.TbsInfo;

import java.util.ArrayList;

public final class UserBase extends g
  implements WUPTaskCallback, Cloneable
{
  /**
   * Static caches used only by a(e); each is created on the first read and shared by every
   * instance afterwards.
   */
  static byte[] cache_sessionKey;
  static byte[] cache_deviceToken;
  static ArrayList cache_historyList;
  static byte[] cache_extraData;
  private static UserBase instance;
  private Object lock = new Object();
  public String guid = "";
  /**
   * Sixteen zero bytes until the no-argument constructor replaces it or a(e) overwrites it.
   */
  public byte[] sessionKey = new byte[16];
  public String deviceId = "";
  public String deviceModel = "";
  public String osVersion = "";
  public String appVersion = "";
  public String qua = "";
  public int loginType = 1;
  public boolean enabled = true;
  public String packageName = "";
  public String osName = "";
  public String language = "";
  public int screenDpi = 200;
  public short screenWidth = 0;
  public short screenHeight = 0;
  public String imei = "";
  public String androidId = "";
  public byte[] deviceToken = new byte[1];
  public ArrayList historyList = new ArrayList();
  public byte[] extraData = new byte[1];
  public String country = "";
  public String region = "";
  public String networkType = "";

  public UserBase()
  {
    // Any Throwable from the steps below is printed and swallowed. Fields set before the failure
    // keep their new values, and every later field stays at its initializer value.
    try
    {
      Context context = TbsEnvironment.getContext();
      // The return values of both AndroidVersion calls are discarded.
      AndroidVersion.getInfo(context);
      AndroidVersion.getExtraInfo(context);
      byte[] guidBytes = GuidManager.getInstance().getGuidBytes();
      // An empty GUID byte array falls back to sixteen zero bytes; a null array throws on .length
      // and is caught by the outer handler.
      if (guidBytes.length > 0)
        this.sessionKey = guidBytes;
      else
        this.sessionKey = new byte[16];
      this.deviceModel = DeviceInfo.getDeviceModel();
      this.deviceId = DeviceInfo.getDeviceId();
      this.loginType = 2;
      this.packageName = TbsInfo.getPackageName();
      this.networkType = TbsInfo.getInstance().getNetworkType();
      this.imei = NetworkUtil.format(NetworkUtil.getAddress());
      byte[] token;
      try
      {
        // Screen size and names keep placeholder values here.
        int[] sizes = { -1, -1 };
        String[] names = { "N/A", "N/A" };
        boolean envFlag = TbsEnvironment.isEnabled;
        // Casting -1 to short keeps -1, so both screen dimensions end up as -1.
        this.screenHeight = (short)sizes[0];
        this.screenWidth = (short)sizes[1];
        this.osName = names[0];
        this.qua = names[1];
        token = AndroidVersion.getDeviceToken();
      }
      catch (Exception ex)
      {
        // A failure in this inner block only nulls token; construction then continues with
        // deviceToken and appVersion.
        ex.printStackTrace();
        token = null;
      }
      // With no token, deviceToken keeps its one-byte initializer array.
      if (token != null)
        this.deviceToken = token;
      this.appVersion = TbsEnvironment.versionName;
      return;
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
      return;
    }
  }

  public UserBase(boolean skipInit)
  {
  }

  /**
   * The first call creates the instance with the no-argument constructor; every later call returns
   * that same object.
   */
  public static UserBase getInstance()
  {
    if (instance == null)
      instance = new UserBase();
    return instance;
  }

  @Override
  public void onWUPTaskFail(WUPRequestBase request)
  {
    // Logs the numeric type first. Types 1, 2 and 3 then log a matching name; any other type
    // returns after the first line.
    if (request != null)
    {
      LogUtils.debug("UserBase", "wup task fail : " + (int)request.getType());
      String name;
      switch (request.getType())
      {
      case 1:
        name = "REQ_ID_DEVICE_INFO";
        break;
      case 2:
        name = "REQ_ID_SOFT_INFO";
        break;
      case 3:
        name = "REQ_ID_USAGE_INFO";
        break;
      default:
        return;
      }
      LogUtils.debug("UserBase", name);
    }
  }

  @Override
  public void onWUPTaskSucc(WUPRequestBase request, WUPResponseBase response)
  {
    // Logs the type and, for types 1 to 3, a name. A null response for types 2 and 3 returns
    // early, but no further work follows in any case, so the only effect is logging.
    if (request != null)
    {
      LogUtils.debug("UserBase", "wup task succ : " + (int)request.getType());
      switch (request.getType())
      {
      case 1:
        LogUtils.debug("UserBase", "REQ_ID_DEVICE_INFO");
        break;
      case 2:
        LogUtils.debug("UserBase", "REQ_ID_SOFT_INFO");
        if (response == null)
          return;
        break;
      case 3:
        LogUtils.debug("UserBase", "REQ_ID_USAGE_INFO");
        if (response == null)
          return;
        break;
      default:
        return;
      }
    }
  }

  @Override
  public IBinder asBinder()
  {
    return null;
  }

  @Override
  public Object clone()
  {
    // If super.clone throws CloneNotSupportedException, the assert fails only when assertions are
    // enabled, and null is returned either way.
    try
    {
      return super.clone();
    }
    catch (CloneNotSupportedException ex)
    {
      assert false;
      return null;
    }
  }

  @Override
  public void a(e input)
  {
    // Numbers 0 to 5 are read with a true flag and the rest with false. In a(f), guid, numbers 2
    // to 5 and the primitive fields are written without a null check; sessionKey and every later
    // reference field are skipped when null.
    this.guid = input.a(0, true);
    if (cache_sessionKey == null)
    {
      cache_sessionKey = new byte[1];
      cache_sessionKey[0] = 0;
    }
    this.sessionKey = ((byte[])input.a(cache_sessionKey, 1, true));
    this.deviceId = input.a(2, true);
    this.deviceModel = input.a(3, true);
    this.osVersion = input.a(4, true);
    this.appVersion = input.a(5, true);
    this.qua = input.a(6, false);
    this.loginType = input.a(this.loginType, 7, false);
    this.enabled = input.a(this.enabled, 8, false);
    this.packageName = input.a(9, false);
    this.osName = input.a(10, false);
    this.language = input.a(11, false);
    this.screenDpi = input.a(this.screenDpi, 12, false);
    this.screenWidth = input.a(this.screenWidth, 13, false);
    this.screenHeight = input.a(this.screenHeight, 14, false);
    this.imei = input.a(15, false);
    this.androidId = input.a(16, false);
    if (cache_deviceToken == null)
    {
      cache_deviceToken = new byte[1];
      cache_deviceToken[0] = 0;
    }
    this.deviceToken = ((byte[])input.a(cache_deviceToken, 17, false));
    if (cache_historyList == null)
    {
      cache_historyList = new ArrayList();
      Long zero = Long.valueOf(0L);
      cache_historyList.add(zero);
    }
    // cache_historyList holds one Long 0 and, like the byte-array caches, is reused on every later
    // read.
    this.historyList = ((ArrayList)input.a((Object)cache_historyList, 19, false));
    if (cache_extraData == null)
    {
      cache_extraData = new byte[1];
      cache_extraData[0] = 0;
    }
    this.extraData = ((byte[])input.a(cache_extraData, 20, false));
    this.country = input.a(21, false);
    this.region = input.a(22, false);
    this.networkType = input.a(23, false);
  }

  @Override
  public void a(f output)
  {
    output.a(this.guid, 0);
    if (this.sessionKey != null)
      output.a(this.sessionKey, 1);
    output.a(this.deviceId, 2);
    output.a(this.deviceModel, 3);
    output.a(this.osVersion, 4);
    output.a(this.appVersion, 5);
    if (this.qua != null)
      output.a(this.qua, 6);
    output.a(this.loginType, 7);
    output.a(this.enabled, 8);
    if (this.packageName != null)
      output.a(this.packageName, 9);
    if (this.osName != null)
      output.a(this.osName, 10);
    if (this.language != null)
      output.a(this.language, 11);
    output.a(this.screenDpi, 12);
    output.a(this.screenWidth, 13);
    output.a(this.screenHeight, 14);
    if (this.imei != null)
      output.a(this.imei, 15);
    if (this.androidId != null)
      output.a(this.androidId, 16);
    if (this.deviceToken != null)
      output.a(this.deviceToken, 17);
    if (this.historyList != null)
      output.a(this.historyList, 19);
    if (this.extraData != null)
      output.a(this.extraData, 20);
    if (this.country != null)
      output.a(this.country, 21);
    if (this.region != null)
      output.a(this.region, 22);
    if (this.networkType != null)
      output.a(this.networkType, 23);
  }
}
