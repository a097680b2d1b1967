package com.evvenix.support.lib.dialogs; public class SimpleDialogFragment { } // SHELL
