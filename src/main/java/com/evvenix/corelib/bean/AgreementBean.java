package com.evvenix.corelib.bean; public class AgreementBean { } // SHELL
