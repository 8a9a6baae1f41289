/*
 * Lists catalog sections by name so one can be picked in EditItemScreen, one setion_item_view row
 * per Catalog. Tapping a row writes straight into EditItemScreen's static fields. It hides the
 * menu list, stores the catalog id and name, marks the menu closed and puts the name into
 * item_menu_spinner. filterList swaps in a different list and rebinds.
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

import tech.eltavel.mart.android.app.common.MVC.Model.Catalog.Catalog;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.EditItemScreen;
import tech.eltavel.mart.android.app.partner.R;

public class MenuAdapter extends RecyclerView.Adapter {
    private Activity mActivity;
    private ArrayList<Catalog> itemlist;

    public MenuAdapter(Activity mActivity, ArrayList<Catalog> itemlist) {
        this.mActivity = mActivity;
        this.itemlist = itemlist;
    }

    /**
     * Replaces the list reference rather than copying it, then notifyDataSetChanged rebinds every
     * row from the new list.
     */
    public void filterList(ArrayList<Catalog> filterList){
        this.itemlist=filterList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setion_item_view,parent,false);
        return new ViewItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewItem){
            ViewItem view = (ViewItem)holder;
            Catalog catalog = itemlist.get(position);
            view.section_name_tv.setText(catalog.getName());
            view.complete_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditItemScreen.menu_recyclerview.setVisibility(View.GONE);
                    // The static fields are written before the name is shown, so they already hold
                    // the picked catalog when the text changes.
                    EditItemScreen.catalog_id=catalog.getCatalog_id();
                    EditItemScreen.catalog_name=catalog.getName();
                    EditItemScreen.isMenuOpen=false;
                    EditItemScreen.item_menu_spinner.setText(catalog.getName());
                    // length() is the length of the name just written, so the cursor lands after
                    // its last character.
                    EditItemScreen.item_menu_spinner.setSelection(EditItemScreen.item_menu_spinner.length());

                }
            });

            // Only the last row hides view1, so with 4 sections only position 3 hides it. Both
            // branches set visibility because a recycled row may come from the last position.
            if (position == itemlist.size()-1){
                view.view1.setVisibility(View.GONE);
            }
            else {
                view.view1.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemlist.size();
    }

    /**
     * Non-static inner class; view1 is the view hidden on the last row in onBindViewHolder.
     */
    public class ViewItem extends RecyclerView.ViewHolder{
        TextView section_name_tv;RelativeLayout complete_view;
        View view1;
        public ViewItem(View itemView) {
            super(itemView);
            section_name_tv = itemView.findViewById(R.id.section_item_name);
            complete_view = itemView.findViewById(R.id.complete_view);
            view1 = itemView.findViewById(R.id.view1);
        }
    }
}
