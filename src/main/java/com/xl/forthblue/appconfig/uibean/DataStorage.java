/*
 * Generic container contract: add, fetch, test and remove elements by index, by instance, or by a
 * (what, is) pair.
 */
package com.xl.forthblue.appconfig.uibean;

import java.util.List;

public interface DataStorage<E> {

    void add(List<E> info);

    void add(E info);

    void add(E info, int index);

    List<E> get();

    E get(int index);

    E get(String what, Object is);

    boolean contains(String what, Object is);

    boolean contains(E info);

    void remove(E info);

    void remove(int index);

    void clear();

    int size();

    boolean isEmpty();
}
