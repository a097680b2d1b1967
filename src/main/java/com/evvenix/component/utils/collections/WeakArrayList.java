package com.evvenix.component.utils.collections; public class WeakArrayList<T> { } // SHELL
