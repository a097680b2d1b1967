package com.evvenix.corelib; public class LaunchHelper { } // SHELL
