package com.evvenix.custom.widget; public class GridViewWithHeaderAndFooter { } // SHELL
