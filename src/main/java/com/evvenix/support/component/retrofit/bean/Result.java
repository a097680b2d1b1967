package com.evvenix.support.component.retrofit.bean; public class Result<T> { } // SHELL
