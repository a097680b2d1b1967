/*
 * Draws the game player's loading screen: three fading logo images and a row holding status text
 * and a pause button, swapped for an error row with a retry or close button when loading fails.
 * Callers drive it through updateLoadingStage, showError, setDownloadedMb and setGameName, while a
 * ProgressCalculator reports percentages back through onProgress, which rebuilds the status line.
 * Image and text positions are fractions of the view size, turned into pixels by
 * resetLayoutDefaults then computeLayoutSizes, and redone on GamePlayerExecutor whenever size or
 * configuration changes. Clicks reaching onClick go first to any external listener, then are
 * routed by view id: 0 retries, 2 toggles pause.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mtt.game.base.api2.DisplayUtil;
import com.tencent.mtt.game.base.api2.FeatureFacade;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.ResourceFacade;
import com.tencent.mtt.game.internal.gameplayer.hover.ViewTransforms;
import com.tencent.mtt.game.internal.gameplayer.util.GamePlayerExecutor;

public class LoadingView extends BaseLoadingView implements View.OnClickListener ,ProgressCalculator.ProgressListener{

    public static String logTag = "l";

    private Context context;

	protected LinearLayout loadingLayout;
	protected LinearLayout errorLayout;

	private ImageView logoView;
	private ImageView loadingLogoView;
	private ImageView sloganView;
	private TextView loadingText;
    protected TextView pauseButton;
	private OnClickListener externalClickListener;

    /**
     * True when a network is available but it is not Wi-Fi; in this mode the pause button is shown
     * during plugin download and the calculator is not moved to stage 1.
     */
    protected boolean lightweightMode;
    protected ProgressCalculator progressController;
    /**
     * Volatile because onSizeChanged writes them and a runnable posted to GamePlayerExecutor reads
     * them later through computeLayoutSizes.
     */
    private volatile int viewWidth;
    private volatile int viewHeight;

    /**
     * Static, so every instance shares the density read by the most recent constructor; it is used
     * only to derive textSize.
     */
    protected static float screenDensity;

	/**
	 * Before computeLayoutSizes runs, the width fields hold fractions of a screen edge and the
	 * image heights hold pixels at a 1080 px reference; afterwards every one of these fields holds
	 * pixels.
	 */
	private float logoTop = 0;
    private float logoLeft = 0;
    private float logoWidth = 0.15555556f;
    private float logoHeight = 0;

    private float loadingLogoLeft = 0;
    private float loadingLogoTop = 0;
    private float loadingLogoWidth = 0.39444444f;
    private float loadingLogoHeight = 67f;

    private float sloganLeft = 0;
    private float sloganTop = 0;
    private float sloganWidth = 0.51296294f;
    private float sloganHeight = 54f;

    private float textTopMargin = 0;

	private float textSize = 0;

    /**
     * Stored in megabytes rounded to one decimal, not bytes; zero leaves the '@' placeholder of
     * the download text untouched.
     */
    private float downloadedMb = 0;

    /**
     * Set while the user has paused plugin loading; it keeps setGameStatus(GAME_LOADING) from
     * resuming the progress calculator.
     */
    private boolean pluginPaused;
    private long loadStartTime;
	private TextView retryButton;
	private TextView errorText;

    protected final String parseInfoText = ResourceFacade.getString("game_player_imformation_parse");
    protected final String installingText = ResourceFacade.getString("game_player_plugin_installing");
    protected final String downloadingText = ResourceFacade.getString("game_player_plugin_downloading");
    protected final String retryLoadingText = ResourceFacade.getString("game_player_plugin_loading_retry");
    protected final String pauseText = ResourceFacade.getString("game_player_plugin_loading_pause");
    protected final String continueText = ResourceFacade.getString("game_player_plugin_loading_continue");
    protected final String clickToLoadText = ResourceFacade.getString("game_player_plugin_loading_click");
    protected final String runtimeLoadingText = ResourceFacade.getString("game_player_runtime_game_loading");
    protected final String runtimeInitText = ResourceFacade.getString("game_player_runtime_game_init");
    protected final String runtimeRetryText = ResourceFacade.getString("game_player_runtime_game_loading_retry");
    protected final String spaceNotEnoughText = ResourceFacade.getString("game_player_space_not_enough");
    protected final String pluginErrorText = ResourceFacade.getString("game_player_plugin_loading_error");

    /**
     * Percent last reported by onProgress; it takes precedence over progress in the status line,
     * and -1 lets progress show instead.
     */
    protected int downloadPercent;
    /**
     * Stage progress from updateLoadingStage; -1, set while installing, drops the bracketed
     * percentage unless downloadPercent is set.
     */
    protected int progress;
    protected String statusText;
    protected String gameName;

    protected GamePlayerLoadingController.LoadingStep loadingStage = GamePlayerLoadingController.LoadingStep.NONE;
    protected GamePlayerLoadingController.LoadingStep previousLoadingStage = GamePlayerLoadingController.LoadingStep.NONE;
    protected GamePlayerLoadingController.LoadingViewState gameStatus = GamePlayerLoadingController.LoadingViewState.NONE;
    protected GamePlayerLoadingController.LoadingErrorType errorCode = GamePlayerLoadingController.LoadingErrorType.NONE;

    protected StringBuilder statusBuilder = new StringBuilder();

    public LoadingView(Context context){
        super(context);
        this.context = context;
        // Density and screen size must be read first, since computeLayoutSizes and textSize depend
        // on them.
        screenDensity = DisplayUtil.getDensity();
        viewWidth = DisplayUtil.getScreenWidth();
        viewHeight = DisplayUtil.getScreenHeight();
        loadStartTime = System.currentTimeMillis();
        this.lightweightMode = !FeatureFacade.isWifiNetwork() && FeatureFacade.isNetworkAvailable();
        this.progressController = new ProgressCalculator();
        // Registers this view so percentages from the calculator flow back into onProgress.
        progressController.setProgressListener(this);
        setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.WHITE);
        // Order matters: defaults are scaled to pixels before initLogoViews sizes the images from
        // them and before the loading row reads textSize and textTopMargin.
        resetLayoutDefaults();
        computeLayoutSizes();
        initLogoViews();
        showLoadingLayout(true , true);
        // The fade-in is scheduled under the same version check that made the logos transparent,
        // and only after every view it animates exists.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            GamePlayerExecutor.execute(new AnimateInRunnable(this));
        }
    }

    /**
     * Creates the three images, transparent on HONEYCOMB and later, positions them, then adds them
     * with the pixel sizes from computeLayoutSizes; layoutViews later sets only translations, so
     * these layout sizes stay as created.
     */
    private void initLogoViews(){
    	// Without a context all three image fields stay null and layoutViews then does nothing.
    	if(context == null){
			return;
		}
        logoView = new ImageView(context);
        loadingLogoView = new ImageView(context);
        sloganView = new ImageView(context);
        logoView.setImageDrawable(ResourceFacade.getDrawable("game_player_logo"));
        loadingLogoView.setImageDrawable(ResourceFacade.getDrawable("game_player_loading_logo"));
        sloganView.setImageDrawable(ResourceFacade.getDrawable("game_player_loading_slogan"));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            ViewTransforms.setViewAlpha(logoView , 0f);
            ViewTransforms.setViewAlpha(loadingLogoView , 0f);
            ViewTransforms.setViewAlpha(sloganView , 0f);
        }
        layoutViews();
        addView(logoView, new LayoutParams((int)logoWidth, (int)logoHeight));
        addView(loadingLogoView, new LayoutParams((int)loadingLogoWidth, (int)loadingLogoHeight));
        addView(sloganView, new LayoutParams((int)sloganWidth, (int)sloganHeight));
    }

    /**
     * Builds the status line as the game name, or statusText when the name is empty, followed by
     * downloadPercent or else progress in brackets; e.g. name "Tank" with downloadPercent 42 gives
     * "Tank(42%)", and with downloadPercent -1 and progress 30 gives "Tank(30%)".
     */
    private void updateLoadingText(){
        statusBuilder.setLength(0);
        if(!TextUtils.isEmpty(gameName)){
            statusBuilder.append(gameName);
        } else {
            statusBuilder.append(statusText);
        }
        if(downloadPercent != -1){
            statusBuilder.append("(").append(downloadPercent).append("%)");
        } else if(progress != -1){
            statusBuilder.append("(").append(progress).append("%)");
        }
        // loadingText exists only after showLoadingLayout has run; before that the built text is
        // not shown.
        if(loadingText != null){
            loadingText.setText(statusBuilder.toString());
        }
    }

    private void hidePauseButton(){
        if(pauseButton != null){
            pauseButton.setVisibility(View.GONE);
        }
    }

    // Sizes are fractions of the shorter screen edge; image heights are given for a 1080 px reference.
    void computeLayoutSizes() {

        // The shorter edge sets image sizes: in portrait each fraction and reference height scales
        // by viewWidth, in landscape by viewHeight. Portrait 1080x1920: logo at (174, 648) size
        // 168, loading logo at (402, 652) 426x67, slogan at (402, 759) 554x54, text margin 1504.
        if(viewWidth < viewHeight) {
	        Log.d("LoadingViewSize" , "portrait");
            logoLeft = viewWidth * 0.16111112f;
            logoTop = viewHeight * 0.3375f;
            // Scales the field in place, so a second call without resetLayoutDefaults would
            // multiply already-scaled pixels again.
            logoWidth = viewWidth * logoWidth;
            logoHeight = logoWidth;

            // Loading logo and slogan share one left edge just right of the logo; the slogan sits
            // below the loading logo.
            loadingLogoLeft = logoLeft + logoWidth + viewWidth * 0.055555556f;
            loadingLogoTop = logoTop + viewWidth * 0.0037037036f;
            loadingLogoWidth = viewWidth * loadingLogoWidth;
            // Converts the 1080-reference height to this screen: at 720 px wide, 67 becomes about
            // 44.7.
            loadingLogoHeight = viewWidth * (loadingLogoHeight / 1080);

            sloganLeft = logoLeft + logoWidth + viewWidth * 0.055555556f;
            sloganTop = loadingLogoTop + loadingLogoHeight + viewWidth * 0.037037037f;
            sloganWidth = viewWidth * sloganWidth;
            sloganHeight = viewWidth * (sloganHeight / 1080);

            textTopMargin = viewHeight * 0.78333336f;
        } else {
			Log.d("LoadingViewSize" , "portrait");
            // Landscape 1920x1080: logo at (639, 384) size 168, loading logo at (867, 388), slogan
            // top 495, text margin 832.
            logoLeft = viewWidth * 0.3328125f;
            logoTop = viewHeight * 0.35555556f;
            logoWidth = viewHeight * logoWidth;
            logoHeight = logoWidth;

            // Gaps between images still scale by viewWidth here, while the image sizes scale by
            // viewHeight.
            loadingLogoLeft = logoLeft + logoWidth + viewWidth * 0.03125f;
            loadingLogoTop = logoTop + viewWidth * 0.0020833334f;
            loadingLogoWidth = viewHeight * loadingLogoWidth;
            loadingLogoHeight = viewHeight * (loadingLogoHeight / 1080);

            sloganLeft = logoLeft + logoWidth + viewWidth * 0.03125f;
            sloganTop = loadingLogoTop + loadingLogoHeight + viewWidth * 0.020833334f;
            sloganWidth = viewHeight * sloganWidth;
            sloganHeight = viewHeight * (sloganHeight / 1080);

            textTopMargin = viewHeight * 0.77037036f;
        }

        // Twelve density-independent units in pixels, because the text views set their size with
        // COMPLEX_UNIT_PX.
        textSize = 12 * screenDensity;
    }
    
    /**
     * Takes bytes and keeps megabytes to one decimal: 3,000,000 bytes is 2.861 MB, times 10 rounds
     * to 29, stored as 2.9. The value is used the next time a PLUGIN_LOADING stage builds its
     * download text.
     */
    @Override
	public void setDownloadedMb(float downloadedMb){
    	this.downloadedMb = downloadedMb / 1024f / 1024f;
    	this.downloadedMb = Math.round(this.downloadedMb * 10) / 10f;
    }

    @Override
    public void onProgress(int percent) {
        downloadPercent = percent;
        updateLoadingText();
    }

    /**
     * Applies the effects of a status change before storing it. GAME_LOADING resumes the
     * calculator unless the user paused and swaps the error row for the loading row; GAME_ERROR
     * pauses the calculator, calls syncProgressWithStage, hides the loading row and prepares the
     * error text view. Any other status is only stored.
     */
    public void setGameStatus(GamePlayerLoadingController.LoadingViewState status){
        if(status == GamePlayerLoadingController.LoadingViewState.GAME_LOADING){
            if(!pluginPaused){
                progressController.resume();
            }
            removeErrorLayout();
	        showLoadingLayout(false , true);
        } else if(status == GamePlayerLoadingController.LoadingViewState.GAME_ERROR){
            progressController.pause();
            progressController.syncProgressWithStage();
            removeLoadingText();
        	// Both this path and showErrorState create errorText once with the same style;
        	// whichever runs first makes it.
        	if(errorText == null){
				errorText = new TextView(context);
				errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				errorText.setTextColor(Color.rgb(30, 30, 30));
        	}
        }
        gameStatus = status;
    }

	/**
	 * Replaces the loading row with an error row: picks the message for the code, creates the
	 * retry button and the horizontal row of message and button once, and attaches the row if it
	 * is detached. errorCode is stored so onClick can decide whether a retry is allowed.
	 */
	public void showErrorState(GamePlayerLoadingController.LoadingErrorType code) {
		removeLoadingText();
		errorCode = code;
		if (errorText == null) {
			errorText = new TextView(context);
			errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			errorText.setTextColor(Color.rgb(30, 30, 30));
		}

        // The default label is a reload prompt; CPU_UNSUPPORT and SPACE_NOT_ENOUGHT_ERROR switch
        // to a close label, and onClick does not restart loading for those two codes.
        String errorButtonText = " 重新加载 ";

		if(code == GamePlayerLoadingController.LoadingErrorType.LOAD_ERROR) {
			errorText.setText("网络状况不佳，请检查网络");
		} else if (code == GamePlayerLoadingController.LoadingErrorType.ENGINEFRAMEWORK_LOAD_ERROR) {
			errorText.setText("游戏引擎加载失败");
		} else if (code == GamePlayerLoadingController.LoadingErrorType.ERROR_GAME_IMFORATION) {
			errorText.setText("游戏信息获取失败");
		} else if(code == GamePlayerLoadingController.LoadingErrorType.RUNTIME_GAME_LOADING_ERROR) {
			errorText.setText(pluginErrorText);
		} else if(code == GamePlayerLoadingController.LoadingErrorType.PLUGIN_LOAD_ERROR) {
			errorText.setText("游戏引擎加载失败");
		} else if(code == GamePlayerLoadingController.LoadingErrorType.CPU_UNSUPPORT) {
            errorText.setText("该设备暂不能支持运行本游戏，欢迎体验其它游戏");
            errorButtonText = " 关闭 ";
        } else if(code == GamePlayerLoadingController.LoadingErrorType.SPACE_NOT_ENOUGHT_ERROR){
            errorText.setText(spaceNotEnoughText);
            errorButtonText = " 关闭 ";
        } else if(code == GamePlayerLoadingController.LoadingErrorType.ENGINE_INIT_ERROR){
            errorText.setText("游戏引擎初始化失败 ");
        }else{
			errorText.setText("加载失败");
		}
		if(retryButton == null){
		    retryButton = new TextView(context);
			retryButton.setText(errorButtonText);
			retryButton.setTextColor(Color.rgb(36, 139, 242));
			retryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// Id 0 marks this as the retry button for onClick.
			retryButton.setId(0);
			retryButton.setOnClickListener(this);
		}

		// Built once and placed at textTopMargin; later size changes reposition it through
		// layoutErrorLayout.
		if(errorLayout == null){
			errorLayout = new LinearLayout(context);
			errorLayout.setOrientation(LinearLayout.HORIZONTAL);
			errorLayout.addView(errorText);
			errorLayout.addView(retryButton);
			layoutErrorLayout();
		}
		if(errorLayout.getParent() == null){
			addView(errorLayout);
		}
	}

    /**
     * Switches to GAME_ERROR first, which pauses progress and removes the loading row, then logs
     * the code. Only the eight listed error types go on to showErrorState; any other type, such as
     * NONE, returns after the status change with no error row shown.
     */
    @Override
    public void showError(GamePlayerLoadingController.LoadingErrorType code , String msg){
        if(gameStatus != GamePlayerLoadingController.LoadingViewState.GAME_ERROR){
            setGameStatus(GamePlayerLoadingController.LoadingViewState.GAME_ERROR);
        }
        LogFacade.logEvent(logTag , "setErrorText " + code);
        if(code == GamePlayerLoadingController.LoadingErrorType.PLUGIN_LOAD_ERROR){
            code = GamePlayerLoadingController.LoadingErrorType.PLUGIN_LOAD_ERROR;
        } else if (code == GamePlayerLoadingController.LoadingErrorType.RUNTIME_GAME_LOADING_ERROR) {
            code = GamePlayerLoadingController.LoadingErrorType.RUNTIME_GAME_LOADING_ERROR;
        } else if(code == GamePlayerLoadingController.LoadingErrorType.SPACE_NOT_ENOUGHT_ERROR) {
            code = GamePlayerLoadingController.LoadingErrorType.SPACE_NOT_ENOUGHT_ERROR;
        } else if(code == GamePlayerLoadingController.LoadingErrorType.ERROR_GAME_IMFORATION){
            code = GamePlayerLoadingController.LoadingErrorType.ERROR_GAME_IMFORATION;
        } else if(code == GamePlayerLoadingController.LoadingErrorType.ENGINEFRAMEWORK_LOAD_ERROR){
            code = GamePlayerLoadingController.LoadingErrorType.ENGINEFRAMEWORK_LOAD_ERROR;
        } else if(code == GamePlayerLoadingController.LoadingErrorType.ENGINE_INIT_ERROR){
            code = GamePlayerLoadingController.LoadingErrorType.ENGINE_INIT_ERROR;
        } else if(code == GamePlayerLoadingController.LoadingErrorType.LOAD_ERROR){
            code = GamePlayerLoadingController.LoadingErrorType.LOAD_ERROR;
        } else if(code == GamePlayerLoadingController.LoadingErrorType.CPU_UNSUPPORT) {
            code = GamePlayerLoadingController.LoadingErrorType.CPU_UNSUPPORT;
        } else{
            return;
        }

        showErrorState(code);
    }

    /**
     * Forces GAME_LOADING first, which removes any error row and shows the loading row, then sets
     * status text, progress, pause button and calculator stage for the given step, records the
     * stage and rebuilds the status line.
     */
    @Override
	public void updateLoadingStage(GamePlayerLoadingController.LoadingStep code, String params, int progress) {
        // Stamps the start time only if it is still zero.
        if(loadStartTime == 0){
            loadStartTime = System.currentTimeMillis();
        }
        if(gameStatus != GamePlayerLoadingController.LoadingViewState.GAME_LOADING){
            LogFacade.logEvent(logTag , "changeBasestatus");
            setGameStatus(GamePlayerLoadingController.LoadingViewState.GAME_LOADING);
        }
        LogFacade.logEvent(logTag , "setLoadingText " + code + " params " + params + " progress " + progress);
        if (code == GamePlayerLoadingController.LoadingStep.IMFORATION_START) {
            removeErrorLayout();
            showLoadingLayout(false , false);
            statusText = parseInfoText;
            this.progress = 0;
            // In lightweight mode the calculator is not moved to stage 1.
            if(!lightweightMode){
                progressController.setStage(1);
            }
        } else if (code == GamePlayerLoadingController.LoadingStep.PLUGIN_INSTALLING) {
            statusText = installingText;
            if(pauseButton != null){
                pauseButton.setText("");
                pauseButton.setVisibility(View.GONE);
            }
            // -1 removes the bracketed percentage unless onProgress has set downloadPercent.
            this.progress = -1;
    	} else if (code == GamePlayerLoadingController.LoadingStep.PLUGIN_LOADING) {
            progressController.setStage(3);
            // Coming back from PLUGIN_LOADING_PAUSE only restores the pause label; status text and
            // progress keep their values.
            if(loadingStage == GamePlayerLoadingController.LoadingStep.PLUGIN_LOADING_PAUSE){
                pauseButton.setText(pauseText);
            } else if(!TextUtils.isEmpty(params)){
                // downloadingText is a template: '$' takes params and '@' takes the downloaded
                // megabytes, e.g. params "20M" with downloadedMb 2.9 put 20M and 2.9 in place;
                // with downloadedMb 0 the '@' stays.
                String downloadAllText = downloadingText.replace("$", params);
                if(downloadedMb != 0){
                    downloadAllText = downloadAllText.replace("@", downloadedMb + "");
                }
                this.progress = progress;
                // The pause button is offered only in lightweight mode; otherwise it is cleared
                // and hidden.
                if(lightweightMode){
                    if(pauseButton != null){
                        pauseButton.setText(pauseText);
                        pauseButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(pauseButton != null){
                        pauseButton.setText("");
                        pauseButton.setVisibility(View.GONE);
                    }
                }
                statusText = downloadAllText;
            }
	    } else if(code == GamePlayerLoadingController.LoadingStep.RUNTIME_GAME_LOADING) {
            // Reads the progress from the previous call before it is overwritten below: stage 7 if
            // that was 100, otherwise stage 5.
            if(this.progress == 100){
                progressController.setStage(7);
            } else {
                progressController.setStage(5);
            }
            hidePauseButton();
            statusText = runtimeLoadingText;
            this.progress = progress;
        } else if (code == GamePlayerLoadingController.LoadingStep.PLUGIN_LOADING_PAUSE) {
            // The button now offers to continue; its next click reaches onClick with loadingStage
            // PLUGIN_LOADING_PAUSE.
            pauseButton.setText(continueText);
        }
        // previousLoadingStage changes only on a real transition, so repeated updates of one stage
        // keep the earlier distinct stage.
        if(loadingStage != code){
            previousLoadingStage = loadingStage;
        }
        loadingStage = code;
        updateLoadingText();
    }

    /**
     * Ignored unless the view is in GAME_LOADING; once set, the name replaces statusText in the
     * status line.
     */
    @Override
    public void setGameName(String gameName){
        if(gameStatus != GamePlayerLoadingController.LoadingViewState.GAME_LOADING){
            return;
        }
        this.gameName = gameName;
        updateLoadingText();
    }

    /**
     * Removes any error row and attaches the loading row, creating it once with the status text
     * (id 1) and the pause button (id 2) that onClick routes on.
     */
    public void showLoadingLayout(boolean animated , boolean hideProgress) {

		removeErrorLayout();

        if (loadingLayout == null) {
            loadingLayout = new LinearLayout(context);
            loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
            loadingText = new TextView(context);
            loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            loadingText.setTextColor(Color.rgb(30, 30, 30));
            loadingText.setOnClickListener(this);
            loadingText.setId(1);
            loadingLayout.addView(loadingText);
            pauseButton = new TextView(context);
            pauseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    		pauseButton.setTextColor(Color.rgb(36,139,242));
            pauseButton.setOnClickListener(this);
            pauseButton.setId(2);
            loadingLayout.addView(pauseButton);
            // Positions the new row at textTopMargin, so computeLayoutSizes must already have run.
            layoutLoadingText();
        }

        if (loadingLayout.getParent() == null) {
            addView(loadingLayout);
        }
    }

    /**
     * Restores the fractions and 1080-reference heights that computeLayoutSizes scales in place;
     * they must match the field initialisers, and every recompute needs this call first. Text
     * margin and size are not reset because computeLayoutSizes assigns them outright.
     */
    void resetLayoutDefaults(){
        logoTop = 0;
        logoLeft = 0;
        logoWidth = 0.15555556f;
        logoHeight = 0;

        loadingLogoLeft = 0;
        loadingLogoTop = 0;
        loadingLogoWidth = 0.39444444f;
        loadingLogoHeight = 67f;

        sloganLeft = 0;
        sloganTop = 0;
        sloganWidth = 0.51296294f;
        sloganHeight = 54f;
    }

	/**
	 * Places the three images with translation offsets from the top-left of this layout; does
	 * nothing until initLogoViews has created them.
	 */
	void layoutViews(){
        if(logoView == null || sloganView == null){
            return;
        }
        if(loadingLogoView == null){
            return;
        }
        ViewTransforms.setViewTranslationX(logoView , logoLeft);
        ViewTransforms.setViewTranslationY(logoView , logoTop);
        ViewTransforms.setViewTranslationX(loadingLogoView , loadingLogoLeft);
        ViewTransforms.setViewTranslationY(loadingLogoView , loadingLogoTop);
        ViewTransforms.setViewTranslationX(sloganView , sloganLeft);
        ViewTransforms.setViewTranslationY(sloganView , sloganTop);
    }

    /**
     * Fades the logos and the loading row to full opacity linearly over 1000 ms after a 200 ms
     * delay; the logos start at alpha 0 from initLogoViews. Every animated view must exist before
     * this runs.
     */
    void animateIn(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            logoView.animate().setDuration(1000).setInterpolator(new LinearInterpolator()).alpha(1f).setStartDelay(200).start();
            loadingLogoView.animate().setDuration(1000).setInterpolator(new LinearInterpolator()).alpha(1f).setStartDelay(200).start();
            sloganView.animate().setDuration(1000).setInterpolator(new LinearInterpolator()).alpha(1f).setStartDelay(200).start();
            loadingLayout.animate().setDuration(1000).setInterpolator(new LinearInterpolator()).alpha(1f).setStartDelay(200).start();
        }
    }

    /**
     * Children still get the event through super, but returning true marks every touch as handled,
     * so it does not fall through to views behind the loading screen.
     */
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		return true;
	}

	/**
	 * Centres the loading row horizontally at textTopMargin from the top; loadingText is checked
	 * because it is created together with loadingLayout.
	 */
	void layoutLoadingText() {
		if(loadingText == null){
			return;
		}
		LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewParams.topMargin =  (int) textTopMargin;
		textViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		loadingLayout.setLayoutParams(textViewParams);

		LogFacade.logEvent(logTag , "Text Top Margin: " + textViewParams.topMargin + "  mHeight: " + viewHeight);

	}

	/**
	 * Detaches but keeps the loading row, so showLoadingLayout can reattach the same views.
	 */
	public void removeLoadingText() {
		LogFacade.logEvent(logTag , "removeLoadingTextView");

		if (loadingLayout != null && loadingLayout.getParent() != null) {
			removeView(loadingLayout);
		}
	}

    /**
     * Uses the same placement as the loading row, so the error row takes its slot; returns until
     * showErrorState has built the row.
     */
    void layoutErrorLayout(){
        LogFacade.logEvent(logTag , "setErrorRetryTextViewPosition");
        if(errorLayout == null){
            return;
        }
        LayoutParams errorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		errorParams.topMargin = (int) textTopMargin;
        errorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		errorLayout.setLayoutParams(errorParams);
    }

    protected void removeErrorLayout() {
        LogFacade.logEvent(logTag , "removeErrorRetryTextView");
        // errorCode returns to NONE only when an attached error row is removed; a detached row
        // leaves the code as it was.
        if(errorLayout != null && errorLayout.getParent() != null){
            removeView(errorLayout);
            errorCode = GamePlayerLoadingController.LoadingErrorType.NONE;
        }
    }

	@Override
	public GamePlayerLoadingController.LoadingViewState getGameStatus() {
		return gameStatus;
	}

	@Override
	public GamePlayerLoadingController.LoadingErrorType getErrorCode() {
		return errorCode;
	}

	@Override
	public GamePlayerLoadingController.LoadingStep getLoadingStage() {
		return loadingStage;
	}

    /**
     * The external listener runs first for every click routed here, including the status text (id
     * 1), which has no handling of its own.
     */
    @Override
	public void onClick(View v) {
		if (externalClickListener != null) {
            externalClickListener.onClick(v);
        }

        if(v.getId() == 0){
            LogFacade.logEvent(logTag , "onRetryLoad");
            // Retry restarts loading only for these four codes; for any other, e.g. CPU_UNSUPPORT,
            // only the external listener reacts.
            if(errorCode == GamePlayerLoadingController.LoadingErrorType.ERROR_GAME_IMFORATION ||
                    errorCode == GamePlayerLoadingController.LoadingErrorType.LOAD_ERROR ||
                    errorCode == GamePlayerLoadingController.LoadingErrorType.PLUGIN_LOAD_ERROR ||
                    errorCode == GamePlayerLoadingController.LoadingErrorType.RUNTIME_GAME_LOADING_ERROR){
                setGameStatus(GamePlayerLoadingController.LoadingViewState.GAME_LOADING);
            }
        } else if(v.getId() == 2){
            LogFacade.logEvent("GameEngineLoadingView", "onClick: " + loadingStage);
            // The stage change goes through updateLoadingStage with empty params, so only the
            // button label changes; pluginPaused is set first so a status switch inside that call
            // cannot resume the calculator.
            if(loadingStage == GamePlayerLoadingController.LoadingStep.PLUGIN_LOADING){
                pluginPaused = true;
                updateLoadingStage(GamePlayerLoadingController.LoadingStep.PLUGIN_LOADING_PAUSE , "",0);
                progressController.pause();
            } else if(loadingStage == GamePlayerLoadingController.LoadingStep.PLUGIN_LOADING_PAUSE) {
                pluginPaused = false;
                updateLoadingStage(GamePlayerLoadingController.LoadingStep.PLUGIN_LOADING, "",0);
                progressController.resume();
            }
        }
	}

	/**
	 * Relayout is posted to GamePlayerExecutor and uses the stored viewWidth and viewHeight, which
	 * onSizeChanged keeps current.
	 */
	@Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GamePlayerExecutor.execute(new LayoutRefreshRunnable(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Moves the calculator to stage 9 once the view leaves the window.
        progressController.setStage(9);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Skips the relayout when the size equals the stored one, e.g. the first layout of a
        // full-screen view matching the screen size read in the constructor.
        if(viewWidth != w || h != viewHeight){
            viewWidth = w;
            viewHeight = h;
            GamePlayerExecutor.execute(new SizeChangeRunnable(this));
        }
    }

    /**
     * Stores the listener rather than attaching it to this view, so it hears only clicks on the
     * child text views, before onClick's own handling.
     */
    @Override
	public void setOnClickListener(OnClickListener listener) {
		externalClickListener = listener;
	}
}
