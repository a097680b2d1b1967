/*
 * Account manager that can also report the host's logged-in type as an int.
 */
package com.tencent.h5game.sdk.interfaces;

public interface IMandatoryHostAccountManager extends IHostAccountManager {
    int getHostLoggedInType();
}
