package com.evvenix.module.guess.ui.activity;

import com.evvenix.report.ui.WebViewActivity;

/**
 * The guess game's web pages. Callers hand on the page as VIEWTEMPLET_PARAM_WEBURL and
 * VIEWTEMPLET_PARAM_TITLE, with IS_SHOW_MENU and IS_LOCK_TITLE, which the app's web view reads.
 */
public class GuessWebViewActivity extends WebViewActivity {
}
