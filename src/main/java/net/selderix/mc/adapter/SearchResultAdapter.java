/*
 * Lists product search results in a RecyclerView, one text row per SearchItem showing its
 * item_ref. Only the text view is clickable. It carries the row position as its tag, and one
 * shared listener receives the clicks from every row.
 */
package net.selderix.mc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import net.selderix.mc.R;
import net.selderix.mc.model.ProductSearchResponse;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.Holder> {

    Context context;
    LayoutInflater inflater;
    List<ProductSearchResponse.SearchItem> itemList;
    View.OnClickListener listener;

    public SearchResultAdapter(Context context, List<ProductSearchResponse.SearchItem> itemList, View.OnClickListener listener) {
        this.context = context;
        this.itemList = itemList;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.search_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ProductSearchResponse.SearchItem item = itemList.get(position);
        holder.text.setText(item.getItem_ref());
        // The tag is the position at bind time and is meant for looking up itemList entries, so
        // the list must not change without a matching notify call, or the tags will point at the
        // wrong items.
        holder.text.setTag(position);
        holder.text.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows, and a null list throws here.
        return itemList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.text)
        TextView text;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
