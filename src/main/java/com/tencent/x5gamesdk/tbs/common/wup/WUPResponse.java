/*
 * Adds nothing to WUPResponseBase; it only gives responses a type in this package.
 */
package com.tencent.x5gamesdk.tbs.common.wup;

import com.tencent.x5gamesdk.common.wup.WUPResponseBase;

public class WUPResponse extends WUPResponseBase
{
}
