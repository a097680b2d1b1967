package com.evvenix.dialogs; public class AnzoUiDialog3Fragment { } // SHELL
