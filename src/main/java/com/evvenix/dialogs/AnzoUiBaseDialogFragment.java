package com.evvenix.dialogs; public class AnzoUiBaseDialogFragment { } // SHELL
