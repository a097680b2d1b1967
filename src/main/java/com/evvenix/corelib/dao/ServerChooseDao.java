package com.evvenix.corelib.dao; public class ServerChooseDao { } // SHELL
