/*
 * Callback that receives the position, top through end, of a clicked drawable.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities;

public interface DrawableClickListener {

    public static enum DrawablePosition {TOP, BOTTOM, LEFT, RIGHT,END};

    public void onClick(DrawablePosition target);

}
