package com.evvenix.custom.widget; public class NoScrollListView { } // SHELL
