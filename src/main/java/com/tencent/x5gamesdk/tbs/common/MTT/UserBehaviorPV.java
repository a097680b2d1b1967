/*
 * Holds a page-view type, count and URL numbered 1 to 3, plus two static helpers that report
 * whether a fixed package is installed. The helpers differ only in output format: one builds a
 * query-style pair, the other a summary using a comma and a semicolon. mttInstalled is neither
 * read by a(e) nor written by a(f).
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import android.content.pm.PackageInfo;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;
import com.tencent.x5gamesdk.tbs.common.guid.TbsEnvironment;

public final class UserBehaviorPV extends g
{
  public int pvType = -1;
  public String url = "";
  public int pvCount = 0;
  public boolean mttInstalled = false;

  public UserBehaviorPV()
  {
    // Each setter receives the field's current value, so the fields keep their initializer values:
    // type -1, count 0 and an empty URL.
    setPvType(this.pvType);
    setPvCount(this.pvCount);
    setUrl(this.url);
  }

  private static void appendParam(StringBuilder builder, String name, int value)
  {
    // Adds '&' before every pair except the first, so two calls give name1=v1&name2=v2.
    if (builder.length() > 0)
      builder.append('&');
    builder.append(name).append('=').append(value);
  }

  public static String getMttInstallParam()
  {
    StringBuilder builder = new StringBuilder();
    PackageInfo info = null;
    try
    {
      // getPackageInfo throws when the package is absent, and the empty catch leaves info null.
      // The result is then ZZTV1=0, or ZZTV1=1 when the package is found.
      info = TbsEnvironment.getAppContext().getPackageManager().getPackageInfo("com.tencent.mtt", 0);
    }
    catch (Exception ex)
    {
    }
    if (info != null)
      appendParam(builder, "ZZTV1", 1);
    else
      appendParam(builder, "ZZTV1", 0);
    return builder.toString();
  }

  public static String getMttInstallSummary()
  {
    StringBuilder builder = new StringBuilder();
    int installed = 0;
    PackageInfo info = null;
    try
    {
      info = TbsEnvironment.getAppContext().getPackageManager().getPackageInfo("com.tencent.mtt", 0);
    }
    catch (Exception ex)
    {
    }
    if (info != null)
    {
      builder.append("ZZTV1").append(',');
      installed = 1;
    }
    else
    {
      builder.append("ZZTV1").append(',');
    }
    // Yields ZZTV1,1; when the package is found and ZZTV1,0; otherwise, because both branches
    // append the same prefix.
    return builder.append(installed).append(";").toString();
  }

  public String getPvCountText()
  {
    return Integer.toString(this.pvCount);
  }

  public String getUrl()
  {
    return this.url;
  }

  @Override
  public void a(e input)
  {
    // Reading starts at number 1 and no field uses 0; a(f) writes the same three numbers.
    this.pvType = input.a(this.pvType, 1, true);
    this.pvCount = input.a(this.pvCount, 2, true);
    this.url = input.a(this.url, 3, true);
  }

  public void setPvCount(int pvCount)
  {
    this.pvCount = pvCount;
  }

  public void setPvType(int pvType)
  {
    this.pvType = pvType;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }

  @Override
  public void a(f output)
  {
    output.a(this.pvType, 1);
    output.a(this.pvCount, 2);
    output.a(this.url, 3);
  }
}
