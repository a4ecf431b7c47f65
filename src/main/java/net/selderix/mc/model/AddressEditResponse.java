package net.selderix.mc.model;

/**
 * Answer to an address create or edit; id is the address's id (new for a create).
 */
public class AddressEditResponse extends Response {
    int id;

    /**
     * An int, so it reads 0 if the answer never sets it.
     */
    public int getId() {
        return id;
    }
}
