package com.evvenix.dialogs; public class AnzoUiDialog7Fragment { } // SHELL
