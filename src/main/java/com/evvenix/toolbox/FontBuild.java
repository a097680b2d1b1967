package com.evvenix.toolbox; public class FontBuild { } // SHELL
