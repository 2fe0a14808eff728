/*
 * Wraps one android.location.Address in a public field with a getter.
 */
package app.meldador.model;

import android.location.Address;

public class AddressHolder {

    public Address address;

    public AddressHolder(Address address) {
        this.address = address;
    }

    public Address getAddress() {
        return address;
    }
}
