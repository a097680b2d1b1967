package com.tencent.x5gamesdk.tbs.common.config2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.tencent.x5gamesdk.common.utils.AppInfoUtils;
import com.tencent.x5gamesdk.common.utils.LogUtils;
import com.tencent.x5gamesdk.tbs.common.compat.EditorApplier;
import com.tencent.x5gamesdk.tbs.common.device.AndroidVersion;
import com.tencent.x5gamesdk.tbs.common.guid.GuidService;
import com.tencent.x5gamesdk.tbs.common.guid.TbsEnvironment;

/**
 * Singleton over one SharedPreferences file. Most setters stage into the shared editor and commit
 * at once unless deferCommit is set. Setters that call prefs.edit() write their own batch and
 * always commit, whatever deferCommit says.
 */
public class TbsPublicSettings
{
  /**
   * Evaluated when the class loads, so TbsEnvironment must already hold a context by then. The
   * file name is the package name plus this suffix.
   */
  public static final String prefsName = AppInfoUtils.getPackageName(TbsEnvironment.getContext()) + "_mgame_tbs_public_settings";
  private static TbsPublicSettings instance = null;
  /**
   * While true, shared-editor setters only stage their values. flush() commits them and clears the
   * flag.
   */
  private boolean deferCommit = false;
  private android.content.SharedPreferences.Editor editor;
  private Context context;
  private SharedPreferences prefs;
  /**
   * The cached qua values are read from prefs on the first get after construction or after a
   * setter marks them stale.
   */
  private boolean qua2Value_loadFromSp = true;
  private int qua2Value = 1;
  private boolean qua1Value_loadFromSp = true;
  private int qua1Value = 0;

  private TbsPublicSettings(Context context)
  {
    this.context = context;
    prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    editor = prefs.edit();
  }

  /**
   * Only the first caller's context is used; contexts passed on later calls are ignored.
   */
  public static synchronized TbsPublicSettings getInstance(Context context)
  {
    if (instance == null)
      instance = new TbsPublicSettings(context);
    return instance;
  }

