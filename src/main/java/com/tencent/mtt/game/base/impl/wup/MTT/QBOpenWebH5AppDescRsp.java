/*
 * Carries a response record made of a result code, a message, a description, a list of names, a
 * resource info, and optional tips and menus. a(f) hands the fields to out.a under indices 0 to 6,
 * and a(e) reads them back under the same indices. For each object field, a(e) passes the static
 * default object of the matching type and casts the result to that type.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

public final class QBOpenWebH5AppDescRsp
  extends g
  {
    static QBOpenWebH5AppDesc defaultDesc;
    static ArrayList defaultMenus;
    static ArrayList defaultNames;
    static QBOpenWebH5AppResInfo defaultResInfo;
    static QBOpenWebTips defaultTips = new QBOpenWebTips();
  public QBOpenWebH5AppDesc appDesc = null;
  public ArrayList appNames = null;
  public QBOpenWebH5AppResInfo resInfo = null;
  public QBOpenWebTips tips = null;
  public ArrayList menus = null;
  public int resultCode = 0;
  public String message = "";
  
  @Override
  public void a(f out)
  {
    out.a(this.resultCode, 0);
    out.a(this.message, 1);
    out.a(this.appDesc, 2);
    out.a(this.appNames, 3);
    out.a(this.resInfo, 4);
    // Tips and menus, at indices 5 and 6, are passed on only when set, while appDesc, appNames and
    // resInfo are passed even when null.
    if (this.tips != null) {
      out.a(this.tips, 5);
    }
    if (this.menus != null) {
      out.a(this.menus, 6);
    }
  }
  
  @Override
  public void a(e in)
  {
    this.resultCode = in.a(this.resultCode, 0, true);
    this.message = in.a(1, true);
    this.appDesc = ((QBOpenWebH5AppDesc)in.a(defaultDesc, 2, true));
    this.appNames = ((ArrayList)in.a((Object)defaultNames, 3, true));
    this.resInfo = ((QBOpenWebH5AppResInfo)in.a(defaultResInfo, 4, true));
    this.tips = ((QBOpenWebTips)in.a(defaultTips, 5, false));
    this.menus = ((ArrayList)in.a((Object)defaultMenus, 6, false));
  }
  
  /**
   * Builds the list defaults: defaultNames holds one empty string and defaultMenus holds one fresh
   * QBOpenWebMenuInfo.
   */
  static
  {
    defaultDesc = new QBOpenWebH5AppDesc();
    defaultNames = new ArrayList();
    defaultNames.add("");
    defaultResInfo = new QBOpenWebH5AppResInfo();
    defaultMenus = new ArrayList();
    QBOpenWebMenuInfo menuInfo = new QBOpenWebMenuInfo();
    defaultMenus.add(menuInfo);
  }
}
