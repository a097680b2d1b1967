package com.evvenix.support.lib.shapecrop.gestures; public class RotateGestureDetector { } // SHELL
