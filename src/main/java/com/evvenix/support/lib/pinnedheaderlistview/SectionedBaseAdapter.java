package com.evvenix.support.lib.pinnedheaderlistview; public class SectionedBaseAdapter { } // SHELL
