package com.evvenix.support.lib.pinnedheaderlistview; public class OverScrollListView { } // SHELL
