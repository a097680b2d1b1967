/*
 * A one-argument function type that maps an input to an output.
 */
package com.evvenix.viewtemplet.transition;

public interface Fun1<Input, Output> {
    Output call(Input input);
}
