/*
 * Full-screen loading screen for the game player that switches between two layouts. One is a
 * loading layout with an animated ball drawable and a "加载中..." text; the other is an error layout
 * with a message and a button. Both layouts are built lazily on first use, kept afterwards, and
 * only added to or removed from this view, so each switch reuses the same children.
 * updateLoadingStage moves status to GAME_LOADING and showError moves it to GAME_ERROR. errorType
 * chooses the error message and decides whether a button tap returns to loading. The ball
 * animation starts 500 ms after attach and stops on detach.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.tencent.mtt.game.base.api2.DisplayUtil;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.ResourceFacade;
import com.tencent.mtt.game.internal.gameplayer.loading.GamePlayerLoadingController.LoadingErrorType;
import com.tencent.mtt.game.internal.gameplayer.loading.GamePlayerLoadingController.LoadingStep;
import com.tencent.mtt.game.internal.gameplayer.loading.GamePlayerLoadingController.LoadingViewState;

public class LoadingView2 extends BaseLoadingView implements View.OnClickListener {
    private long loadStartTime;
    /**
     * Package-visible so AnimationStarter can start it. It is created by the first showLoadingView
     * call, which the constructor makes.
     */
    LoadingBallDrawable loadingDrawable;
    /**
     * Reset to NONE only when the error layout is actually removed. onClick reads it to decide
     * whether the button returns to loading.
     */
    protected GamePlayerLoadingController.LoadingErrorType errorType = GamePlayerLoadingController.LoadingErrorType.NONE;
    /**
     * Screen density cached at construction and used by dpToPx.
     */
    private float density;
    /**
     * setOnClickListener stores the outer listener here instead of registering it on this view.
     * onClick then calls it for taps on the button and on the loading text.
     */
    private View.OnClickListener clickListener;
    private TextView loadingText;
    private TextView errorText;
    private LinearLayout loadingLayout;
    protected LinearLayout errorLayout;
    private TextView retryButton;
    private View loadingIcon;
    protected final String spaceNotEnoughText;
    /**
     * Last step passed to updateLoadingStage, returned by getLoadingStage.
     */
    protected GamePlayerLoadingController.LoadingStep loadingStatus = GamePlayerLoadingController.LoadingStep.NONE;
    protected final String pluginErrorText;
    protected GamePlayerLoadingController.LoadingViewState  status = GamePlayerLoadingController.LoadingViewState.NONE;
    private Context context;

    public LoadingView2(Context context) {
        super(context);
        this.density = DisplayUtil.getDensity();
        this.spaceNotEnoughText = ResourceFacade.getString("game_player_space_not_enough");
        this.pluginErrorText = ResourceFacade.getString("game_player_plugin_loading_error");
        this.context = context;
        this.setBackgroundDrawable(ResourceFacade.getCachedDrawable("background_mainactivity"));
        // MATCH_PARENT both ways, so the view fills its RelativeLayout parent.
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The loading layout is attached right away, so a new view already looks like it is
        // loading while status is still NONE.
        this.showLoadingView(true, true);
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel. At density 2.75, 4 dp gives 4 * 2.75 + 0.5 = 11.5, which
        // truncates to 11.
        return (int)((float)dp * this.density + 0.5F);
    }
    /**
     * Detaches the error layout and resets errorType only when the layout exists and is attached.
     * Otherwise errorType keeps its value.
     */
    protected void removeErrorRetryView() {
        LogFacade.logEvent("GamePlayerLoadingViewNew","removeErrorRetryTextView");
        if (this.errorLayout != null && this.errorLayout.getParent() != null) {
            this.removeView(this.errorLayout);
            this.errorType = LoadingErrorType.NONE;
        }

    }

    @Override
    public void setDownloadedMb(float mb) {
    }

    /**
     * Swaps the visible layout before recording the state. Any state other than GAME_LOADING or
     * GAME_ERROR only updates status and leaves the layouts untouched.
     */
    public void setStatus(LoadingViewState state) {
        if (state == LoadingViewState.GAME_LOADING) {
            this.removeErrorRetryView();
            this.showLoadingView(false, true);
        } else if (state == LoadingViewState.GAME_ERROR) {
            this.removeLoadingView();
            // Shows the text for the errorType already stored, which may be the previous one.
            // showError then calls showErrorView again with the new type.
            this.showErrorView(this.errorType);
        }

        this.status = state;
    }
    /**
     * Builds the text and button on first use, then sets the message and button label for type on
     * every call. The layout is added only when detached, so repeated calls update it in place.
     */
    public void showErrorView(LoadingErrorType type) {
        this.removeLoadingView();
        this.errorType = type;
        if (this.errorText == null) {
            this.errorText = new TextView(this.context);
            this.errorText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
            this.errorText.setTextColor(-419430401);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.errorText.setLayoutParams(textParams);
        }

        // This label is kept for every type except CPU_UNSUPPORT and SPACE_NOT_ENOUGHT_ERROR,
        // which switch it to " 关闭 ". onClick returns to loading only for ERROR_GAME_IMFORATION,
        // LOAD_ERROR, PLUGIN_LOAD_ERROR and RUNTIME_GAME_LOADING_ERROR. For any other type a tap
        // only reaches the outer listener.
        String buttonText = " 重新加载 ";
        if (type == LoadingErrorType.LOAD_ERROR) {
            this.errorText.setText("网络状况不佳，请检查网络");
        }else if(type == GamePlayerLoadingController.LoadingErrorType.ENGINEFRAMEWORK_LOAD_ERROR){
            this.errorText.setText("游戏引擎加载失败");
        }else if(type == GamePlayerLoadingController.LoadingErrorType.ERROR_GAME_IMFORATION){
            this.errorText.setText("游戏信息获取失败");
        }else if(type == GamePlayerLoadingController.LoadingErrorType.RUNTIME_GAME_LOADING_ERROR){
            this.errorText.setText(this.pluginErrorText);
        }else if(type == GamePlayerLoadingController.LoadingErrorType.PLUGIN_LOAD_ERROR){
            this.errorText.setText("游戏引擎加载失败");
        }else if (type == GamePlayerLoadingController.LoadingErrorType.CPU_UNSUPPORT) {
            this.errorText.setText("该设备暂不能支持运行本游戏，欢迎体验其它游戏");
            buttonText = " 关闭 ";
        }else if (type == GamePlayerLoadingController.LoadingErrorType.SPACE_NOT_ENOUGHT_ERROR) {
            this.errorText.setText(this.spaceNotEnoughText);
            buttonText = " 关闭 ";
        } else if (type == LoadingErrorType.ENGINE_INIT_ERROR) {
            this.errorText.setText("游戏引擎初始化失败 ");
        } else {
            this.errorText.setText("加载失败");
        }

        if (this.retryButton == null) {
            this.retryButton = new TextView(this.context);
            this.retryButton.setTextColor(-12989953);
            this.retryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
            // Id 0 marks this view as the button that onClick checks for. The loading text uses id
            // 1.
            this.retryButton.setId(0);
            this.retryButton.setOnClickListener(this);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.retryButton.setLayoutParams(buttonParams);
        }
        this.retryButton.setText(buttonText);
        // errorText and retryButton are added only when the layout is first built. Later calls
        // change only their text.
        if(this.errorLayout==null){
            this.errorLayout=new LinearLayout(this.context);
            this.errorLayout.setGravity(Gravity.CENTER);
            this.errorLayout.setOrientation(LinearLayout.HORIZONTAL);
            this.errorLayout.addView(this.errorText);
            this.errorLayout.addView(this.retryButton);
        }


        // Layout params are set only at attach time, centred vertically at full width, the same as
        // the loading layout.
        if (this.errorLayout.getParent() == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            this.errorLayout.setLayoutParams(layoutParams);
            this.addView(errorLayout);
        }

    }

    @Override
    public void setGameName(String name) {
    }

    @Override
    public GamePlayerLoadingController.LoadingViewState getGameStatus() {
        return this.status;
    }
    /**
     * Removes the error layout, which resets errorType, then builds the loading layout on the
     * first call and attaches it if it is detached. Calling this while the layout is already
     * attached changes nothing.
     */
    public void showLoadingView(boolean isInitial, boolean showTips) {
        this.removeErrorRetryView();
        if (this.loadingLayout == null) {
            this.loadingLayout = new LinearLayout(this.context);
            this.loadingLayout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            this.loadingLayout.setLayoutParams(layoutParams);
            this.loadingIcon = new View(this.context);
            this.loadingDrawable = new LoadingBallDrawable();
            this.loadingIcon.setBackgroundDrawable(this.loadingDrawable);
            // The icon row is full width and as tall as the drawable's intrinsic height.
            this.loadingLayout.addView(this.loadingIcon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.loadingDrawable.getIntrinsicHeight()));
            this.loadingText = new TextView(this.context);
            this.loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
            this.loadingText.setTextColor(-419430401);
            // Taps on the loading text reach onClick with id 1, which only forwards them to the
            // outer listener.
            this.loadingText.setOnClickListener(this);
            this.loadingText.setId(1);
            this.loadingText.setText("加载中...");
            this.loadingText.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 4 dp gap between the icon and the text, converted with dpToPx.
            textParams.topMargin = this.dpToPx(4);
            this.loadingLayout.addView(this.loadingText, textParams);
        }

        if (this.loadingLayout.getParent() == null) {
            this.addView(this.loadingLayout);
        }

    }
    /**
     * Detaches the loading layout but keeps the instance, so showLoadingView can add the same one
     * back.
     */
    public void removeLoadingView() {
        LogFacade.logEvent("GamePlayerLoadingViewNew","removeLoadingTextView");
        if (this.loadingLayout != null && this.loadingLayout.getParent() != null) {
            this.removeView(this.loadingLayout);
        }

    }
    @Override
    public LoadingErrorType getErrorCode() {
        return this.errorType;
    }

    @Override
    public LoadingStep getLoadingStage() {
        return this.loadingStatus;
    }

    /**
     * Moves to GAME_ERROR first, which shows the old errorType's text, then shows the message for
     * the new type. A type outside the listed ones, such as NONE, leaves whatever setStatus
     * displayed. If status is already GAME_ERROR, only the second step runs.
     */
    @Override
    public void showError(LoadingErrorType loadingErrorType, String errorDes) {
        if (this.status != LoadingViewState.GAME_ERROR) {
            this.setStatus(LoadingViewState.GAME_ERROR);
        }

        LogFacade.logEvent("GamePlayerLoadingViewNew","setErrorText "+loadingErrorType);
        if (loadingErrorType == LoadingErrorType.PLUGIN_LOAD_ERROR) {
            this.showErrorView(LoadingErrorType.PLUGIN_LOAD_ERROR);
        }else if (loadingErrorType == LoadingErrorType.RUNTIME_GAME_LOADING_ERROR) {
            this.showErrorView(LoadingErrorType.RUNTIME_GAME_LOADING_ERROR);
        } else if (loadingErrorType == LoadingErrorType.SPACE_NOT_ENOUGHT_ERROR) {
            this.showErrorView(LoadingErrorType.SPACE_NOT_ENOUGHT_ERROR);
        } else if (loadingErrorType == LoadingErrorType.ERROR_GAME_IMFORATION) {
            this.showErrorView(LoadingErrorType.ERROR_GAME_IMFORATION);
        } else if (loadingErrorType == LoadingErrorType.ENGINEFRAMEWORK_LOAD_ERROR) {
            this.showErrorView(LoadingErrorType.ENGINEFRAMEWORK_LOAD_ERROR);
        } else if (loadingErrorType == LoadingErrorType.ENGINE_INIT_ERROR) {
            this.showErrorView(LoadingErrorType.ENGINE_INIT_ERROR);
        } else if (loadingErrorType == LoadingErrorType.LOAD_ERROR) {
            this.showErrorView(LoadingErrorType.LOAD_ERROR);
        } else if (loadingErrorType == LoadingErrorType.CPU_UNSUPPORT) {
            this.showErrorView(LoadingErrorType.CPU_UNSUPPORT);
        }

    }

    @Override
    public void updateLoadingStage(LoadingStep loadingStep, String loadingTips, int loadingProgressRate) {
        // loadStartTime is 0 only before the first call, so only the first call's time is kept.
        if (loadStartTime == 0) {
            loadStartTime = System.currentTimeMillis();
        }

        // Entering GAME_LOADING here removes any error layout and resets errorType through
        // setStatus.
        if (this.status != LoadingViewState.GAME_LOADING) {
            LogFacade.logEvent("GamePlayerLoadingViewNew","changeBasestatus");
            this.setStatus(LoadingViewState.GAME_LOADING);
        }
        LogFacade.logEvent("GamePlayerLoadingViewNew","setLoadingText "+loadingStep+" params "+loadingTips+" progress "+loadingProgressRate);
        // Re-shows the loading layout even when status was already GAME_LOADING and setStatus did
        // not run.
        if (loadingStep == LoadingStep.IMFORATION_START) {
            this.removeErrorRetryView();
            this.showLoadingView(false, false);
        } else {
            if (loadingStep == LoadingStep.PLUGIN_LOADING) {
                if (this.loadingStatus == LoadingStep.PLUGIN_LOADING_PAUSE) {


                }
            } else if (loadingStep != LoadingStep.PLUGIN_INSTALLING && loadingStep != LoadingStep.RUNTIME_GAME_LOADING) {
                if (this.loadingStatus == LoadingStep.PLUGIN_LOADING_PAUSE) {


                }
            }

        }
        // Every step is recorded, including ones that take no branch above.
        this.loadingStatus = loadingStep;
    }
    /**
     * super is not called, so this view itself never gets a listener; taps reach the stored
     * listener only through the children that register onClick.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // start the loading animation shortly after attaching
        this.postDelayed(new AnimationStarter(this), 500L);
    }

    /**
     * Forwards every tap to the outer listener first, then handles the button (id 0). For the
     * retryable error types it returns to GAME_LOADING, which removes the error layout and resets
     * errorType to NONE.
     */
    @Override
    public void onClick(View view) {
        if (this.clickListener != null) {
            this.clickListener.onClick(view);
        }

        if (view.getId() == 0) {
            LogFacade.logEvent("GamePlayerLoadingViewNew","onRetryLoad");
            if (this.errorType == LoadingErrorType.ERROR_GAME_IMFORATION || this.errorType == LoadingErrorType.LOAD_ERROR || this.errorType == LoadingErrorType.PLUGIN_LOAD_ERROR ||this.errorType == LoadingErrorType.RUNTIME_GAME_LOADING_ERROR ) {

                this.setStatus(LoadingViewState.GAME_LOADING);
            }
        } else if (view.getId() == 2) {
            LogFacade.logEvent("GameEngineLoadingView","onClick: " + this.loadingStatus);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // loadingDrawable is non-null here, because the constructor already built the loading
        // layout.
        this.loadingDrawable.stop();
    }
};
