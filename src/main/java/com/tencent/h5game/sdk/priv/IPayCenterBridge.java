/*
 * Adds no members to the host pay center contract.
 */
package com.tencent.h5game.sdk.priv;

import com.tencent.h5game.sdk.interfaces.IHostPayCenter;

public interface IPayCenterBridge extends IHostPayCenter
{
}
