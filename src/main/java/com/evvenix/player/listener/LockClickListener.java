package com.evvenix.player.listener;

import android.view.View;

/**
 * Told when the user locks or unlocks the player's controls.
 */
public interface LockClickListener {

    void onClick(View view, boolean lock);
}
