package com.evvenix.support.component.cache; public class ExceptionManager { } // SHELL
