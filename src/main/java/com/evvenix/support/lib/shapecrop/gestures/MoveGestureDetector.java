package com.evvenix.support.lib.shapecrop.gestures; public class MoveGestureDetector { } // SHELL
