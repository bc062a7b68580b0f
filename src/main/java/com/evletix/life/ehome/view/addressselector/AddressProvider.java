package com.evletix.life.ehome.view.addressselector;

/**
 * Source of the names shown at each level of the address selector. Every call answers later,
 * through the receiver it was given.
 */
public interface AddressProvider {

    /**
     * The receiver may be called later. A null or empty list means that level has no names.
     */
    void provideProvinces(AddressReceiver<String> addressReceiver);

    /**
     * The key is the name chosen at the level above.
     */
    void provideCitiesWith(String prov, AddressReceiver<String> addressReceiver);

    void provideCountiesWith(String city, AddressReceiver<String> addressReceiver);

    void provideStreetsWith(String area, AddressReceiver<String> addressReceiver);
}
