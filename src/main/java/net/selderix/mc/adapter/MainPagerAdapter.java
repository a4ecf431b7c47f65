/*
 * Supplies the four pages of the main tabbed screen in a fixed order: shop, cart, history and
 * info. The typed getters read the fragments array by fixed index, and because instantiateItem
 * writes back into that array they reach the fragment the pager attached. Page titles are icon
 * strings chosen by position.
 */
package net.selderix.mc.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import net.selderix.mc.R;
import net.selderix.mc.fragment.HistoryFragment;
import net.selderix.mc.fragment.InfoFragment;
import net.selderix.mc.fragment.MainFragment;
import net.selderix.mc.fragment.ShopcartFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * These constants are string resource ids, not positions; getPageTitle maps positions 0 to 3
     * onto them.
     */
    public static final int TAB_CART = R.string.icon_cart;
    public static final int TAB_INFO = R.string.icon_info;
    public static final int TAB_HISTORY = R.string.icon_history;
    public static final int TAB_MAIN = R.string.icon_shop;
    Context context;

    /**
     * The fragments are made once with the adapter and always returned from getItem rather than
     * created there; instantiateItem puts in the ones the pager shows, which after a recreation
     * are the restored ones.
     */
    Fragment[] fragments = {
            MainFragment.newInstance(),
            ShopcartFragment.newInstance(),
            HistoryFragment.newInstance(),
            InfoFragment.newInstance()};

    public MainPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // If a getter runs before the pager has instantiated that position, it returns the
        // instance made with the adapter, which may not be the one on screen.
        fragments[position] = (Fragment) super.instantiateItem(container, position);
        return fragments[position];
    }

    /**
     * Each index must match the array order, since reordering the fragments would make these casts
     * throw ClassCastException.
     */
    public MainFragment getMainFragment() {
        return (MainFragment) getItem(0);
    }

    public ShopcartFragment getCartFragment() {
        return (ShopcartFragment) getItem(1);
    }

    public HistoryFragment getHistoryFragment() {
        return (HistoryFragment) getItem(2);
    }

    public InfoFragment getInfoFragment() {
        return (InfoFragment) getItem(3);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 3 give an empty title.
        String title = "";
        switch (position) {
            case 0:
                title = context.getResources().getString(TAB_MAIN);
                break;
            case 1:
                title = context.getResources().getString(TAB_CART);
                break;
            case 2:
                title = context.getResources().getString(TAB_HISTORY);
                break;
            case 3:
                title = context.getResources().getString(TAB_INFO);
                break;
        }
        return title;
    }
}
