package com.evvenix.custom.widget.slideexpandable; public class SlideExpandableListAdapter { } // SHELL
