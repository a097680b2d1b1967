/*
 * Adds an integer account-type query to the host account manager contract.
 */
package com.tencent.h5game.sdk.priv;

import com.tencent.h5game.sdk.interfaces.IHostAccountManager;

public interface IHostAccountIdProvider extends IHostAccountManager
{
    int getAccountType();
}
