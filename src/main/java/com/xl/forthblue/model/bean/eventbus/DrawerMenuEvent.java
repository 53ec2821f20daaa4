/*
 * Event carrying a source tag string, with type codes 1001 and 1002 for opening or closing the
 * menu.
 */
package com.xl.forthblue.model.bean.eventbus;

public class DrawerMenuEvent extends BaseEvent<String> {
    public static final int EVENTBUS_TYPE_CONTROL_OPEN_MENU =1001;
    public static final int EVENTBUS_TYPE_CONTROL_CLOSE_MENU =1002;
    public DrawerMenuEvent(int type, String whereTag) {
        super(type, whereTag);
    }
}
