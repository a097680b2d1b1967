package com.evvenix.dialogs; public class AnzoUiDialog9Fragment { } // SHELL
