package com.evvenix.support.component.annotation; public class PluginApi { } // SHELL
