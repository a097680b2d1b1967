package com.evvenix.helper; public class CalendarHelper { } // SHELL
