package com.evvenix.support.lib.chatwidget; public class ChatEmoji { } // SHELL
