package com.evvenix.support.component.retrofit.exception;

/**
 * Why a call to the back end failed.
 */
public enum ApiError {
    /** The device has no network. */
    NO_NETWORK_ERROR,
    /** The reply could not be read as the expected type. */
    PARSE_ERROR
}
