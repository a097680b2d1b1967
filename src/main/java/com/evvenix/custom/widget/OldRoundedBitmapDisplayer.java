package com.evvenix.custom.widget; public class OldRoundedBitmapDisplayer { } // SHELL
