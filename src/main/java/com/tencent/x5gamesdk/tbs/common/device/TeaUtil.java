/*
 * Wraps TeaCipher with the fixed key PluginStatReporter.teaKey and creates a fresh cipher per
 * call, since a TeaCipher keeps per-call state. Null input or any exception yields null.
 */
package com.tencent.x5gamesdk.tbs.common.device;

import com.tencent.x5gamesdk.common.utils.PluginStatReporter;

public class TeaUtil 
{
    public static byte[] encrypt(byte[] data) 
    {
    	if(data == null)
    	{
    		return null;
    	}
    	try
    	{
    		return new TeaCipher().encrypt(data, PluginStatReporter.teaKey);
    	}catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	return null;
    }
    
    public static byte[] decrypt(byte[] data) 
    {
    	if(data == null)
    	{
    		return null;
    	}
    	try
    	{
    		return new TeaCipher().decrypt(data, PluginStatReporter.teaKey);
    	}catch (Exception e)
    	{
    		return null;
    	}
    }
    
    
}
