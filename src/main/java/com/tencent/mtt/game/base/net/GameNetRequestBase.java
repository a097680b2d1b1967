/*
 * Base request that holds routing, retry and payload settings and can cross process boundaries as
 * a Parcelable. writeToParcel and readFromParcel mirror each other field for field, so a field
 * added to one must be added to the other at the same position. Only the fields they list survive
 * the trip; payload, cancelled, the timing fields, retryable and the nested RequestState are
 * rebuilt fresh on the receiving side. RequestState groups per-request working data such as the
 * accumulated path, trace ids, extras and host name, filled by the setters and parseTags.
 */
package com.tencent.mtt.game.base.net;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class GameNetRequestBase implements Parcelable
{
  protected ArrayList tagList;
  protected ArrayList paramList;
  protected String functionName = "";
  
  protected String servantName = "";
  
  protected byte priority = Byte.MIN_VALUE;
  
  protected int requestType = Integer.MIN_VALUE;
  
  protected boolean needsSession;
  
  protected boolean needCache;
  
  protected boolean needDecode = true;
  
  protected boolean autoRetry;
  
  protected boolean gzipped;
  
  protected String url = "";
  
  protected boolean postOnly;
  
  protected boolean keepAlive;
  
  protected byte[] postData;
  
  protected int callType = 1;
  
  protected String charset = "UTF-8";
  
  protected String requestId;
  
  protected boolean secure;
  
  /**
   * Stays -1 until setRetryTimes is called.
   */
  protected int retryTimes = -1;
  
  protected boolean hasExtra;
  
  protected String extraInfo = "";
  
  protected Object payload;
  private boolean cancelled;
  /**
   * Set when the object is built, including when it is rebuilt from a Parcel, since it is not
   * parcelled.
   */
  private long createTime = System.currentTimeMillis();
  
  private long timeoutMillis = -1L;
  
  private long lastSendTime = -1L;
  private RequestState state;
  protected boolean retryable = true;
  
  /**
   * Required by the Parcelable contract; it rebuilds instances through the Parcel constructor.
   */
  public static final Creator CREATOR = new GameNetRequestCreator();
  
  public GameNetRequestBase()
  {
    state = new RequestState();
  }
  
  /**
   * A fresh RequestState is created here, so state from the sending side is never restored.
   */
  public GameNetRequestBase(Parcel source) {
    state = new RequestState();
    readFromParcel(source);
  }
  
  public void setPriority(byte prio) {
    priority = prio;
  }
  
  public void setTimeoutMillis(long timeout) {
    timeoutMillis = timeout;
  }
  
  /**
   * Reads values in exactly the order writeToParcel writes them; booleans arrive as ints where 1
   * means true.
   */
  public void readFromParcel(Parcel in) {
    functionName = in.readString();
    servantName = in.readString();
    // These lists come back as whatever serialized lists were written, possibly null.
    tagList = ((ArrayList)in.readSerializable());
    paramList = ((ArrayList)in.readSerializable());
    priority = in.readByte();
    requestType = in.readInt();
    needsSession = (in.readInt() == 1);
    gzipped = (in.readInt() == 1);
    autoRetry = (in.readInt() == 1);
    needCache = (in.readInt() == 1);
    needDecode = (in.readInt() == 1);
    url = in.readString();
    postOnly = (in.readInt() == 1);
    keepAlive = (in.readInt() == 1);
    // A length of 0 leaves postData untouched, so on a fresh object it stays null even if the
    // sender had an empty array.
    int len = in.readInt();
    if (len != 0) {
      postData = new byte[len];
      in.readByteArray(postData);
    }
    callType = in.readInt();
    secure = (in.readInt() == 1);
    charset = in.readString();
    retryTimes = in.readInt();
    requestId = in.readString();
    extraInfo = in.readString();
    hasExtra = (in.readInt() == 1);
  }
  
  /**
   * Null sequence numbers are ignored; duplicates are kept, since traceIds is a plain list.
   */
  public void addSeqNo(Long seqNo)
  {
    if (seqNo == null) {
      return;
    }
    state.traceIds.add(seqNo);
  }
  
  public void setPayload(Object userData) {
    payload = userData;
  }
  
  /**
   * Null or empty lists are no-ops and every element must be a String or the cast throws. Example:
   * tags "a", "wtrc_7", "b" append "a/b/" to the path and set wtrcTag to "7"; a later wtrc_ tag
   * overwrites an earlier one, and empty strings are skipped.
   */
  public void parseTags(ArrayList tags)
  {
    if (tags == null) {
      return;
    }
    if (tags.size() <= 0) {
      return;
    }
    // Tags prefixed with "wtrc_" carry the wtrc value; all others are joined into the path
    Iterator iter = tags.iterator();
    while (iter.hasNext())
    {
      String tag = (String)iter.next();
      if (!TextUtils.isEmpty(tag))
        if (tag.startsWith("wtrc_")) {
          state.wtrcTag = tag.substring("wtrc_".length());
        } else {
          state.pathBuilder.append(tag).append("/"); } }
  }
  
  public byte[] getPostData() {
    return postData;
  }
  
  public String getUrl() {
    return url;
  }
  
  /**
   * Overrides the RequestState default of 2.
   */
  public void setSerializeType(byte encode) {
    state.encoding = encode;
  }
  
  public void setRetryTimes(int retry) {
    retryTimes = retry;
  }
  
  public void setRetryEnabled(boolean retryable) {
    this.retryable = retryable;
  }
  
  public void setFunctionName(String functionName) {
    this.functionName = functionName;
  }
  
  /**
   * Null is ignored; new elements are appended after any earlier ones.
   */
  public void addExtraList(ArrayList extras)
  {
    if (extras == null) {
      return;
    }
    state.extraList.addAll(extras);
  }
  
  public void setResultCode(int resultCode) {
    state.resultFlags = resultCode;
  }
  
  public void setServantName(String servantName) {
    this.servantName = servantName;
  }
  
  /**
   * Empty or null names are ignored, so an existing id cannot be cleared this way.
   */
  public void setRequestId(String name) {
    if (TextUtils.isEmpty(name))
      return;
    requestId = name;
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  /**
   * Each segment is followed by a slash, e.g. "user" then "info" gives "user/info/"; empty names
   * are skipped.
   */
  public void appendPathSegment(String name) {
    if (TextUtils.isEmpty(name)) {
      return;
    }
    state.pathBuilder.append(name).append("/");
  }
  
  public String getFunctionName() {
    return functionName;
  }
  
  /**
   * Empty or null names are ignored, keeping the previous host name.
   */
  public void setHostName(String name) {
    if (TextUtils.isEmpty(name)) {
      return;
    }
    state.hostName = name;
  }
  
  public String getServantName() {
    return servantName;
  }
  
  public byte getPriority() {
    return priority;
  }
  
  public boolean isNeedCache() {
    return needCache;
  }
  
  public boolean isPostOnly() {
    return postOnly;
  }
  
  public boolean isSecure() {
    return secure;
  }
  
  public String getCharset() {
    return charset;
  }
  
  /**
   * Never returns null; an unset id reads as an empty string.
   */
  public String getRequestId() {
    return requestId != null ? requestId : "";
  }
  
  public String getExtraInfo() {
    return extraInfo;
  }
  
  public boolean isCancelled() {
    return cancelled;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(functionName);
    dest.writeString(servantName);
    dest.writeSerializable(tagList);
    dest.writeSerializable(paramList);
    dest.writeByte(priority);
    dest.writeInt(requestType);
    dest.writeInt(needsSession ? 1 : 0);
    dest.writeInt(gzipped ? 1 : 0);
    dest.writeInt(autoRetry ? 1 : 0);
    dest.writeInt(needCache ? 1 : 0);
    dest.writeInt(needDecode ? 1 : 0);
    dest.writeString(url);
    dest.writeInt(postOnly ? 1 : 0);
    dest.writeInt(keepAlive ? 1 : 0);
    // A null and an empty array are both written as length 0, so the reader cannot tell them
    // apart.
    if (postData != null && postData.length > 0) {
      dest.writeInt(postData.length);
      dest.writeByteArray(postData);
    } else {
      dest.writeInt(0);
    }
    dest.writeInt(callType);
    dest.writeInt(secure ? 1 : 0);
    dest.writeString(charset);
    dest.writeInt(retryTimes);
    dest.writeString(requestId);
    dest.writeString(extraInfo);
    dest.writeInt(hasExtra ? 1 : 0);
  }
  
  class RequestState
  {
    public String hostName = "";
    public String gateway = "";
    public int resultFlags;
    public ArrayList cookies;
    public StringBuilder pathBuilder;
    public byte encoding;
    public String wtrcTag;
    public ArrayList traceIds;
    public ArrayList extraList;
    
    RequestState()
    {
      cookies = new ArrayList();
      pathBuilder = new StringBuilder();
      encoding = 2;
      // Stays "0" unless parseTags sees a wtrc_ tag.
      wtrcTag = "0";
      traceIds = new ArrayList();
      extraList = new ArrayList();
    }
  }
}
