package com.evvenix.dialogs; public class AnzoUiDialog2Fragment { } // SHELL
