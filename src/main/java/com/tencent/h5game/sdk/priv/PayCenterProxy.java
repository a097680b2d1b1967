/*
 * Forwards pay center calls to the IHostPayCenter given at construction; with no host, the two
 * getters return empty strings and pay returns without invoking the callback, so a caller waiting
 * on it gets no answer.
 */
package com.tencent.h5game.sdk.priv;

import android.content.Context;
import android.webkit.ValueCallback;

import com.tencent.h5game.sdk.interfaces.IHostPayCenter;

public class PayCenterProxy implements IPayCenterBridge{

	private IHostPayCenter hostPayCenter;
	
	public PayCenterProxy(IHostPayCenter hostpaycenter)
	{
		hostPayCenter = hostpaycenter;
	}
	@Override
	public String getHostMidasOfferId()
	{
		if(hostPayCenter == null)
			return "";
		return hostPayCenter.getHostMidasOfferId();
	}
	@Override
	public String getPf(String openId)
	{
		if(hostPayCenter == null)
			return "";
		return hostPayCenter.getPf(openId);
	}
	@Override
	public void pay(Context context, String pf, String pfKey, String openId, boolean isWx,
			ValueCallback callback)
	{
		if(hostPayCenter == null)
			return;
		hostPayCenter.pay(context, pf, pfKey, openId, isWx, callback);
	}

}
