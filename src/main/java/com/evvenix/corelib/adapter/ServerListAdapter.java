package com.evvenix.corelib.adapter; public class ServerListAdapter { } // SHELL
