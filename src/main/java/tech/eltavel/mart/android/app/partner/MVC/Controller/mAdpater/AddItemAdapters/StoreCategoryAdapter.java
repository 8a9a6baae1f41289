/*
 * Renders Item_categories as toggle rows with one optional choice, whose index is kept per adapter
 * instance. getView builds a fresh row, marks it from selected_position, and enables
 * EditItemScreen.nextButton only when dish_id is not "0". Checking a row stores its item category
 * id as a string in dish_id, its name in dish_name and the id in catalogItem; unchecking restores
 * "0", empty and 0. notifyDataSetChanged then redraws all rows.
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

import tech.eltavel.mart.android.app.common.MVC.Model.Catalog.Item_categories;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.EditItemScreen;
import tech.eltavel.mart.android.app.partner.R;

public class StoreCategoryAdapter extends ArrayAdapter<Item_categories> {
    Activity mActivity;
    LayoutInflater inflater;

    /**
     * Unlike the other two adapters, this index is an instance field, so a new
     * StoreCategoryAdapter starts with no row checked.
     */
    int selected_position = -1;
    public static String selected_Item_Catalog_id = "";
    List<Item_categories> data;

    public StoreCategoryAdapter(Activity activity_context, int resource, List<Item_categories> data) {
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

        // Set before the listener is attached, so it does not trigger onCheckedChanged.
        if (selected_position == position) {
            holder.toggleButton.setChecked(true);
            holder.title.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        } else {
            holder.toggleButton.setChecked(false);
            holder.title.setTextColor(ContextCompat.getColor(mActivity, R.color.text_dark_gray));
        }

        // dish_id is a string in which "0" means no category, and the comparison ignores case. For
        // example, "12" enables the yellow button while "0" disables it; typed text is not
        // considered here.
        if (!EditItemScreen.dish_id.equalsIgnoreCase("0"))
        {
            EditItemScreen.nextButton.setEnabled(true);
            EditItemScreen.nextButton.setBackgroundResource(R.drawable.rounded_yellow);
        }
        else
        {
            EditItemScreen.nextButton.setEnabled(false);
            EditItemScreen.nextButton.setBackgroundResource(R.drawable.gray_rounded);
        }

        holder.title.setText(data.get(position).getName());
        holder.toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // The int id is stored as its decimal string so the button check above can
                    // compare it with "0".
                    EditItemScreen.dish_id=String.valueOf(data.get(position).getItem_category_id());
                    EditItemScreen.dish_name = data.get(position).getName();
                    EditItemScreen.catalogItem.setItem_category_id(data.get(position).getItem_category_id());
                    selected_position = position;
                } else {
                    // Resets all three values to the nothing-chosen state that the button check
                    // relies on.
                    EditItemScreen.catalogItem.setItem_category_id(0);
                    EditItemScreen.dish_id="0";
                    EditItemScreen.dish_name="";
                    selected_position = -1;

                }
                notifyDataSetChanged();
            }
        });

        return rowView;
    }

    /**
     * Counts all rows in data, not only the checked one.
     */
    public int getSelectedCount() {
        return data.size();
    }
}
