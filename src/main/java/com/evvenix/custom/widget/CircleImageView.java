package com.evvenix.custom.widget; public class CircleImageView { } // SHELL
