package com.tencent.beacon.model;

/**
 * Stand-in for the beacon analytics SDK's start parameters (outside analytics, not served).
 */
public class InitParams {
}
