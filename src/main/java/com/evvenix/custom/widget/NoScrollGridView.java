package com.evvenix.custom.widget; public class NoScrollGridView { } // SHELL