  // Uses the asynchronous path from API 9 on, a plain commit before that.
  @TargetApi(Build.VERSION_CODES.GINGERBREAD)
  public static final void commitCompat(SharedPreferences.Editor changes)
  {
    int SDK_INT = AndroidVersion.getSdkInt();
    if (SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
    {
      EditorApplier.apply(changes);
    } else
    {
      changes.commit();
    }

  }

  public void setSharpEnabled(boolean value)
  {
    editor.putBoolean("key_sharrp_enabled", value);
    if (!deferCommit)
      editor.commit();
  }

  public void setSessionPersistent(boolean value)
  {
    editor.putBoolean("key_session_persistent", value);
    if (!deferCommit)
      editor.commit();
  }

  public long getLastCheckWupConfigDate()
  {
    return prefs.getLong("key_last_check_wup_config_date", -1L);
  }

  public long getLastCheckBasicConfigDate(byte wupId)
  {
    // One key per wupId; for example, wupId 3 gives "key_last_check_basic_config_date3".
    String prefKey = "key_last_check_basic_config_date" + wupId;
    return prefs.getLong(prefKey, -1L);
  }

  /**
   * Stored per byte id. The getter returns 0 for an id that was never set.
   */
  public void setMiniqbPrefDomain(byte id, int value)
  {
    String prefKey = "miniqb_pref_domain" + id;
    editor.putInt(prefKey, value);
    if (!deferCommit)
      editor.commit();
  }

  public int getMiniqbPrefDomain(byte id)
  {
    String prefKey = "miniqb_pref_domain" + id;
    int prefValue = 0;
    SharedPreferences sharedPreference = prefs;
    return sharedPreference.getInt(prefKey, prefValue);
  }

  /**
   * Uses its own editor and commits synchronously, ignoring deferCommit.
   */
  public void setDownloadSizeThreshold(float threshold)
  {
    prefs.edit().putFloat("key_dowload_size_threshold", threshold).commit();
  }

  public void setQvodSupportType(int value)
  {
    editor.putInt("key_qvod_support_type", value);
    if (!deferCommit)
      editor.commit();
  }

  public void setLastCheckWupConfigDate(long value)
  {
    prefs.edit().putLong("key_last_check_wup_config_date", value).commit();
  }

  public void setLastCheckBasicConfigDate(long date, byte wupId)
  {
    String prefKey = "key_last_check_basic_config_date" + wupId;
    prefs.edit().putLong(prefKey, date).commit();
  }

  /**
   * Null or empty input is ignored. Non-numeric input is stored as 0.
   */
  public void setNightModeInLongPressSwitch(String value)
  {
    if (value == null)
      return;
    if (value.length() < 1)
      return;
    int parsed = 0;
    try
    {
      parsed = Integer.parseInt(value);
    } catch (Exception e)
    {
    }
    editor.putInt("key_night_mode_in_long_press_switch", parsed);
    if (!deferCommit)
      editor.commit();
  }

  public void setWpSvtAvTime(String key, long time)
  {
    String prefKey = "key_wp_svt_av_time_pref" + key;
    // Asynchronous from API 9 and not affected by deferCommit.
    commitCompat(prefs.edit().putLong(prefKey, time));
  }

  public void setMiniqbPref(String key, String value)
  {
    String prefKey = "miniqb_pref_pref" + key;
    editor.putString(prefKey, value);
    if (!deferCommit)
      editor.commit();
  }

  /**
   * Stores 1 or 0 under a lower-cased key, together with the current core version. The getter
   * honours the switch only while that version is unchanged.
   */
  public void setTbsGeneralFeatureSwitch(String key, boolean enabled)
  {
    String coreVersion = TbsEnvironment.getCoreInfo().getCoreVersion();
    int switchValue = 1;
    if (!enabled)
    {
      switchValue = 0;
    }
    String switchKey = "key_tbs_general_feature_switch_" + key.toLowerCase();
    SharedPreferences.Editor editor = prefs.edit().putInt(switchKey, switchValue);
    String versionKey = "key_tbs_general_feature_switch_core_version_" + key.toLowerCase();
    editor.putString(versionKey, coreVersion).commit();
  }

  public void setHasEverLogin(boolean isLogin)
  {
    editor.putBoolean("key_has_ever_login", isLogin);
    if (!deferCommit)
      editor.commit();
  }

  /**
   * MINIQB_ID reads the miniqb-specific time; every other id shares one key. Both return -1 when
   * unset.
   */
  public int getPreferenceUpdateTime(byte wupId)
  {
    int time;
    if (wupId == TbsEnvironment.MINIQB_ID)
    {
      time = getMiniqbPreferenceUpdateTime();
    } else
    {
      String prefKey = "key_preference_update_time";
      time = -1;
      time = prefs.getInt(prefKey, time);
    }
    return time;
  }

  /**
   * Commits everything staged and turns deferral off, so later setters commit immediately again.
   */
  public void flush()
  {
    if (editor != null)
      editor.commit();
    setDeferCommit(false);
  }

  /**
   * Values of 1024 or less are ignored and the previous value is kept.
   */
  public void setJsonSizeForPv(int value)
  {
    if (value <= 1024)
      return;
    prefs.edit().putInt("key_json_size_for_pv", value).commit();
  }

  public void setPluginListLastPullDate(long value)
  {
    prefs.edit().putLong("key_pluginlist_last_pull_pluignList", value).commit();
  }

  public void setCanConvertGetToPost(String value)
  {
    if (value == null)
      return;
    if (value.length() < 1)
      return;
    int parsed = 0;
    try
    {
      parsed = Integer.parseInt(value);
    } catch (Exception e)
    {
    }
    editor.putInt("key_can_convert_get_to_post", parsed);
    if (!deferCommit)
      editor.commit();
  }

  public void setDeferCommit(boolean value)
  {
    deferCommit = value;
  }

  public void setBdhdSupportType(int value)
  {
    editor.putInt("key_bdhd_support_type", value);
    if (!deferCommit)
      editor.commit();
  }

  public void setTbsWebviewSearchEngineUrl(String value)
  {
    editor.putString("key_tbs_webview_search_engine_url", value);
    if (!deferCommit)
      editor.commit();
  }

  public void setGpuState(boolean value)
  {
    editor.putBoolean("key_prefernce_gpu_state", value);
    if (!deferCommit)
      editor.commit();
  }

  public boolean isPluginListSucc()
  {
    return prefs.getBoolean("key_plugin_list_succ2170", false);
  }

  /**
   * Returns the stored id and saves its successor modulo 9999, so ids run 0..9998 and then
   * restart. For example, a stored 9998 is returned and 0 is saved.
   */
  public int nextWupPliDataId()
  {
    int index = prefs.getInt("key_wup_pli_data_id", 0);
    SharedPreferences.Editor editor = prefs.edit();
    int indexAdd = (index + 1) % 9999;
    editor.putInt("key_wup_pli_data_id", indexAdd);
    commitCompat(editor);
    return index;
  }

  /**
   * The type and its timestamp are written in one batch, which keeps isWupEncryptExpired
   * consistent with the type.
   */
  public void setWupRsaAesEncryptType(byte encryptType)
  {
    commitCompat(prefs.edit().putInt("key_wup_rsa_aes_encrypt_type", encryptType).putLong("key_last_modify_wup_encrypt_time", System.currentTimeMillis()));
  }

  public void setExtendRuleVersion(int value)
  {
    editor.putInt("key_extend_rule_version", value);
    if (!deferCommit)
      editor.commit();
  }

  public void setPluginListMd5(String value)
  {
    prefs.edit().putString("key_plugin_list_md5", value).commit();
  }

  public void setCanUseQproxyUnderProxy(boolean value)
  {
    editor.putBoolean("key_can_use_qproxy_under_proxy", value);
    if (!deferCommit)
      editor.commit();
  }

  public String getTestEnvironmentWupAddress()
  {
    String testWupAdress = prefs.getString("key_test_environment_wup_address", "");
    return testWupAdress;
  }

  /**
   * Staged in the shared editor and committed through commitCompat, which is asynchronous from API
   * 9, unless deferred.
   */
  public void setPreferenceUpdateTime(int value)
  {
    SharedPreferences.Editor editor = this.editor.putInt("key_preference_update_time", value);
    if (!deferCommit)
      commitCompat(editor);
  }

  public void setExtendRuleMd5(String value)
  {
    prefs.edit().putString("key_extend_rule_md5", value).commit();
  }

  public void setCanUseAdblockUnderDirect(boolean value)
  {
    editor.putBoolean("key_can_use_adblock_under_direct", value);
    if (!deferCommit)
      editor.commit();
  }

  public void setMiniqbPreferenceUpdateTime(int value)
  {
    SharedPreferences.Editor editor = this.editor.putInt("key_miniqb_preference_update_time", value);
    if (!deferCommit)
      commitCompat(editor);
  }

  /**
   * A non-numeric value is logged and nothing is staged, so the previous value stays. The
   * night-mode style setters store 0 instead.
   */
  public void setAndroidGpuRasterization(String value)
  {
    try
    {
      int valueInt = Integer.parseInt(value);
      editor.putInt("key_android_gpu_rasterization", valueInt);
      if (!deferCommit)
        editor.commit();
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void setMyvideoShowGuessYourFav(boolean value)
  {
    editor.putBoolean("key_myvideo_show_guess_your_fav", value);
    if (!deferCommit)
      editor.commit();
  }

  public boolean isCheckJsdomain()
  {
    boolean isCheckJsdomain = prefs.getBoolean("key_is_check_jsdomain", true);
    return isCheckJsdomain;
  }

  /**
   * Only 0..2 is stored; anything outside that range is silently ignored.
   */
  public void setTbsGameFwServiceEnv(int env)
  {
    int maxEnv = 2;
    if (env <= maxEnv)
    {
      if (env < 0)
        return;
      String prefKey = "key_tbs_game_fw_service_env";
      prefs.edit().putInt(prefKey, env).commit();
    }
  }

  public void setAndroidAccelerated2dCanvas(String value)
  {
    try
    {
      int valueInt = Integer.parseInt(value);
      editor.putInt("key_android_accelerated_2d_canvas", valueInt);
      if (!deferCommit)
        editor.commit();
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void setOpenWifiProxyWup(boolean value)
  {
    editor.putBoolean("key_open_wifi_proxy_wup", value);
    if (!deferCommit)
      editor.commit();
  }

  public boolean isBeaconUploadEnabled()
  {
    return prefs.getBoolean("key_beacon_upload_enable", true);
  }

  public String getPluginListMd5()
  {
    return prefs.getString("key_plugin_list_md5", "");
  }

  public void setAndroidWebgl(String value)
  {
    try
    {
      int valueInt = Integer.parseInt(value);
      editor.putInt("key_android_webgl", valueInt);
      if (!deferCommit)
        editor.commit();
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void setCanUseDynamicCanvasGpu(boolean value)
  {
    editor.putBoolean("key_can_use_dynamic_canvas_gpu", value);
    if (!deferCommit)
      editor.commit();
  }

  public int getExtendRuleVersion()
  {
    return prefs.getInt("key_extend_rule_version", 8);
  }

  public void setAndroidUploadTextureMode(String value)
  {
    try
    {
      int valueInt = Integer.parseInt(value);
      editor.putInt("key_android_upload_texture_mode", valueInt);
      if (!deferCommit)
        editor.commit();
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void setVideoSameLayer(boolean value)
  {
    prefs.edit().putBoolean("key_video_same_layer", value).commit();
  }

  public int getMiniqbPreferenceUpdateTime()
  {
    return prefs.getInt("key_miniqb_preference_update_time", -1);
  }

  /**
   * The cache is marked stale before parsing, so the next get re-reads prefs even if parsing
   * fails. With deferCommit on, that re-read can still see the old committed value.
   */
  public void setAndroidEnableQua2V3(String value)
  {
    qua2Value_loadFromSp = true;
    try
    {
      int valueInt = Integer.parseInt(value);
      editor.putInt("key_android_enable_qua2_v3", valueInt);
      if (!deferCommit)
        editor.commit();
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void setVideoProductJsapi(boolean value)
  {
    LogUtils.debug("riceVideo", "setVideoProductJsApi" + value);
    prefs.edit().putBoolean("key_video_product_jsapi", value).commit();
  }

  /**
   * Default 1 when nothing is stored. After the first read the cached value is returned until a
   * setter marks it stale.
   */
  public int getAndroidEnableQua2V3()
  {
    if (qua2Value_loadFromSp)
    {
      int i = 1;
      qua2Value = prefs.getInt("key_android_enable_qua2_v3", i);
      qua2Value_loadFromSp = false;
    }
    return qua2Value;
  }

  public void setAndroidEnableQua1(String value)
  {
    qua1Value_loadFromSp = true;
    try
    {
      int valueInt = Integer.parseInt(value);
      editor.putInt("key_android_enable_qua1", valueInt);
      if (!deferCommit)
        editor.commit();
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void setVideoProductOpenqb(boolean value)
  {
    LogUtils.debug("riceVideo", "setVideoProductOpenQb" + value);
    prefs.edit().putBoolean("key_video_product_openqb", value).commit();
  }

  /**
   * Default 0 when nothing is stored. Cached the same way as qua2.
   */
  public int getAndroidEnableQua1()
  {
    if (qua1Value_loadFromSp)
    {
      int i = 0;
      qua1Value = prefs.getInt("key_android_enable_qua1", i);
      qua1Value_loadFromSp = false;
    }
    return qua1Value;
  }

  public void setFormerTbscoreVersion(String value)
  {
    SharedPreferences.Editor editor = this.editor.putString("key_tbs_former_tbscore_version", value);
    if (!deferCommit)
      commitCompat(editor);
  }

  public void setPluginListSucc(boolean value)
  {
    prefs.edit().putBoolean("key_plugin_list_succ2170", value).commit();
  }

  public String getFormerTbscoreVersion()
  {
    return prefs.getString("key_tbs_former_tbscore_version", "");
  }

  public void setTbsPageLoadInfoUploadMaxcount(String value)
  {
    try
    {
      int valueInt = Integer.parseInt(value);
      editor.putInt("key_tbs_page_load_info_upload_maxcount", valueInt);
      if (!deferCommit)
        editor.commit();
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void setMiniqbVideoSameLayer(boolean value)
  {
    prefs.edit().putBoolean("key_miniqb_video_same_layer", value).commit();
  }

  /**
   * Miniqb and other stats keep separate counters with the same 0..9998 wraparound as
   * nextWupPliDataId.
   */
  public int nextStatDataId(boolean isMiniqb)
  {
    String prefKey;
    if (isMiniqb)
      prefKey = "key_wup_miniqb_stat_data_id";
    else
      prefKey = "key_wup_stat_data_id";
    int index = prefs.getInt(prefKey, 0);
    SharedPreferences.Editor editor = prefs.edit();
    int indexAdd = (index + 1) % 9999;
    editor.putInt(prefKey, indexAdd);
    commitCompat(editor);
    return index;
  }

  /**
   * The argument is '|'-separated. "0", or a first field of "0", turns uploads off with apn 4 and
   * no proxy. Otherwise it takes exactly 5 or 6 fields. When the first field is "1", field 4
   * becomes the apn, and field 5, if present, sets the proxy flag (1 means true). With only 5
   * fields the stored proxy flag is left unchanged. A first field other than "0" or "1" changes
   * nothing.
   */
  public void setTbsInfoUploadArguments(String arguments)
  {
    if (arguments == null || arguments.length() <= 0)
      return;
    String[] argumentsArray = arguments.split("\\|");
    LogUtils.debug("tbsInfo", "setTbsInfoUploadArguments arguments" + arguments);
    if (arguments.equalsIgnoreCase("0") || argumentsArray[0].equalsIgnoreCase("0"))
    {
      editor.putBoolean("key_tbs_info_upload_argument_switcher", false);
      editor.putInt("key_tbs_info_upload_argument_apn", 4);
      editor.putBoolean("key_tbs_info_upload_needproxy", false);
      if (deferCommit)
        return;
      editor.commit();
      return;
    }
    if (argumentsArray.length != 5 && argumentsArray.length != 6)
      return;
    try
    {
      if (argumentsArray[0].equalsIgnoreCase("1"))
      {
        editor.putBoolean("key_tbs_info_upload_argument_switcher", true);
        int APN = Integer.parseInt(argumentsArray[4]);
        editor.putInt("key_tbs_info_upload_argument_apn", APN);
        if (argumentsArray.length == 6)
        {
          int isNeedProxy = Integer.parseInt(argumentsArray[5]);
          editor.putBoolean("key_tbs_info_upload_needproxy", isNeedProxy == 1);
        }
        if (!deferCommit)
          editor.commit();
        LogUtils.debug("tbsInfo", "setTbsInfoUploadArguments successful");
        return;
      }
    } catch (Exception e)
    {
      editor.putBoolean("key_tbs_info_upload_argument_switcher", false);
      editor.putInt("key_tbs_info_upload_argument_apn", 4);
      editor.putBoolean("key_tbs_info_upload_needproxy", false);
      if (deferCommit)
        return;
      editor.commit();
    }
  }

  public boolean shouldMergeQbGuid()
  {
    SharedPreferences preference = prefs;
    boolean def = false;
    return preference.getBoolean("key_should_merger_qb_guid", def);
  }

  /**
   * Returns -1 when there is no core version, when either key is missing, or when the saved core
   * version differs from the current one. A switch set under an older core therefore reads as
   * unset.
   */
  public int getTbsGeneralFeatureSwitch(String key)
  {
    String coreVersion = TbsEnvironment.getCoreInfo().getCoreVersion();
    if (coreVersion != null && prefs.contains("key_tbs_general_feature_switch_" + key.toLowerCase()) && prefs.contains("key_tbs_general_feature_switch_core_version_" + key.toLowerCase()))
    {
      String savedCoreVerion = prefs.getString("key_tbs_general_feature_switch_core_version_" + key.toLowerCase(), "");
      if (coreVersion.equals(savedCoreVerion))
        return prefs.getInt("key_tbs_general_feature_switch_" + key.toLowerCase(), -1);
    }
    return -1;
  }

  public String getReportFailedTbsGuid()
  {
    return prefs.getString("key_report_failed_tbs_guid", "");
  }

  public void setIsinwupUploadPv(boolean value)
  {
    prefs.edit().putBoolean("key_isinwup_upload_pv", value).commit();
  }

  /**
   * Stored values outside 0..2 read back as 0.
   */
  public int getTbsGameFwServiceEnv()
  {
    int i = 2;
    int j = 0;
    int k = prefs.getInt("key_tbs_game_fw_service_env", j);
    if (k <= i)
    {
      if (k < 0)
        k = 0;
    } else
      k = j;
    return k;
  }

  public void setDirectAdblockSwitcherLevel(String value)
  {
    if (value == null)
      return;
    if (value.length() < 1)
      return;
    int parsed = 0;
    try
    {
      parsed = Integer.parseInt(value);
    } catch (Exception e)
    {
    }
    editor.putInt("key_direct_adblock_switcher_level", parsed);
    if (!deferCommit)
      editor.commit();
  }

  public void setBuglyEnable(boolean value)
  {
    prefs.edit().putBoolean("key_bugly_enable", value).commit();
  }

  public void setReportFailedTbsGuid(String value)
  {
    editor.putString("key_report_failed_tbs_guid", value);
    if (!deferCommit)
      editor.commit();
  }

  public boolean isTbsGameFwSandbox()
  {
    return prefs.getBoolean("key_tbs_game_fw_sandbox", true);
  }

  public boolean setBeaconUploadEnabled(boolean value)
  {
    return prefs.edit().putBoolean("key_beacon_upload_enable", value).commit();
  }

  public String getMiniqbStatVersionName()
  {
    return prefs.getString("key_miniqb_stat_version_name", "");
  }

  public void setDownloadInterceptSwitch(String value)
  {
    if (value == null)
      return;
    if (value.length() < 1)
      return;
    int parsed = 0;
    try
    {
      parsed = Integer.parseInt(value);
    } catch (Exception e)
    {
    }
    editor.putInt("key_download_intercept_switch", parsed);
    if (!deferCommit)
      editor.commit();
  }

  public void setExtendRuleUpdated(boolean value)
  {
    prefs.edit().putBoolean("key_extend_rule_pdated", value).commit();
  }

  public long getPluginListLastPullDate()
  {
    long pullDate = 0L;
    pullDate = prefs.getLong("key_pluginlist_last_pull_pluignList", pullDate);
    return pullDate;
  }

  public void setDownloadInterceptFiletype(String value)
  {
    if (value == null)
      return;
    if (value.length() < 1)
      return;
    int parsed = 0;
    try
    {
      parsed = Integer.parseInt(value);
    } catch (Exception e)
    {
    }
    editor.putInt("key_download_intercept_filetype", parsed);
    if (!deferCommit)
      editor.commit();
  }

  public void setVideoIsDefaultFullscreen(boolean value)
  {
    prefs.edit().putBoolean("key_video_is_default_fullscreen", value).commit();
  }

  /**
   * Stored as int and narrowed back to byte; default 2.
   */
  public byte getWupRsaAesEncryptType()
  {
    return (byte) prefs.getInt("key_wup_rsa_aes_encrypt_type", 2);
  }

  public void setTbsGameFwLoginUrl(String url)
  {
    prefs.edit().putString("key_tbs_game_fw_login_url", url).commit();
  }

  public void setVideoFloatMode(boolean value)
  {
    prefs.edit().putBoolean("key_video_float_mode", value).commit();
  }

  public void setTbsGameFwPayUrl(String url)
  {
    prefs.edit().putString("key_tbs_game_fw_pay_url", url).commit();
  }

  public void setPreferenceEnableRsaAesEncrypt(boolean isEnable)
  {
    editor.putBoolean("key_preference_enable_rsa_aes_encrypt", isEnable);
    if (!deferCommit)
      editor.commit();
  }

  /**
   * 86400000 ms is 24 hours. If the timestamp was never written it reads as 0, so the result is
   * true.
   */
  public boolean isWupEncryptExpired()
  {
    long time = prefs.getLong("key_last_modify_wup_encrypt_time", 0L);
    return System.currentTimeMillis() - time > 86400000L;
  }

  public void setTbsGameFwShareUrl(String url)
  {
    prefs.edit().putString("key_tbs_game_fw_share_url", url).commit();
  }

  public void setShouldMergeQbGuid(boolean value)
  {
    editor.putBoolean("key_should_merger_qb_guid", value);
    if (!deferCommit)
      editor.commit();
  }

  /**
   * The command has the form "version|command". It runs only when the version is greater than the
   * stored one. The version is staged before dispatch, so each version acts at most once. An
   * unknown command number still uses up its version. If either field is not a number, nothing is
   * stored and nothing runs.
   */
  public void handleClearCacheCommand(String value)
  {
    if (value == null || value.length() <= 0)
      return;
    GuidService service = TbsEnvironment.getGuidService();
    if (service == null)
      return;
    String[] parts = value.split("\\|");
    int partCount = parts.length;
    int expectedCount = 2;
    if (partCount != expectedCount)
      return;
    try
    {
      int version = Integer.parseInt(parts[0]);
      String prefKey = "key_tbs_clear_cache_command_version";
      int storedVersion = prefs.getInt(prefKey, 0);
      if (version > storedVersion)
      {
        int command = Integer.parseInt(parts[1]);
        editor.putInt("key_tbs_clear_cache_command_version", version);
        if (!deferCommit)
          editor.commit();
        switch (command)
        {
          case 1:
            service.initialize(context);
            break;
          case 2:
            service.load(context);
            break;
          case 3:
            service.save(context);
            break;
          case 4:
            service.refresh(context);
            break;
          case 5:
            service.release(context);
            break;
        }
      }
    } catch (Exception e)
    {
    }
  }

  public void setMiniqbVideoIsDefaultFullscreen(boolean value)
  {
    LogUtils.debug("VideoFullscreen", "setMiniQBVideoIsDefaultFullscreen:" + value);
    prefs.edit().putBoolean("key_miniqb_video_is_default_fullscreen", value).commit();
  }

  public long getWpSvtAvTime(String key)
  {
    String prefKey = "key_wp_svt_av_time_pref" + key;
    return prefs.getLong(prefKey, -1L);
  }

  public void setTbsCanQzoneSwitchToMiniqb(boolean value)
  {
    editor.putBoolean("key_tbs_can_qzone_switch_to_miniqb", value);
    if (!deferCommit)
      editor.commit();
  }

  /**
   * An unparsable value stores the default 3 rather than keeping the previous value.
   */
  public void setCrashInspectionDisableMaxTimes(String value)
  {
    int parsed = 3;
    try
    {
      parsed = Integer.parseInt(value);
    } catch (Throwable e)
    {
      e.printStackTrace();
    }
    String prefKey = "CRASH_INSPECTION_DISABLE_MAX_TIMES";
    editor.putInt(prefKey, parsed);
    if (!deferCommit)
      editor.commit();
  }

  public void setShouldInterceptJsapiRequest(boolean value)
  {
    prefs.edit().putBoolean("key_should_intercept_jsapi_request", value).commit();
  }

  /**
   * An unparsable value stores the default 48.
   */
  public void setCrashInspectionDisableIntervalHours(String value)
  {
    int parsed = 48;
    try
    {
      parsed = Integer.parseInt(value);
    } catch (Throwable e)
    {
      e.printStackTrace();
    }
    String prefKey = "CRASH_INSPECTION_DISABLE_INTERVAL_HOURS";
    editor.putInt(prefKey, parsed);
    if (!deferCommit)
      editor.commit();
  }

  public void setEnableSubresourcePerformance(boolean enable)
  {
    editor.putBoolean("key_enable_subresource_performance", enable);
    if (!deferCommit)
      editor.commit();
  }

  /** Stores the long value that the plugin host hands over. */
  public void setLongValue(long value)
  {
    editor.putLong("key_host_stored_long", value);
    if (!deferCommit)
      editor.commit();
  }

  public long getStoredLong()
  {
    return prefs.getLong("key_host_stored_long", 0L);
  }

  /** Stores the string value that the plugin host hands over. */
  public void setStringValue(String value)
  {
    editor.putString("key_host_stored_string", value);
    if (!deferCommit)
      editor.commit();
  }

  public String getStoredString()
  {
    return prefs.getString("key_host_stored_string", "");
  }

  public void setEnabledState(boolean enabled)
  {
    editor.putBoolean("key_host_enabled_state", enabled);
    if (!deferCommit)
      editor.commit();
  }

  /** Whether the host last set the enabled state on; on until it says otherwise. */
  public boolean isActive()
  {
    return prefs.getBoolean("key_host_enabled_state", true);
  }
}
