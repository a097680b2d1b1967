package com.evvenix.component; public class TContext { } // SHELL
