/*
 * Binds a list of order items into cart rows inflated from row_items, one ViewHolder per row. The
 * constructor stores the activity, the list and a mode key, and loads platform settings through
 * CartHelper; their currency symbol prefixes the size price and the item total. onBindViewHolder
 * passes the item at a position to ViewHolder.bind, which fills the name, instructions, size,
 * quantity and options. In "add" mode the row shows quantity controls and a delete view and lists
 * options as inflated rows; in any other mode it shows a read-only quantity and lists options
 * through a nested SuboptionAdapter. Options are first regrouped by CartHelper.customizeOptionList
 * using the item quantity.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.List;

import org.json.JSONException;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.OptionItemsModel;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.OrderItem;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.OrderItemOption;
import tech.eltavel.mart.android.app.common.MVC.Model.Order.OrderItemSize;
import tech.eltavel.mart.android.app.common.MVC.Model.Platform.PlatformSettings;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.R;

public class CartItemsAdapter extends RecyclerView.Adapter {
    /**
     * May be null: getItemCount then reports 0 and onBindViewHolder binds nothing.
     */
    private List<OrderItem> itemlist;
    Activity mActivity;
    private PlatformSettings platformSettings;
    /**
     * The key this adapter was constructed with; each adapter binds in its own mode.
     */
    private String key="";
    /**
     * Static, so it is shared by every CartItemsAdapter instance; registering a listener on one
     * adapter replaces it for all of them.
     */
    static OnItemClickListener clickListener;
    /**
     * The key is compared case-insensitively against "add" on every bind, so any other value gives
     * the read-only layout.
     */
    public CartItemsAdapter(Activity activity, List<OrderItem> list,String getkey){
        mActivity=activity;
        this.itemlist=list;
        key=getkey;
        // A JSONException from CartHelper is only printed and construction continues.
        try {
             platformSettings= CartHelper.getPlatformSetting(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_items, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(v);
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder pHolder = (ViewHolder) holder;
        // If the list is null or the position is out of range, the holder is not rebound and keeps
        // whatever it showed last.
        if (itemlist != null && position >= 0 && position < itemlist.size())
        {
            pHolder.bind(itemlist.get(position),mActivity);
        }
    }
    @Override
    public int getItemCount() {
        if(itemlist==null)
            return 0;
        return itemlist.size();
    }
    /**
     * Implementations may throw these checked exceptions, so any caller of onItemClick must catch
     * or declare them.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException, KeyManagementException;
    }
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.clickListener = mItemClickListener;
    }
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView  quantity_text,itemNameTextView,itemsizeTextView,itemspecialTextView,itemsizePriceTextView,itemPriceTextView,quantityEditetext,itemdeleteTextView;
        private LinearLayout custonmlinear,option_layout;
        private RelativeLayout  complete_view,quantiy_layout;
         private ImageView plus_btn,mius_btn;
         private RecyclerView optionrecyclerview;
        public ViewHolder(View itemView) {
            super(itemView);
            itemdeleteTextView=(TextView) itemView.findViewById(R.id.itemdeleteTextView);
            quantityEditetext=(TextView) itemView.findViewById(R.id.quantityEditetext);
            itemNameTextView=(TextView) itemView.findViewById(R.id.itemNameTextView);
            itemPriceTextView=(TextView) itemView.findViewById(R.id.itemPriceTextView);
            quantity_text=(TextView) itemView.findViewById(R.id.quantity_text);
            complete_view=(RelativeLayout) itemView.findViewById(R.id.complete_view);
            quantiy_layout=(RelativeLayout) itemView.findViewById(R.id.quantiy_layout);
            itemsizeTextView=(TextView) itemView.findViewById(R.id.itemsizeTextView);
            itemsizePriceTextView=(TextView) itemView.findViewById(R.id.itemsizePriceTextView);
            itemspecialTextView=(TextView) itemView.findViewById(R.id.itemspecialTextView);
            custonmlinear=(LinearLayout) itemView.findViewById(R.id.custonmlinear);
            option_layout=(LinearLayout) itemView.findViewById(R.id.option_layout);

            //Increment & decrement buttons
            plus_btn=(ImageView) itemView.findViewById(R.id.plus_btn);
            mius_btn=(ImageView) itemView.findViewById(R.id.mius_btn);
            optionrecyclerview=(RecyclerView) itemView.findViewById(R.id.optionrecyclerview);

        }
        /**
         * Each branch below sets both states of a view (visible or gone, text or empty) because
         * holders are recycled and would otherwise keep values from an earlier item.
         */
        public void bind(final OrderItem temp, final Activity activity) {
            // Items that are not discountable get a trailing asterisk, e.g. "Burger" is shown as
            // "Burger*".
            if (temp.isIs_not_discountable()) {
                itemNameTextView.setText(temp.getItem_name() + "*");
            }else{
                itemNameTextView.setText(temp.getItem_name()  );
            }
            // Instructions are shown with the "Special Instruction: " prefix only when
            // CommonFunctions.isNullValue reports a value; otherwise the view is removed from the
            // layout.
            if(!CommonFunctions.isNullValue(temp.getInstructions()))
            {
                itemspecialTextView.setVisibility(View.VISIBLE);
                itemspecialTextView.setText("Special Instruction: "+temp.getInstructions());
            }else{
                itemspecialTextView.setVisibility(View.GONE);
            }
                // The expandable option area starts collapsed on every bind, so a row expanded for
                // a previous item does not open already expanded.
                option_layout.setVisibility(View.GONE);
            List<OrderItemOption> opt =temp.getOptions();
            final OrderItemSize optsize =temp.getSize();
            if(optsize!=null)
            {
                itemsizeTextView.setVisibility(View.VISIBLE);
                itemsizePriceTextView.setVisibility(View.VISIBLE);
                if(!CommonFunctions.isNullValue(optsize.getName())) {
                    itemsizeTextView.setText("Size: " + optsize.getName());
                }else{
                    itemsizeTextView.setText("");
                }
                // The symbol is joined directly to String.valueOf of the price with no space.
                itemsizePriceTextView.setText(platformSettings.getDerived_settings().getCurrency_symbol()+String.valueOf(optsize.getPrice()));
            }else{
                itemsizeTextView.setVisibility(View.GONE);
                itemsizePriceTextView.setVisibility(View.GONE);
            }
            // "add" mode shows the editable quantity layout and the delete view; otherwise only
            // the quantity text is shown.
            if(key.equalsIgnoreCase("add")){
                quantity_text.setVisibility(View.GONE);
                quantiy_layout.setVisibility(View.VISIBLE);
                itemdeleteTextView.setVisibility(View.VISIBLE);
            }else{
                quantity_text.setVisibility(View.VISIBLE);
                // The quantity is written with an "X" suffix, e.g. a quantity of 3 shows "3X".
                String quatitty= ""+temp.getQuantity();
                quantity_text.setText("");
                quantity_text.append(quatitty+"X");
                itemdeleteTextView.setVisibility(View.GONE);
                quantiy_layout.setVisibility(View.GONE);
            }
            //Condition Applied for dropdown Arrow Check
            if(opt!=null && opt.size()==0)
            {
              opt=null;
            }
            // An item with a size, options or both gets the drop-down arrow and the toggle. An
            // item with neither has both removed, as a recycled holder may still carry them.
            if(optsize ==null && opt ==null)
            {
                itemNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                itemNameTextView.setOnClickListener(null);
            }else if(optsize==null && opt.size()>0){
                itemNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.n_drop_down_arrow, 0);
                itemNameTextView.setCompoundDrawablePadding(10);
                itemNameTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       if(option_layout.getVisibility()==View.VISIBLE){
                            option_layout.setVisibility(View.GONE);
                        }else{
                           option_layout.setVisibility(View.VISIBLE);
                       }
                    }
                });
            }else if(optsize!=null&& opt==null){
                itemNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.n_drop_down_arrow, 0);
                itemNameTextView.setCompoundDrawablePadding(10);
                itemNameTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(option_layout.getVisibility()==View.VISIBLE){
                            option_layout.setVisibility(View.GONE);
                        }else{
                            option_layout.setVisibility(View.VISIBLE);
                        }
                    }
                });
             }else if(optsize!=null && opt.size()>0){
                itemNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.n_drop_down_arrow, 0);
                itemNameTextView.setCompoundDrawablePadding(10);
                itemNameTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(option_layout.getVisibility()==View.VISIBLE){
                            option_layout.setVisibility(View.GONE);
                        }else{
                            option_layout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            // With opt normalized above, the null branch covers both missing and empty options.
            if(opt==null){
                optionrecyclerview.setVisibility(View.GONE);
                custonmlinear.setVisibility(View.GONE);
            }else if(opt.size()>0) {
                // custonmlinear is made visible here, but the non-add branch hides it again in
                // favour of the nested list.
                custonmlinear.setVisibility(View.VISIBLE);
                option_layout.setVisibility(View.GONE);
                // The item quantity is passed to CartHelper, and the returned list drives both
                // display modes below.
                List<OptionItemsModel> option_list = CartHelper.customizeOptionList(opt,temp.getQuantity());
                // In "add" mode, custonmlinear is cleared and each option is inflated as a row into it.
                // Otherwise a nested RecyclerView lists them through SuboptionAdapter.
                if (key.equalsIgnoreCase("add")) {
                    LayoutInflater  inflater  = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Clearing first stops option rows from a previous bind of this recycled
                    // holder from piling up.
                    custonmlinear.removeAllViews();
                    for (int i = 0; i < option_list.size(); i++) {
                        View view1 = inflater.inflate(R.layout.optionview, null);
                        // These locals shadow the holder's own name and price views and refer only
                        // to the inflated option row.
                        TextView itemNameTextView = (TextView) view1.findViewById(R.id.itemNameTextView);
                        TextView itemPriceTextView = (TextView) view1.findViewById(R.id.itemPriceTextView);
                        if(!CommonFunctions.isNullValue(option_list.get(i).getItemname()))
                        {
                            itemNameTextView.setText(option_list.get(i).getItemname());
                        }else{
                            itemNameTextView.setText("");
                        }

                        // The price string from the option model is shown as given, with no
                        // currency symbol added here.
                        itemPriceTextView.setText(option_list.get(i).getItemprice());
                        custonmlinear.addView(view1);
                    }
                } else {
                    optionrecyclerview.setVisibility(View.VISIBLE);
                    custonmlinear.setVisibility(View.GONE);
                    // A new layout manager and SuboptionAdapter are created on every bind, and
                    // nothing from the previous item is reused.
                    LinearLayoutManager layoutManager
                            = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                    optionrecyclerview.setLayoutManager(layoutManager);
                    optionrecyclerview.setHasFixedSize(true);
                    SuboptionAdapter optionAdapter=new SuboptionAdapter(activity,option_list);
                    optionrecyclerview.setAdapter(optionAdapter);
                }
            }else{
                optionrecyclerview.setVisibility(View.GONE);
                custonmlinear.setVisibility(View.GONE);

            }
            try {
                // Shows the symbol followed by String.valueOf(double), e.g. "$" and 12.0 give
                // "$12.0", not "$12.00". If anything here throws, the exception is printed and the
                // previous text stays.
                final double itemTotalAmount=temp.getItem_total_amount();
                itemPriceTextView.setText(platformSettings.getDerived_settings().getCurrency_symbol()+String.valueOf(itemTotalAmount));
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // The quantity view is cleared and then appended to, e.g. quantity 2 gives "2";
                // failures are only printed.
                String quatitty= ""+temp.getQuantity();
                quantityEditetext.setText("");
                quantityEditetext.append(quatitty);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
