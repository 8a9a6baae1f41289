/*
 * Renders a list of Catalog entries as toggle rows, where at most one row counts as chosen; the
 * choice is tracked by the static selected_position. Each getView builds a fresh row, sets its
 * toggle and title colour from selected_position, and then enables or greys out
 * EditItemScreen.nextButton. Toggling a row either writes the chosen catalog into EditItemScreen's
 * static fields and catalogItem or clears them on uncheck. After that, notifyDataSetChanged
 * redraws all rows so only the new choice stays checked.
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

import tech.eltavel.mart.android.app.common.MVC.Model.Catalog.Catalog;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.EditItemScreen;
import tech.eltavel.mart.android.app.partner.R;

public class ItemCatalogAdapter extends ArrayAdapter<Catalog> {
    Activity mActivity;
    LayoutInflater inflater;
    /**
     * Index of the chosen row, with -1 meaning none. Because it is static, every instance of this
     * adapter shares it, and it keeps its value when a new adapter is created.
     */
    public static int selected_position = -1;
    public static String selected_Item_Catalog_id = "";
    List<Catalog> data;

    public ItemCatalogAdapter(Activity activity_context, int resource, List<Catalog> data) {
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
        // The checked state is set here, before the listener is attached further down, so this
        // setChecked call does not fire onCheckedChanged.
        if (selected_position == position) {
            holder.toggleButton.setChecked(true);
            holder.title.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        } else {
            holder.toggleButton.setChecked(false);
            holder.title.setTextColor(ContextCompat.getColor(mActivity, R.color.text_dark_gray));
        }

        // Every row redraw also recomputes nextButton. It is enabled and yellow if a new section
        // name has been typed or a catalog is chosen, and otherwise disabled and gray; for
        // example, empty text with catalog_id 0 gives a disabled button.
        if (EditItemScreen.newSectionEditText.length()>0)
        {
            EditItemScreen.nextButton.setEnabled(true);
            EditItemScreen.nextButton.setBackgroundResource(R.drawable.rounded_yellow);
        }
        else
        {
            if(EditItemScreen.catalog_id>0)
            {
                EditItemScreen.nextButton.setEnabled(true);
                EditItemScreen.nextButton.setBackgroundResource(R.drawable.rounded_yellow);
            }
            else
            {
                EditItemScreen.nextButton.setEnabled(false);
                EditItemScreen.nextButton.setBackgroundResource(R.drawable.gray_rounded);
            }

        }

        holder.title.setText(data.get(position).getName());
        holder.toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checking copies the catalog's id and name into EditItemScreen and also uses the
                // name as section_name. Unchecking resets catalog_id to 0 and catalog_name to
                // empty, but leaves section_name and catalogItem as they were.
                if (isChecked) {
                    EditItemScreen.catalog_id=data.get(position).getCatalog_id();
                    EditItemScreen.catalog_name=data.get(position).getName();
                    EditItemScreen.section_name = data.get(position).getName();
                    selected_position = position;
                    EditItemScreen.catalogItem.setCatalog_id(data.get(position).getCatalog_id());
                } else {
                    EditItemScreen.catalog_id=0;
                    EditItemScreen.catalog_name="";
                    selected_position = -1;

                }
                // Redrawing all rows unchecks the previously chosen row and reruns the nextButton
                // check against the new catalog_id.
                notifyDataSetChanged();
            }
        });

        return rowView;
    }

    /**
     * Returns the number of rows in data, whether or not any row is checked.
     */
    public int getSelectedCount() {
        return data.size();
    }
}
