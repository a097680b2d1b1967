/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.evvenix.module.sns.tim.db;

public class SessionTask {
}
