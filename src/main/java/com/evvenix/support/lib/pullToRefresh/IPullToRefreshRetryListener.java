package com.evvenix.support.lib.pullToRefresh; public interface IPullToRefreshRetryListener { } // SHELL
