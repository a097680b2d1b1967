/*
 * Declares a final serializable type with no fields, constants or methods.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import java.io.Serializable;

public final class QBOPEN_GAME_TYPE implements Serializable{
}
