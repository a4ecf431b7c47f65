/*
 * Holds the shop's display data, the account's addresses with the default given by id, and the
 * shipping and payment options as plain strings.
 */
package net.selderix.mc.model;

import java.util.List;

/**
 * The shop's current data for an account, sent each time the app starts.
 */
public class StartupResponse extends Response {
    String        companyName;
    String        picDomain;
    String        symbol;
    List<Address> addresses;
    /**
     * An address id, not an index into addresses; being an int, it stays 0 if the answer does not
     * set it.
     */
    int           defaultAddressId;
    List<String>  ships;
    List<String>  payments;

    public String getCompanyName() {
        return companyName;
    }

    public String getPicDomain() {
        return picDomain;
    }

    public String getSymbol() {
        return symbol;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public int getDefaultAddressId() {
        return defaultAddressId;
    }

    public List<String> getShips() {
        return ships;
    }

    public List<String> getPayments() {
        return payments;
    }
}
