package com.evvenix.dialogs; public class AnzoUiDialog5Fragment { } // SHELL
