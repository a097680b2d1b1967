package com.evvenix.model; public class ShareContentModel { } // SHELL
