/*
 * Single-method callback that maps one input value to one output value.
 */
package com.evvenix.support.transition;

public interface Fun1<Input, Output> {
    Output call(Input input);
}
