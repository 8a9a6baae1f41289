/*
 * Shows a list of option items, each row with the item's name and price. A null list is treated as
 * empty, and positions outside the list leave the row unbound. Platform settings are loaded once
 * in the constructor. saveStates and restoreStates pass a Bundle straight through to the
 * swipe-reveal ViewBinderHelper.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chauthai.swipereveallayout.ViewBinderHelper;

import java.util.List;

import org.json.JSONException;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.OptionItemsModel;
import tech.eltavel.mart.android.app.common.MVC.Model.Platform.PlatformSettings;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.R;

public class SuboptionAdapter extends RecyclerView.Adapter {

    Activity mActivity;
    private List<OptionItemsModel> itemlist;

    /**
     * The host calls saveStates and restoreStates with its Bundle, and they forward to this
     * helper.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    private static String key = "";
    private PlatformSettings platformSettings;


    public SuboptionAdapter(Activity activity, List<OptionItemsModel> items) {
        this.mActivity = activity;
        this.itemlist = items;
        try {
            // If reading the settings throws a JSONException, the stack trace is printed and
            // platformSettings stays null.
            this.platformSettings = CartHelper.getPlatformSetting(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layout) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.optionview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast cannot fail, because onCreateViewHolder only ever creates this ViewHolder type.
        ViewHolder holder1 = (ViewHolder) holder;

        // A null list or an out-of-range position skips binding, and the row keeps its previous
        // text.
        if ((itemlist != null) && (position >= 0 && position < itemlist.size())) {
            holder1.bind(itemlist.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which matches the guard in onBindViewHolder.
        return (itemlist == null) ? 0 : itemlist.size();

    }

    public void saveStates(Bundle outState) {
        binderHelper.saveStates(outState);
    }

    public void restoreStates(Bundle inState) {
        binderHelper.restoreStates(inState);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView itemNameTextView, itemPriceTextView;

        public ViewHolder(View view) {
            super(view);
            itemNameTextView = view.findViewById(R.id.itemNameTextView);
            itemPriceTextView = view.findViewById(R.id.itemPriceTextView);
        }

        public void bind(OptionItemsModel item) {
            {
                // An empty name falls back to "" so a recycled row does not show the previous
                // item's name.
                if (!CommonFunctions.isNullValue(item.getItemname())) {
                    itemNameTextView.setText(item.getItemname());
                } else {
                    itemNameTextView.setText("");
                }

                // Unlike the name, the price is set exactly as given, with no check and no
                // formatting.
                itemPriceTextView.setText(item.getItemprice());

            }
        }
    }
}
