package com.evvenix.permission; public class PermissionManager { } // SHELL
