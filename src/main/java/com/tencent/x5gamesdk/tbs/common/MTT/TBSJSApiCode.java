/*
 * Declares a Serializable class with no fields or methods.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import java.io.Serializable;

public final class TBSJSApiCode
  implements Serializable
{
}
