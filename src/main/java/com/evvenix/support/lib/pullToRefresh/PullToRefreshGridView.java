package com.evvenix.support.lib.pullToRefresh; public class PullToRefreshGridView { } // SHELL
