/*
 * Declares an empty serializable type with no fields or methods.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import java.io.Serializable;

public final class H5OperateType implements Serializable {
}
