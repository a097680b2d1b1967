package com.evvenix.support.lib.autoScrollViewpager; public class AutoScrollViewPager { } // SHELL
