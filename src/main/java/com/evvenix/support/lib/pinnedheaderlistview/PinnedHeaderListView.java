package com.evvenix.support.lib.pinnedheaderlistview; public class PinnedHeaderListView { } // SHELL
