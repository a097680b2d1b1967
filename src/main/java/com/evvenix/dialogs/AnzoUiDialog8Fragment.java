package com.evvenix.dialogs; public class AnzoUiDialog8Fragment { } // SHELL
