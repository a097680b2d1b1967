package com.evvenix.support.eventbus; public class EventBus { } // SHELL
