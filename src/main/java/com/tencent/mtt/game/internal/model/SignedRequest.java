/*
 * Builds a signed request. It joins the two query halves, hashes the request fields with MD5,
 * signs that digest with HMAC-SHA1 through SecurityFacade, and stores the inputs, the signature
 * and two fixed flags.
 */
package com.tencent.mtt.game.internal.model;

import com.tencent.mtt.game.base.api2.SecurityFacade;

import java.util.ArrayList;

public class SignedRequest
{
  public String query = "";
  public String appId = "";
  public String source = "";
  public String session = "";
  public String sign = "";
  public String userId = "";
  public ArrayList flags = new ArrayList();

  public SignedRequest(String appId, String userId, String session, String source, String queryHead, String queryTail)
  {
    String query = queryHead + "&" + queryTail;
    // The field order is fixed and ends with a literal 0 and 1, the same values placed in flags.
    // For example, appId a, userId u, query x=1&y=2, session s and source web hash the string
    // a&u&x=1&y=2&s&web&0&1.
    String signSource = SecurityFacade.md5(appId + "&" + userId + "&" + query + "&" + session + "&" + source + "&0&1");
    // String.getBytes uses the platform default charset for both the key and the message.
    String sign = SecurityFacade.hmacSha1ToString("SIGN_KEY_PLACEHOLDER".getBytes(), signSource.getBytes());
    this.query = query;
    this.appId = appId;
    this.source = source;
    this.session = session;
    this.sign = sign;
    this.userId = userId;
    this.flags.add(Integer.valueOf(0));
    this.flags.add(Integer.valueOf(1));
  }
}
