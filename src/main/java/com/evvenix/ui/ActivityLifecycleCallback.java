package com.evvenix.ui; public class ActivityLifecycleCallback { } // SHELL
