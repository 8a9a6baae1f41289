/*
 * Lists catalog sections in a RecyclerView. Each row shows a section name above its own nested
 * vertical RecyclerView of that section's catalog items, which an ItemListAdapter drives. Rows are
 * read straight from the given list, so its size and order decide what is shown.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tech.eltavel.mart.android.app.partner.MVC.Model.CatalogItemWithHeader;
import tech.eltavel.mart.android.app.partner.R;

public class MenuItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Activity mActivity;
    private ArrayList<CatalogItemWithHeader> data;

    /**
     * Static, so every instance shares it; each constructor call replaces it with a new empty
     * list.
     */
    public static List<String> conimantes;

    /***********
     * Create adapter and set data
     *
     * mainData - data set
     *
     */
    public MenuItemAdapter(Activity context, ArrayList<CatalogItemWithHeader> mainData) {

        // The list is kept by reference, not copied, so later changes to it reach the rows once
        // the adapter is notified.
        mActivity = context;
        data = mainData;
        conimantes = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_view, parent, false);
        return new Findholder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof Findholder) {
            Findholder findholder = (Findholder) holder;

            CatalogItemWithHeader item = data.get(position);
            findholder.itemNameTextView.setText(item.getName());

            // A new layout manager and ItemListAdapter are built on every bind, because a recycled
            // holder may last have shown another section. setHasFixedSize tells the nested list
            // that its own bounds don't change with its contents.
            LinearLayoutManager itemlinearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
            findholder.itemrecyclerview.setLayoutManager(itemlinearLayoutManager);
            findholder.itemrecyclerview.setHasFixedSize(true);
            ItemListAdapter itemListAdapter = new ItemListAdapter(mActivity, item.getCatalogItems());
            findholder.itemrecyclerview.setAdapter(itemListAdapter);

        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the section title view and the nested list from item_row_view, so a bind does not
     * search the view tree again.
     */
    public static class Findholder extends RecyclerView.ViewHolder {
        TextView itemNameTextView;

        RecyclerView itemrecyclerview;

        public Findholder(View itemView) {
            super(itemView);
            itemNameTextView = (TextView) itemView.findViewById(R.id.section_name_tv);

            itemrecyclerview = (RecyclerView) itemView.findViewById(R.id.itemrecyclerview);
            
        }
    }


}
