/*
 * Backs a list view of categories. Count, items and row ids come straight from the given list, and
 * each row is one inflated TextView that is reused when the list recycles it.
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
import net.selderix.mc.model.Category;

/**
 * One row per category, showing its name.
 */
public class CategoryAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * Kept by reference, not copied, so a caller that changes the list must call
     * notifyDataSetChanged.
     */
    List<Category> categories;

    public CategoryAdapter(Context context, List<Category> categories) {
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Category getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the category's own id rather than its position, so a row keeps its id if the order
        // changes.
        return categories.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.category_list_item, parent, false);
        }
        ((TextView) convertView).setText(categories.get(position).getName());
        return convertView;
    }
}
