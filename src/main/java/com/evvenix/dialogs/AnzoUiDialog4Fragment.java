package com.evvenix.dialogs; public class AnzoUiDialog4Fragment { } // SHELL
