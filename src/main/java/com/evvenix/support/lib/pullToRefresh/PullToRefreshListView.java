package com.evvenix.support.lib.pullToRefresh; public class PullToRefreshListView { } // SHELL
