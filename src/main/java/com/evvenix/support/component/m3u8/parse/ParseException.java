package com.evvenix.support.component.m3u8.parse; public class ParseException { } // SHELL
