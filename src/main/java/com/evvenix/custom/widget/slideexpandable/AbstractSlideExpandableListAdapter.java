package com.evvenix.custom.widget.slideexpandable; public class AbstractSlideExpandableListAdapter { } // SHELL
