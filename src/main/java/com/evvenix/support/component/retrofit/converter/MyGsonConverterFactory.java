package com.evvenix.support.component.retrofit.converter; public class MyGsonConverterFactory { } // SHELL
