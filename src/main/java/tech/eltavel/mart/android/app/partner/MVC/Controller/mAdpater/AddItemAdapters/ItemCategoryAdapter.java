/*
 * Renders a list of StoreCatalogSection entries as toggle rows, one of which may be chosen; the
 * choice is tracked by the static selected_position. Each getView inflates a new row, sets the
 * toggle and title colour from selected_position, and then enables or greys out
 * EditItemScreen.nextButton based on the typed section name or section_id. Checking a row stores
 * its section id and name both in EditItemScreen's static fields and in catalogItem. Unchecking
 * resets all four and sets selected_position back to -1, and notifyDataSetChanged redraws every
 * row so only the current choice stays checked.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater.AddItemAdapters;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;

import tech.eltavel.mart.android.app.common.MVC.Model.Store.StoreCatalogSection;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.EditItemScreen;
import tech.eltavel.mart.android.app.partner.R;

public class ItemCategoryAdapter extends ArrayAdapter<StoreCatalogSection> {
    Activity mActivity;
    LayoutInflater inflater;
    /**
     * Static, so every instance of this adapter shares the chosen index, which is kept apart from
     * ItemCatalogAdapter's own selected_position; -1 means no row is chosen.
     */
    public static int selected_position = -1;
    public static String selected_Item_Catalog_id = "";
    List<StoreCatalogSection> data;

    public ItemCategoryAdapter(Activity activity_context, int resource, List<StoreCatalogSection> data) {
        super(activity_context, resource, data);
        this.mActivity = activity_context;
        inflater = LayoutInflater.from(activity_context);
        this.data = data;
    }

    public class ViewHolder {
        TextView title;
        ToggleButton toggleButton;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        final View rowView = inflater.inflate(R.layout.row_item_category, parent, false);
        holder.title = (TextView) rowView.findViewById(R.id.nameTextView);
        holder.toggleButton = (ToggleButton) rowView.findViewById(R.id.toggleBtn);
        // The checked state is set before the listener is attached further down, so setChecked
        // here does not fire onCheckedChanged.
        if (selected_position == position) {
            holder.toggleButton.setChecked(true);
            holder.title.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        } else {
            holder.toggleButton.setChecked(false);
            holder.title.setTextColor(ContextCompat.getColor(mActivity, R.color.text_dark_gray));
        }

        // nextButton is enabled when a new section name has been typed or section_id is above
        // zero. With empty text and section_id 0 it is disabled and gray.
        if (EditItemScreen.newSectionEditText.length() > 0) {
            EditItemScreen.nextButton.setEnabled(true);
            EditItemScreen.nextButton.setBackgroundResource(R.drawable.rounded_yellow);
        } else {
            if (EditItemScreen.section_id > 0) {
                EditItemScreen.nextButton.setEnabled(true);
                EditItemScreen.nextButton.setBackgroundResource(R.drawable.rounded_yellow);
            } else {
                EditItemScreen.nextButton.setEnabled(false);
                EditItemScreen.nextButton.setBackgroundResource(R.drawable.gray_rounded);
            }

        }

        holder.title.setText(data.get(position).getName());
        holder.toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // When checked, the section id and name go to EditItemScreen and catalogItem
                // alike, so both hold the same chosen section.
                if (isChecked) {
                    EditItemScreen.section_id = data.get(position).getStore_catalog_section_id();
                    EditItemScreen.section_name = data.get(position).getName();
                    EditItemScreen.catalogItem.setStore_catalog_section_id(data.get(position).getStore_catalog_section_id());
                    EditItemScreen.catalogItem.setStore_catalog_section_name(data.get(position).getName());
                    selected_position = position;
                } else {
                    // When unchecked, the id falls back to 0 in both places, while the name
                    // becomes empty in EditItemScreen but null in catalogItem.
                    EditItemScreen.section_id = 0;
                    EditItemScreen.section_name = "";
                    EditItemScreen.catalogItem.setStore_catalog_section_id(0);
                    EditItemScreen.catalogItem.setStore_catalog_section_name(null);
                    selected_position = -1;

                }
                // Redraws every row so the old choice unchecks and nextButton reflects the new
                // section_id.
                notifyDataSetChanged();
            }
        });

        return rowView;
    }

    /**
     * Counts all rows in data, not only the checked ones.
     */
    public int getSelectedCount() {
        return data.size();
    }
}
