package com.xl.forthblue.model.bean.eventbus;

/**
 * An EventBus message: a type code that subscribers switch on, and the data that goes with it.
 */
public class BaseEvent<T> {
    private final int type;
    protected final T data;

    public BaseEvent(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }
}
