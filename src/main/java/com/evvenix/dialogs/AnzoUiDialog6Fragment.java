package com.evvenix.dialogs; public class AnzoUiDialog6Fragment { } // SHELL
