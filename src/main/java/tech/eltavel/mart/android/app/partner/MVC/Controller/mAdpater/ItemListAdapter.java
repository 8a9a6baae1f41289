/*
 * Shows a store's catalog items, one single_item_row per CatalogItem, each with a name, a
 * bracketed price, an on/off status toggle and an edit button. A status of 1 shows the toggle on
 * and any other value shows it off. Toggling calls updateCatalogItem on the host activity with the
 * item's store catalog item id, this adapter and either 1 or 0. The edit button saves the item as
 * JSON through SharedPrefrencesHelper and opens EditItemScreen with the extra key set to 'edit'.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import tech.eltavel.mart.android.app.common.MVC.Model.Catalog.CatalogItem;
import tech.eltavel.mart.android.app.partner.MVC.Controller.SharedPrefrencesHelper;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.EditItemScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.MenuScreen;
import tech.eltavel.mart.android.app.partner.R;

public class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity mActivity;
    private List<CatalogItem> data;
    /**
     * Static and shared by every instance; each constructor call resets it to an empty list.
     */
    public static List<String> conimantes;
    /**
     * Static, and set to the toggled item's id just before updateCatalogItem runs, so it holds the
     * id of the item toggled most recently.
     */
    public static int catalog_item_id;

    public ItemListAdapter(Activity mActivity, List<CatalogItem> data) {
        this.mActivity = mActivity;
        this.data = data;
        conimantes=new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_row,parent,false);
        return new Findholder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Findholder){
            Findholder view = (Findholder)holder;
            CatalogItem catalogItem = data.get(position);
            view.itemNameTextView.setText(catalogItem.getName());

            // Detach the recycled row's listener so binding does not trigger an update
            view.statusToggleBtn.setOnCheckedChangeListener(null);
            if (catalogItem.getStatus()==1){
                view.statusToggleBtn.setChecked(true);
            }
            else {
                view.statusToggleBtn.setChecked(false);
            }
            // The price is wrapped in brackets, so a price of 25 shows as '(25)'.
            view.priceTextView.setText("("+ String.valueOf(catalogItem.getPrice())+")");


            view.statusToggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    catalog_item_id =data.get(position).getStore_catalog_item_id();
                    // buttonView.isChecked() matches isChecked here: checked sends status 1 and
                    // unchecked sends 0. The cast means the adapter must be built with a
                    // MenuScreen activity.
                    if (buttonView.isChecked() ){
                        ((MenuScreen)mActivity).updateCatalogItem(data.get(position).getStore_catalog_item_id(),
                                ItemListAdapter.this,1);
                    }
                    else {
                        ((MenuScreen)mActivity).updateCatalogItem(data.get(position).getStore_catalog_item_id(),
                                ItemListAdapter.this,0);
                    }
                }
            });

            view.editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CatalogItem item = data.get(position);
                    // The whole item is serialized with Gson and saved, so it passes through
                    // shared preferences rather than the Intent; only the 'edit' flag goes as an
                    // extra.
                    SharedPrefrencesHelper.setCurrentItem(new Gson().toJson(item),mActivity);
                    mActivity.startActivity(new Intent(mActivity, EditItemScreen.class).
                            putExtra("key","edit"));
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's views once per inflated row.
     */
    public static class Findholder extends RecyclerView.ViewHolder {
        TextView itemNameTextView,priceTextView;
        ToggleButton statusToggleBtn;
        ImageView editBtn;
        public Findholder(View itemView) {
            super(itemView);
            itemNameTextView = itemView.findViewById(R.id.itemNameTextView);
            statusToggleBtn = itemView.findViewById(R.id.statusToggleBtn);
            editBtn = itemView.findViewById(R.id.editBtn);
            priceTextView = itemView.findViewById(R.id.priceTextView);

        }
    }

}
