package com.evvenix.support.component.zoomimage; public class ScaleImageView { } // SHELL
