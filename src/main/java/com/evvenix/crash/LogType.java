package com.evvenix.crash; public class LogType { } // SHELL
