package com.evvenix.ui; public class AnimateFirstDisplayListener { } // SHELL
