package com.evvenix.support.lib.chatwidget; public class SmileyMap { } // SHELL
