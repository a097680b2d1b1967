package com.evvenix.model; public class PlatformCallBackModel { } // SHELL
