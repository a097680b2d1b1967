package com.evvenix.support.lib.viewpagerindicator; public class TabPageIndicator { } // SHELL
