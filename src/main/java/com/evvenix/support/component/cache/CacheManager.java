package com.evvenix.support.component.cache; public class CacheManager { } // SHELL
