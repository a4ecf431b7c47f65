/*
 * Holds one shop's login key and identity together with data the server sends later. create builds
 * it from a login reply with empty address, shipping and payment lists. refresh overwrites
 * everything except the key, shop id and client id from a startup reply. Single addresses can be
 * replaced by id, and the default address is looked up by id.
 */
package net.selderix.mc.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One shop the user has added; stored as JSON by AccountManager. Two accounts are the same shop
 * when their shop ids are equal.
 */
public class Account {
    String        key;
    String        shopId;
    int           clientId;
    String        companyName;
    String        picDomain;
    String        symbol;
    /**
     * Empty after create until the first startup reply fills it.
     */
    List<Address> addresses;
    /**
     * Starts at 0 after create, so getDefaultAddress finds nothing unless some address has id 0.
     */
    int           defaultAddressId;
    List<String>  ships;
    List<String>  payments;

    public Account(String key, String shopId, int clientId, String companyName, String picDomain, String symbol) {
        this.key = key;
        this.shopId = shopId;
        this.clientId = clientId;
        this.companyName = companyName;
        this.picDomain = picDomain;
        this.symbol = symbol;
        // Empty lists rather than null, so callers can iterate them before the first refresh.
        this.addresses = new ArrayList<>();
        this.ships = new ArrayList<>();
        this.payments = new ArrayList<>();
    }

    public static Account create(LoginResponse response) {
        return new Account(response.getKey(), response.getShopId(), response.getClientId(),
                response.getCompanyName(), response.getPicDomain(), response.getSymbol());
    }

    public void refresh(StartupResponse response) {
        companyName = response.getCompanyName();
        picDomain = response.getPicDomain();
        symbol = response.getSymbol();
        // The reply's list objects replace the old ones; nothing is merged.
        addresses = response.getAddresses();
        defaultAddressId = response.getDefaultAddressId();
        ships = response.getShips();
        payments = response.getPayments();
    }

    /**
     * Replaces the stored address that has the same id.
     */
    public void addressChange(Address address) {
        // Scans the whole list without stopping, so two entries with the same id would both be
        // replaced; an id not in the list changes nothing.
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId() == address.getId()) {
                addresses.set(i, address);
            }
        }
    }

    /**
     * The address whose id is the default id, or null when there is none.
     */
    public Address getDefaultAddress() {
        // Linear search where the first match wins; for example, with ids 3 and 7 and a default of
        // 7, the second address is returned.
        for (Address address : addresses) {
            if (address.getId() == defaultAddressId) {
                return address;
            }
        }
        return null;
    }

    public String getKey() {
        return key;
    }

    public String getShopId() {
        return shopId;
    }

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

    public void setDefaultAddressId(int defaultAddressId) {
        this.defaultAddressId = defaultAddressId;
    }

    public List<String> getShips() {
        return ships;
    }

    public List<String> getPayments() {
        return payments;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Account)) return false;
        Account account = (Account) o;
        // Only shopId counts: accounts with different keys but the same shop id are equal, and two
        // accounts with null shop ids are equal too.
        return shopId != null ? shopId.equals(account.shopId) : account.shopId == null;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal shop ids give equal hashes, and a null shop id hashes to
        // 0.
        return shopId != null ? shopId.hashCode() : 0;
    }
}
