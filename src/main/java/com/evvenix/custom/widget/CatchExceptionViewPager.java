package com.evvenix.custom.widget; public class CatchExceptionViewPager { } // SHELL
