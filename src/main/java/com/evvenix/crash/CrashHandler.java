package com.evvenix.crash; public class CrashHandler { } // SHELL
