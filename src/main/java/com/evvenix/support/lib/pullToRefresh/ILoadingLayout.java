package com.evvenix.support.lib.pullToRefresh; public class ILoadingLayout { } // SHELL
