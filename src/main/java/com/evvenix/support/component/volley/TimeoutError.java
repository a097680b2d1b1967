/*
 * Empty VolleyError subtype whose type alone identifies the failure; it has only the default
 * constructor.
 */
package com.evvenix.support.component.volley;

public class TimeoutError extends VolleyError {
    // 主要用于标志超时原因
}
