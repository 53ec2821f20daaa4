/*
 * Wraps a mesh Element in LiveData and keeps the latest element in a field, so getElement returns
 * it at once without waiting for observers.
 */
package com.xl.forthblue.appconfig.arch;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import no.nordicsemi.android.meshprovisioner.bean.Element;

/**
 * LiveData object for a mesh element
 */
public class ExtendedElement extends LiveData<Element> {
    private Element element;

    public ExtendedElement(@NonNull final Element element) {
        this.element = element;
        // setValue must run on the main thread, so this constructor must be called there.
        // setElement uses postValue instead, which any thread may call; observers are then
        // notified later on the main thread.
        this.setValue(element);

    }

    public void setElement(@NonNull final Element element) {
        this.element = element;
        this.postValue(element);
    }

    public Element getElement() {
        return element;
    }
}
