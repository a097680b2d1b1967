package com.evvenix.support.lib.pullToRefresh.ui; public class PullToRefreshListHelper { } // SHELL
