/*
 * Keeps the logged-in accounts in the "ACCOUNT" preferences file: a JSON list of shop ids under
 * ACCOUNTS, the chosen shop id under CURRENT, and each account as Gson JSON under its own shop id.
 * autoLogin builds the single instance. That instance restores the current account or moves
 * accounts over from the "appconfig" file, then initializes Shopcart with that account's shop id,
 * so getInstance and later cart calls depend on autoLogin running first. login, reload and
 * logoutCurrent switch the in-memory key and account, update the stored ids and have Shopcart load
 * the matching shop's cart.
 */
package net.selderix.mc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mc.BuildConfig;
import net.selderix.mc.model.Account;
import net.selderix.mc.model.Address;
import net.selderix.mc.model.LoginResponse;
import net.selderix.mc.model.StartupResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {
    private Gson                gson;
    private static final String ACCOUNTS        = "ACCOUNTS";
    private static final String DEFAULT_ACCOUNT = "CURRENT";
    private static final String SP_NAME         = "ACCOUNT";
    public static final String VERSION          = "VERSION";
    private SharedPreferences   preferences;
    private static AccountManager instance;
    /**
     * Session token of the current account; isLogin treats null or empty as logged out.
     */
    private        String         key;
    private        Account        currentAccount;

    private AccountManager(Context context) {
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // preferences must be set before checkVersion, and gson before getCurrent, which parses
        // stored JSON.
        checkVersion();
        gson = new Gson();

        currentAccount = getCurrent();
        if (currentAccount != null) {
            key = currentAccount.getKey();
        } else {
            // No stored current account, so accounts are looked for in the "appconfig" file, which
            // is cleared after a successful migration so it is not repeated.
            SharedPreferences pref = context.getSharedPreferences("appconfig", Context.MODE_PRIVATE);
            String jsonArr = pref.getString("accounts", "");
            if (!jsonArr.isEmpty()) {
                try {
                    JSONArray array = new JSONArray(jsonArr);

                    if (array.length() > 0) {
                        // Index into the parsed array, read from this manager's own file and
                        // defaulting to the first account; it must be below array.length().
                        int defaultAccountIndex = preferences.getInt("default_account_id", 0);

                        List<Account> accounts    = new ArrayList<>();
                        List<String>  accountIds  = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject account     = array.getJSONObject(i);
                            String     key         = account.getString("appToken");
                            String     shopId      = account.getString("companyId");
                            int        clientId    = Integer.parseInt(account.getString("clientId"));
                            String     companyName = account.getString("companyName");
                            String     picDomain   = account.getString("picDomain");
                            // Each legacy record gets the "€" currency; clientId arrives as a
                            // string and is parsed to int.
                            Account converted = new Account(key, shopId, clientId, companyName, picDomain, "€");
                            accounts.add(converted);
                            accountIds.add(converted.getShopId());
                            // Setting each record as current lets saveCurrentAccount store it
                            // under its shop id; the real current account is picked after the
                            // loop.
                            currentAccount = converted;
                            saveCurrentAccount();
                        }

                        currentAccount = accounts.get(defaultAccountIndex);
                        key = currentAccount.getKey();
                        saveAccountIds(accountIds);
                        setDefaultAccount(currentAccount);

                        // The legacy data is cleared only after every record converted and the ids
                        // and default account were saved.
                        pref.edit().clear().apply();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A record missing a field leaves no half-migrated account current.
                    currentAccount = null;
                }
            }

        }
        // Runs on every path, with null when no account exists, so Shopcart.getInstance works once
        // autoLogin has returned.
        Shopcart.init(context, currentAccount == null ? null : currentAccount.getShopId());
    }


    /**
     * Writes the app's version code when the stored version is missing or older and changes nothing
     * else; no stored data is converted.
     */
    public void checkVersion() {
        int code = preferences.getInt(VERSION, -1);
        if (code == -1) {
            preferences.edit().putInt(VERSION, BuildConfig.VERSION_CODE).apply();
        } else if (code < BuildConfig.VERSION_CODE) {
            preferences.edit().putInt(VERSION, BuildConfig.VERSION_CODE).apply();
        }
    }


    /**
     * Each call replaces the earlier instance, re-reading storage and re-creating the Shopcart
     * instance.
     */
    public static AccountManager autoLogin(Context context) {
        return instance = new AccountManager(context);
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("account manager is not initialize");
        }
        return instance;
    }


    public boolean isLogin() {
        return !TextUtils.isEmpty(key);
    }

    /**
     * Falls back to the shop id stored under CURRENT; Gson yields null for the empty default, so
     * with nothing stored the result is null.
     */
    public Account getCurrent() {
        if (currentAccount != null) {
            return currentAccount;
        }
        String shopId = preferences.getString(DEFAULT_ACCOUNT, "");
        return getAccountById(shopId);
    }

    /**
     * Requires a current account. With accounts left it switches to the last id in the list and
     * returns false; with none left it clears the whole file, VERSION included, and returns true.
     */
    public boolean logoutCurrent() {
        List<String> ids = getAccountIds();
        ids.remove(currentAccount.getShopId());
        saveAccountIds(ids);
        preferences.edit().remove(currentAccount.getShopId()).apply();
        boolean logout;
        if (ids.isEmpty()) {
            preferences.edit().clear().apply();
            logout = true;
        } else {
            reload(getAccountById(ids.get(ids.size() - 1)));
            logout = false;
        }
        return logout;
    }

    /**
     * Always sets key and the in-memory account from the response. Only a new shop id is stored,
     * made default and given its cart, and then true is returned; for an id already listed it
     * returns false and writes nothing.
     */
    public boolean login(LoginResponse response) {
        key = response.getKey();
        currentAccount = Account.create(response);
        List<String> accountIds = getAccountIds();
        boolean      add;
        if (accountIds.contains(currentAccount.getShopId())) {
            add = false;
        } else {
            accountIds.add(currentAccount.getShopId());
            saveAccountIds(accountIds);
            saveCurrentAccount();
            setDefaultAccount(currentAccount);
            Shopcart.getInstance().reload(currentAccount.getShopId());
            add = true;
        }
        return add;
    }

    /**
     * Requires a current account; the refreshed data is written back under its shop id.
     */
    public void onStartup(StartupResponse response) {
        currentAccount.refresh(response);
        saveCurrentAccount();
    }

    /**
     * Makes the given account current and default without adding its id to ACCOUNTS.
     */
    public void reload(Account account) {
        key = account.getKey();
        currentAccount = account;
        setDefaultAccount(currentAccount);
        //刷新购物车
        Shopcart.getInstance().reload(currentAccount.getShopId());
    }

    /**
     * The new address also becomes the default, and both are persisted with the account.
     */
    public void addAddress(Address address) {
        currentAccount.getAddresses().add(address);
        currentAccount.setDefaultAddressId(address.getId());
        saveCurrentAccount();
    }

    public void editAddress(Address address) {
        currentAccount.addressChange(address);
        saveCurrentAccount();
    }

    /**
     * Changes only the in-memory account; the value reaches storage on the next save from
     * addAddress, editAddress or onStartup.
     */
    public void setDefaultAddress(int id) {
        currentAccount.setDefaultAddressId(id);
    }

    public String getKey() {
        return key;
    }

    /**
     * No-op without a current account; otherwise overwrites the JSON stored under its shop id.
     */
    private void saveCurrentAccount() {
        if (currentAccount != null) {
            preferences.edit().putString(currentAccount.getShopId(), gson.toJson(currentAccount)).apply();
        }
    }

    /**
     * Follows the order of ACCOUNTS and skips ids whose stored JSON is missing.
     */
    public List<Account> getAccounts() {
        List<Account> list = new ArrayList<Account>();
        for (String shopId : getAccountIds()) {
            Account account = getAccountById(shopId);
            if (account != null) {
                list.add(account);
            }
        }
        return list;
    }

    private void setDefaultAccount(Account account) {
        preferences.edit().putString(DEFAULT_ACCOUNT, account.getShopId()).apply();
    }

    private void saveAccountIds(List<String> accounts) {
        preferences.edit().putString(ACCOUNTS, gson.toJson(accounts)).apply();
    }

    /**
     * Returns a fresh mutable list, empty when nothing is stored, so callers may add or remove ids
     * and then save it.
     */
    private List<String> getAccountIds() {
        String ids = preferences.getString(ACCOUNTS, "");
        List<String> idlist = null;
        if (!TextUtils.isEmpty(ids)) {
            idlist = gson.fromJson(ids, new TypeToken<List<String>>() {
            }.getType());
        }
        if (idlist == null) {
            idlist = new ArrayList<>();
        }
        return idlist;
    }

    private Account getAccountById(String shopId) {
        String json = preferences.getString(shopId, "");
        return gson.fromJson(json, Account.class);
    }

}
