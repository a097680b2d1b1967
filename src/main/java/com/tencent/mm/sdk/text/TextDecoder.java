/*
 * Decrypts marked strings through a ResourceCipher and caches each result, keyed by the marked
 * input.
 */
package com.tencent.mm.sdk.text;

import com.tencent.mm.crypto.ResourceCipher;

public final class TextDecoder
{
  private ResourceCipher decoder;
  private StringCache<String,String> cache;
  
  // Decodes "!<len>@<cipher><plain>" strings; other strings pass through unchanged
  public final String decode(String paramString)
  {
    String str;
    try{
        if (!paramString.startsWith("!")) {
          return paramString;
        }
        if (this.cache.containsKey(paramString)) {
                  return this.cache.get(paramString);
        }
        str = paramString.substring(1);
      }
        catch(Exception ex){
          ex.printStackTrace();
          // A null input ends here and yields "[td]null".
          return "[td]" + paramString;
        }
    
    
    try{
      
        String[] arrayOfString = str.split("@");
        if (arrayOfString.length > 1)
        {
          String str1 = arrayOfString[0];
          // A non-numeric length prefix throws here, giving "[td]" plus str.
          int i = Integer.valueOf(arrayOfString[0]).intValue();
          // Only the first split part is used and offsets come from str, so the cipher text may
          // itself contain "@". Example: "5@abcdeXYZ" gives str1 "5", i 5, str2 "abcde", str3
          // "XYZ".
          String str2 = str.substring(1 + str1.length(), 1 + str1.length() + i);
          String str3 = str.substring(1 + str1.length() + i);
          String str4 = decoder.decrypt(str2) + str3;
          cache.put(paramString, str4);
          return str4;
        }
        // With no "@", the text minus its "!" is returned and not cached.
        return str;
      }
    catch(Exception localException){
        localException.printStackTrace();
        return "[td]" + str;
    }
  }
}
