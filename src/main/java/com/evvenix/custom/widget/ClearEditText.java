package com.evvenix.custom.widget; public class ClearEditText { } // SHELL
