package com.evletix.life.ehome.view.addressselector;

import java.util.List;

/**
 * Takes the names of one level of the address (provinces, cities or regions) once the provider
 * has them.
 */
public interface AddressReceiver<T> {

    /**
     * data may be null; AddressSelector treats null as an empty list.
     */
    void send(List<T> data);
}
