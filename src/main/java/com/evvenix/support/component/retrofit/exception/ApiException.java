package com.evvenix.support.component.retrofit.exception;

import java.io.IOException;

/**
 * A failed back-end call, with the reason as an ApiError. An IOException, so the network layer
 * (interceptors, converters) may throw it.
 */
public class ApiException extends IOException {

    private final ApiError apiError;

    /**
     * Catching IOException catches this too. Check for ApiException first to read the reason.
     */
    public ApiException(ApiError apiError, String message) {
        super(message);
        this.apiError = apiError;
    }

    public ApiError getApiError() {
        return apiError;
    }
}
