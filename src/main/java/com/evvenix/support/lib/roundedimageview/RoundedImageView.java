package com.evvenix.support.lib.roundedimageview; public class RoundedImageView { } // SHELL
