package com.evvenix.support.component; public class GsonHelper { } // SHELL
