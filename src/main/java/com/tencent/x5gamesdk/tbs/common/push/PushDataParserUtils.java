/*
 * Static helpers that build an instance of a given struct class from a ByteBuffer and turn a
 * struct back into bytes, naming UTF-8 on the stream first; both return null instead of throwing.
 */
package com.tencent.x5gamesdk.tbs.common.push;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;
import com.tencent.x5gamesdk.common.utils.LogUtils;

import java.nio.ByteBuffer;

public class PushDataParserUtils
{
  public static g parseFromBuffer(Class structClass, ByteBuffer buffer)
  {
    if (buffer == null)
      return null;
    // A buffer still at position 0 is treated as holding no data
    if (buffer.position() == 0)
      return null;
    try
    {
      // structClass needs an accessible no-argument constructor; any failure here or while reading
      // is logged and gives null.
      g struct = (g)structClass.newInstance();
      e input = new e(buffer);
      input.a("UTF-8");
      struct.a(input);
      return struct;
    }
    catch (Throwable t)
    {
      LogUtils.logException("PushDataParserUtils", t);
    }
    return null;
  }

  public static byte[] serialize(g struct)
  {
    try
    {
      // A null struct gives null, the same result as a failed write.
      if (struct == null)
        return null;
      f output = new f();
      output.a("UTF-8");
      struct.a(output);
      byte[] bytes = output.c();
      return bytes;
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return null;
  }
}
