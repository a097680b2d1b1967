/*
 * Empty package-private class with no members or behaviour.
 */
package com.tencent.x5gamesdk.tbs.common.wup;

class WupPlaceholder
{
}
