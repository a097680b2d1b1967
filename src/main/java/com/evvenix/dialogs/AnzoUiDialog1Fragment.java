package com.evvenix.dialogs; public class AnzoUiDialog1Fragment { } // SHELL
