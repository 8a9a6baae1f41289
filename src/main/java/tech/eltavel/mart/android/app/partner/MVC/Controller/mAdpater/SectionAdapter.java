/*
 * Lists a store's catalog sections by name so one can be picked on the item edit screen. A tap
 * writes the section's ID and name into static fields of EditItemScreen, hides that screen's
 * section list and puts the name into its section field. The adapter and the screen therefore
 * share state through those statics. filterList swaps in another list and redraws all rows.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tech.eltavel.mart.android.app.common.MVC.Model.Store.StoreCatalogSection;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.EditItemScreen;
import tech.eltavel.mart.android.app.partner.R;

public class SectionAdapter extends RecyclerView.Adapter {
    private Activity mActivity;
    private ArrayList<StoreCatalogSection> itemlist;

    public SectionAdapter(Activity mActivity, ArrayList<StoreCatalogSection> itemlist) {
        this.mActivity = mActivity;
        this.itemlist = itemlist;
    }

    /**
     * Replaces the shown list with the given reference, not a copy, and redraws all rows; later
     * getItemCount and bind calls use the new list.
     */
    public void filterList(ArrayList<StoreCatalogSection> filteredList) {
        itemlist = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setion_item_view, parent, false);
        return new ViewItem(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ViewItem) {
            final ViewItem item = (ViewItem) viewHolder;
            final StoreCatalogSection section = itemlist.get(position);
            item.section_name_tv.setText(section.getName());
            // The listener captures this row's section, so the values written on tap come from the
            // section bound here.
            item.complete_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditItemScreen.section_recyclerview.setVisibility(View.GONE);
                    EditItemScreen.section_id = section.getStore_catalog_section_id();
                    EditItemScreen.isSectionOpen = false;
                    EditItemScreen.section_name = section.getName();
                    EditItemScreen.item_section_spinner.setText(section.getName());
                    // Moves the cursor to the end of the text just set.
                    EditItemScreen.item_section_spinner.setSelection(EditItemScreen.item_section_spinner.length());
                }
            });
            // view1 is hidden on the last row only. It is set in both branches because recycled
            // holders keep the visibility from their earlier row.
            if (position == itemlist.size() - 1) {
                item.view1.setVisibility(View.GONE);
            } else {
                item.view1.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public int getItemCount() {
        return itemlist.size();
    }


    public class ViewItem extends RecyclerView.ViewHolder {
        TextView section_name_tv;
        RelativeLayout complete_view;
        View view1;

        public ViewItem(final View itemView) {
            super(itemView);
            section_name_tv = (TextView) itemView.findViewById(R.id.section_item_name);
            complete_view = (RelativeLayout) itemView.findViewById(R.id.complete_view);
            view1 = (View) itemView.findViewById(R.id.view1);

        }

    }

}
