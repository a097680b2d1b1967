package com.evvenix.custom.widget; public class HorizontalListView { } // SHELL
