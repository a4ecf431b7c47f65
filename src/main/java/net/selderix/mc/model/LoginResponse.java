/*
 * Server answer to a login: the key and shop id that identify the account, the client id, and the
 * shop's display data: company name, picture domain and symbol.
 */
package net.selderix.mc.model;

public class LoginResponse extends Response {
    String key;
    String shopId;
    int    clientId;
    String companyName;
    String picDomain;
    String symbol;

    public String getKey() {
        return key;
    }

    public String getShopId() {
        return shopId;
    }

    public int getClientId() {
        return clientId;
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
}
