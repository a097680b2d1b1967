/*
 * Subject contract: add or remove DataObserverListener observers and broadcast a string message.
 */
package com.evvenix.base;

public interface SubjectListener {
    void add(DataObserverListener observer);

    void remove(DataObserverListener observer);

    void notifyObserver(String message);
}
