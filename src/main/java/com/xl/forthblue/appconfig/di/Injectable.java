/*
 * Marker interface with no methods; implementing it adds no behavior by itself.
 */
package com.xl.forthblue.appconfig.di;

public interface Injectable {
}
