/*
 * Pairs the order being built (an OrderDetail) with store search parameters. The parameters use
 * the Store package's SearchParams type, not the Catalog one. Either field is null until it is set
 * or read from JSON.
 */
package tech.eltavel.mart.android.app.common.MVC.Model.Cart;

import tech.eltavel.mart.android.app.common.MVC.Model.Order.OrderDetail;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.SearchParams;

/** Current cart: the order being built and the store search parameters (Jackson and Gson). */
public class Cart {
    private OrderDetail order_details;
    private SearchParams search_params;

    public OrderDetail getOrder_details() {
        return order_details;
    }

    public void setOrder_details(OrderDetail order_details) {
        this.order_details = order_details;
    }

    public SearchParams getSearch_params() {
        return search_params;
    }

    public void setSearch_params(SearchParams search_params) {
        this.search_params = search_params;
    }
}
