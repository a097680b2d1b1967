/*
 * Moves a game view between three screen states (0, 1, 2) and keeps the host environment's
 * full-screen flag and orientation in step. setScreenState picks the steps for each old→new pair,
 * then stores the new state and tells the listener. In env mode 1, entering state 1 re-parents the
 * view onto the activity's decor view, and leaving it removes the view again. In mode 2, state
 * changes are ignored entirely. setOrientation remembers the requested orientation so that it can
 * be applied when state 1 is entered.
 */
package com.tencent.mtt.game.internal.gameplayer.screen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.mtt.game.export.GameRuntimeEnv;
import com.tencent.mtt.game.export.IGamePlayerScreenChangeListener;

public class ScreenController
{
  public View view;
  public GameRuntimeEnv env;
  /**
   * Starts at 0 and is changed only by setScreenState; isFullScreen and setOrientation read it.
   */
  public int screenState = 0;
  public IGamePlayerScreenChangeListener listener;
  /**
   * Stays -1 until setOrientation is called; entering state 1 passes this stored value to
   * requestOrientation.
   */
  public int orientation = -1;

  public ScreenController(View view, GameRuntimeEnv env, IGamePlayerScreenChangeListener listener)
  {
    this.env = env;
    this.listener = listener;
    this.view = view;
  }

  public void attachToWindow()
  {
    if (this.env.getEnvMode() != 1)
    {
      return;
    }
    ViewGroup decorView = getDecorView();
    if (decorView != null)
    {
      ViewParent parent = this.view.getParent();
      // Already attached: returning here avoids adding the same child to the decor view twice.
      if (parent == decorView)
      {
        return;
      }
      // A view may have only one parent, so it is removed from its current one before addView;
      // otherwise addView would throw.
      if ((parent != null) && ((parent instanceof ViewGroup)))
      {
        ((ViewGroup)parent).removeView(this.view);
      }
      // The view covers the whole decor view.
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      decorView.addView(this.view, layoutParams);
      // Moves the view to the top of the decor view's children so it is drawn above the activity
      // content.
      this.view.bringToFront();
    }
  }

  public void setScreenState(int state)
  {
    // In mode 2, nothing is done, the state is left unchanged and the listener is not called.
    if (this.env.getEnvMode() == 2)
    {
      return;
    }
    if (this.screenState == 0)
    {
      switch (state)
      {
      case 0:
        break;
      case 1:
        this.env.requstFullScreen(2);
        this.env.requestOrientation(this.orientation);
        attachToWindow();
        break;
      case 2:
        hide();
        break;
      }
    }
    else if (this.screenState == 1)
    {
      switch (state)
      {
      case 0:
        this.env.requstFullScreen(-1);
        this.env.requestOrientation(1);
        detachFromWindow();
        break;
      case 1:
        break;
      case 2:
        // Going from 1 to 2 restores the flag and orientation and hides the view, but leaves it
        // attached to the decor view; a later 2→0 detaches it.
        this.env.requstFullScreen(-1);
        this.env.requestOrientation(1);
        hide();
        break;
      }
    }
    else if (this.screenState == 2)
    {
      switch (state)
      {
      case 0:
        // Only detaches when the view is still on the decor view, which is the case after a 1→2
        // transition but not after 0→2.
        if (this.view.getParent() == getDecorView())
        {
          detachFromWindow();
        }
        show();
        break;
      case 1:
        this.env.requstFullScreen(2);
        this.env.requestOrientation(this.orientation);
        show();
        break;
      case 2:
      }
    }
    // Reached for every pair, including a same-state call such as 0→0 and values outside 0–2, so
    // the listener is called even when nothing changed.
    int oldState = this.screenState;
    this.screenState = state;
    this.listener.onScreenChanged(oldState, state);
  }

  public void detachFromWindow()
  {
    if (this.env.getEnvMode() != 1)
    {
      return;
    }
    ViewParent parent = this.view.getParent();
    if ((parent != null) && ((parent instanceof ViewGroup)))
    {
      ((ViewGroup)parent).removeView(this.view);
    }
  }

  public void setOrientation(int orientation)
  {
    if (this.orientation != orientation)
    {
      // The orientation is applied now only when isFullScreen would be true; otherwise it is just
      // stored for the next time state 1 is entered.
      if ((this.env.getEnvMode() == 0) || ((this.env.getEnvMode() == 1) && (this.screenState == 1)))
      {
        this.env.requestOrientation(orientation);
      }
    }
    this.orientation = orientation;
  }

  public void show()
  {
    this.view.setVisibility(View.VISIBLE);
  }

  public void resumeRotation(int orientation)
  {
    if (this.env.getEnvMode() != 1)
    {
      return;
    }
    // Only mode 1 forwards to the environment; in other modes nothing happens.
    this.env.resumePlayerRotateStatus();
  }

  public void hide()
  {
    this.view.setVisibility(View.GONE);
  }

  public ViewGroup getDecorView()
  {
    // Returns null when the context is not an Activity, and attachToWindow then does nothing.
    if ((this.env.getContext() instanceof Activity))
    {
      Object decorView = ((Activity)this.env.getContext()).getWindow().getDecorView();
      if ((decorView instanceof ViewGroup))
      {
        return (ViewGroup)decorView;
      }
    }
    return null;
  }

  public boolean isFullScreen()
  {
    if (this.env.getEnvMode() == 0)
    {
      return true;
    }
    if ((this.env.getEnvMode() == 1) && (this.screenState == 1))
    {
      return true;
    }
    return false;
  }
}
