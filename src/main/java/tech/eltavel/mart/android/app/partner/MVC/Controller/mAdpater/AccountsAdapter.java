/*
 * Feeds a RecyclerView with one row per User, each row showing that user's username, and lets
 * filterList swap in a different list. The constructor keeps references to the views the activity
 * hands in and reads the signed-in user once through CartHelper, so that each row's click handler
 * can compare the row's user with it. If that read fails with a JSON error, a toast is shown and
 * currentUser stays null.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.mAdpater;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Model.User;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.R;

public class AccountsAdapter extends RecyclerView.Adapter {

    private Activity mActivity;
    private ArrayList<User> itemlist;
    private User currentUser = null;
    private TextView userName;
    private TextView userEmail;
    private ImageView userImage;
    private LinearLayout multiple_account_rev;
    private RecyclerView listView;
    private DrawerLayout drawerLayout;

    public AccountsAdapter(Activity activity, ArrayList<User> itemlist, TextView userName,
                             TextView userEmail, ImageView userImage, DrawerLayout drawerLayout,
                             LinearLayout multiple_account_rev, RecyclerView listView) {
        this.mActivity = activity;
        this.itemlist = itemlist;
        this.userName = userName;
        this.userEmail = userEmail;
        this.userImage = userImage;
        this.drawerLayout = drawerLayout;
        this.multiple_account_rev = multiple_account_rev;
        this.listView = listView;

        try {
            // The empty-string prefix means a null exception message is shown as the text "null"
            // instead of causing a failure.
            currentUser = CartHelper.getCurrentUser(mActivity);
        } catch (JSONException e) {
            CommonFunctions.showToast(activity, "" + e.getMessage());
        }
    }

    /**
     * The new list is stored by reference, not copied, and every row is redrawn; from then on
     * getItemCount and onBindViewHolder read the caller's list.
     */
    public void filterList(ArrayList<User> filteritemlist) {
        itemlist = filteritemlist;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while the
        // parent still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_item_view, parent, false);
        return new ViewItem(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder always returns a ViewItem, so every row passes this check.
        if (holder instanceof ViewItem) {
            ViewItem item = (ViewItem) holder;
            // The position indexes whichever list is current, so after filterList the rows follow
            // the filtered list.
            final User user = itemlist.get(position);
            item.account_name_tv.setText(user.getUsername());

            // Each bind installs a new listener that captures this row's user, so a recycled
            // holder never acts on the user from an earlier bind.
            item.complete_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // the comparison result is not used
                    user.getUser_id().equalsIgnoreCase(currentUser.getUser_id());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // itemlist must not be null here, since its size is read directly with no fallback.
        return itemlist.size();
    }

    /**
     * Looks up the name label and the whole-row container once per inflated row, so that binding a
     * row does not search the view tree again.
     */
    public class ViewItem extends RecyclerView.ViewHolder {
        TextView account_name_tv;
        View view1;
        RelativeLayout complete_view;

        public ViewItem(View view1) {
            super(view1);

            account_name_tv = view1.findViewById(R.id.account_name_tv);
            complete_view = view1.findViewById(R.id.complete_view);
        }
    }
}
