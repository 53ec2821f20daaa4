/*
 * Event carrying a source tag string, with type codes 1003 and 1004 for showing or dismissing
 * loading.
 */
package com.xl.forthblue.model.bean.eventbus;

public class LoadingEvent extends BaseEvent<String> {
    public static final int EVENTBUS_TYPE_LOADING_SHOW =1003;
    public static final int EVENTBUS_TYPE_LOADING_DISSMISS =1004;

    public LoadingEvent(int type, String whereTag) {
        super(type, whereTag);
    }
}
