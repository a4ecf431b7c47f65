/*
 * Lists the saved accounts in a list view, one row per account showing its company name and a
 * mark. Each row is marked by comparing its account with AccountManager's current one through
 * Account.equals, which matches by shop id only.
 */
package net.selderix.mc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.selderix.mc.R;
import net.selderix.mc.model.Account;
import net.selderix.mc.util.AccountManager;

/**
 * The saved shops by company name; the current one is marked.
 */
public class ShopAdapter extends BaseAdapter {
    LayoutInflater inflater;
    List<Account> accounts;

    public ShopAdapter(Context context, List<Account> accounts) {
        this.inflater = LayoutInflater.from(context);
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Account getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id because the account has no numeric id here. Ids shift if the
        // list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so both the name and the mark are set on every call; otherwise a
        // recycled row could keep a stale mark.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shop_list_item, parent, false);
        }
        Account account = accounts.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(account.getCompanyName());
        convertView.findViewById(R.id.ic_select).setVisibility(
                account.equals(AccountManager.getInstance().getCurrent()) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
