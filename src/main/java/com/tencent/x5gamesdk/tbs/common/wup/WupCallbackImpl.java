/*
 * Gives the WUP client its settings, identity and statistics hooks. The encryption type,
 * encryption-expiry flag and per-server availability times are read from and written to
 * TbsPublicSettings for the environment context. The GUID and device id and name come from
 * GuidManager and DeviceInfo, and server addresses come from WupServerInfo. Unknown keys read as
 * -1 or false, and setters ignore them. Request start and finish notices and stat events with
 * parameters do nothing.
 */
package com.tencent.x5gamesdk.tbs.common.wup;

import android.text.TextUtils;

import com.tencent.x5gamesdk.common.utils.BytesUtils;
import com.tencent.x5gamesdk.common.wup.WUPRequestBase;
import com.tencent.x5gamesdk.common.wup.WUPResult;
import com.tencent.x5gamesdk.common.wup.proxy.WUPClientProxy;
import com.tencent.x5gamesdk.tbs.common.guid.GuidManager;
import com.tencent.x5gamesdk.tbs.common.guid.TbsEnvironment;
import com.tencent.x5gamesdk.tbs.common.config2.TbsPublicSettings;
import com.tencent.x5gamesdk.tbs.common.pageload.StatisticsManager;
import com.tencent.x5gamesdk.tbs.common.device.DeviceInfo;

import java.util.HashMap;

public class WupCallbackImpl
  implements WUPClientProxy
{
  @Override
  public void onRequestStart(WUPRequestBase request)
  {
  }

  @Override
  public void onRequestFinished(WUPRequestBase request, WUPResult result)
  {
  }

  @Override
  public void statEvent(String key)
  {
    StatisticsManager.getInstance().countEvent(key);
  }

  @Override
  public void setIntConfig(String key, int value)
  {
    // Only this key is stored; the int is narrowed to a byte, so out-of-range values wrap, e.g.
    // 300 is saved as 44.
    if (BytesUtils.isEqual(key, "WUP_CONFIG_ENCRYPT_TYPE"))
      TbsPublicSettings.getInstance(TbsEnvironment.getContext()).setWupRsaAesEncryptType((byte)value);
  }

  @Override
  public void setLongConfig(String key, long value)
  {
    // TextUtils.isEmpty is true for null as well as "", so both are ignored.
    if (TextUtils.isEmpty(key))
      return;
    // The whole key, prefix included, is the settings key, so each server keeps its own time.
    if (key.startsWith("wup_server_avail_time_"))
      TbsPublicSettings.getInstance(TbsEnvironment.getContext()).setWpSvtAvTime(key, value);
  }

  @Override
  public void statEvent(String key, HashMap params)
  {
  }

  @Override
  public boolean isDebugMode()
  {
    return false;
  }

  @Override
  public boolean getBooleanConfig(String key)
  {
    if (BytesUtils.isEqual(key, "WUP_LAST_MODIFY_ENCRYPT_EXPIRED"))
      return TbsPublicSettings.getInstance(TbsEnvironment.getContext()).isWupEncryptExpired();
    return false;
  }

  @Override
  public byte[] getGuid()
  {
    return GuidManager.getInstance().getGuidBytes();
  }

  @Override
  public int getIntConfig(String key)
  {
    if (BytesUtils.isEqual(key, "WUP_CONFIG_ENCRYPT_TYPE"))
      return TbsPublicSettings.getInstance(TbsEnvironment.getContext()).getWupRsaAesEncryptType();
    // -1 marks a key this method does not handle.
    return -1;
  }

  @Override
  public String getDeviceId()
  {
    // Gives null, not an empty string, when the environment is disabled or no id is known.
    if ((TbsEnvironment.isEnabled()) && (DeviceInfo.getDeviceId() != null) && (DeviceInfo.getDeviceId().length() > 0))
      return DeviceInfo.getDeviceId();
    return null;
  }

  @Override
  public long getLongConfig(String key)
  {
    if (TextUtils.isEmpty(key))
      return -1L;
    if (key.startsWith("wup_server_avail_time_"))
      return TbsPublicSettings.getInstance(TbsEnvironment.getContext()).getWpSvtAvTime(key);
    return -1L;
  }

  @Override
  public String getDeviceName()
  {
    return DeviceInfo.getDeviceName();
  }

  @Override
  public String getServerAddress()
  {
    return WupServerInfo.getAddress();
  }

  @Override
  public String getServerAddress(String key)
  {
    return WupServerInfo.getAddress(key);
  }
}
