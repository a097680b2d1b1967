package com.evvenix.support.lib.pullToRefresh; public class PullToRefreshBase<T> { } // SHELL
