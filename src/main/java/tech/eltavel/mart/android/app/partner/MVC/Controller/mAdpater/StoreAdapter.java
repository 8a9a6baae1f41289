/*
 * Shows a RecyclerView list of stores, each row with the store's name, formatted address, a closed
 * overlay and an image loaded through Glide. Tapping a row makes that store the current one
 * through CartHelper, cancels the static countdown timer of SelectStoreListScreen if it exists,
 * and opens HomeScreen with no transition animation.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.Store;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.HomeScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.SelectStoreListScreen;
import tech.eltavel.mart.android.app.partner.R;

public class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Store> data;
    Activity mActivity;

    /**
     * Keeps the caller's list object, so getItemCount and the click handler see later changes to
     * it.
     */
    public StoreAdapter(Activity mActivity, ArrayList<Store> storesList) {
        this.mActivity = mActivity;
        this.data = storesList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_item_row, parent, false);
        return new Findholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Findholder) {
            Findholder findholder = (StoreAdapter.Findholder) holder;
            findholder.storeName.setText((data.get(position).getName()));
            findholder.descriptionTextView.setText((data.get(position).getFormatted_address()));
            // A status of 0 shows the closed overlay and any other status hides it. Both outcomes
            // are set, so recycled rows are reset.
            if (data.get(position).getStatus() == 0) {
                findholder.closedView.setVisibility(View.VISIBLE);
            } else {
                findholder.closedView.setVisibility(View.GONE);
            }
            String imageUrl = "";
            // With no image URL, a pending load is cleared and the placeholder shown, so a recycled
            // row does not keep its earlier image.
            if (!CommonFunctions.isNullValue(data.get(position).getImage_url())) {
                imageUrl = data.get(position).getImage_url();
                // Glide shows the placeholder while the URL loads, fits the image inside the view
                // and fades it in.
                Glide.with(mActivity)
                        .load(imageUrl).fitCenter()
                        .placeholder(R.mipmap.place_holder)
                        .animate(android.R.anim.fade_in)
                        .into(findholder.storeImage);
            } else {
                Glide.clear(findholder.storeImage);
                findholder.storeImage.setImageResource(R.mipmap.place_holder);
            }
            // The click reads data.get(position) using the position captured when the row was
            // bound, not the holder's current adapter position.
            findholder.complete_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store is saved as current before HomeScreen starts, so the new screen
                    // can read it.
                    CartHelper.setCurrentStore(data.get(position),mActivity);
                    // The timer is a static field of another screen and may be null, so it is only
                    // cancelled when it exists.
                    if(SelectStoreListScreen.countDownTimer!=null) {
                        SelectStoreListScreen.countDownTimer.cancel();
                    }
                    mActivity.startActivity(new Intent(mActivity, HomeScreen.class));
                    // Passing 0 for both enter and exit animation makes the screen switch without
                    // any transition.
                    mActivity.overridePendingTransition(0,0);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter. All views are looked up once in the
     * constructor.
     */
    public static class Findholder extends RecyclerView.ViewHolder {
        TextView storeName, totalPriceTv, descriptionTextView;
        View closedView;
        ImageView storeImage;
        LinearLayout complete_view;

        public Findholder(View itemView) {
            super(itemView);
            complete_view = (LinearLayout) itemView.findViewById(R.id.complete_view);
            storeName = (TextView) itemView.findViewById(R.id.namTextView);
            totalPriceTv = (TextView) itemView.findViewById(R.id.priceTextView);
            descriptionTextView = (TextView) itemView.findViewById(R.id.descriptionTextView);
            closedView = itemView.findViewById(R.id.closedView);
            storeImage = itemView.findViewById(R.id.storeImage);
        }
    }
}
