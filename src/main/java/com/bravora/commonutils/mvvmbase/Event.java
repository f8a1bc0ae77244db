package com.bravora.commonutils.mvvmbase;

/**
 * A LiveData payload that is meant to be acted on once, such as a request to open a dialog.
 */
public class Event<T> {

    private final T content;
    private boolean hasBeenHandled;

    public Event(T content) {
        this.content = content;
    }

    /** The content the first time it is asked for, null after that. */
    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }

    public T peekContent() {
        return content;
    }
}
