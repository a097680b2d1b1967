package com.evvenix.component; public class ComponentContext { } // SHELL
