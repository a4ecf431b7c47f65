/*
 * Shows the current shop's order history in a RecyclerView. onCreateView binds the views, attaches
 * the HistoryPresenter made in onCreate, wires one order list into the adapter and starts the
 * first load. The presenter answers through onHistoryLoad or onLoadFailed. onDestroyView detaches
 * the presenter and unbinds the views, and the next onCreateView attaches it again.
 */
package net.selderix.mc.fragment;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mc.R;
import net.selderix.mc.adapter.HistoryOrderAdapter;
import net.selderix.mc.model.OrderHistoryResponse;

/**
 * The current shop's past orders, loaded by HistoryPresenter.
 */
public class HistoryFragment extends Fragment {
    @Bind(R.id.list)
    RecyclerView list;

    /**
     * Shared with the adapter, so it is cleared and refilled, never replaced.
     */
    List<OrderHistoryResponse.HistoryOrder> orders;
    HistoryOrderAdapter adapter;

    /**
     * Made once per fragment in onCreate but attached once per view, so it outlives the view being
     * rebuilt.
     */
    HistoryPresenter presenter;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    public HistoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new HistoryPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        ButterKnife.bind(this, view);
        // Must come before loadHistory, which asserts that a fragment is attached.
        presenter.attach(this);

        // A new list for each new view, handed to the adapter on the next line.
        orders = new ArrayList<>();
        adapter = new HistoryOrderAdapter(getContext(), orders, null);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);

        presenter.loadHistory();
        return view;
    }

    /**
     * Empties the list first, so another shop's orders are not shown while the new ones load.
     */
    public void refresh() {
        orders.clear();
        adapter.notifyDataSetChanged();
        presenter.loadHistory();
    }

    public void onHistoryLoad(List<OrderHistoryResponse.HistoryOrder> list) {
        // Replaces the contents instead of appending, so loading again does not duplicate orders.
        orders.clear();
        orders.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void onLoadFailed(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void onLoadFailed(@StringRes int id) {
        // Turns a string resource from the presenter's error cases into text.
        onLoadFailed(getResources().getString(id));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching cancels a running load, so no answer reaches the views that are unbound next.
        presenter.detach();
        ButterKnife.unbind(this);
    }
}
