package com.evvenix.support.lib.chatwidget; public class SmileyPickerUtility { } // SHELL
