/*
 * Public static ints holding 1 and 0 for a true or false test flag.
 */
package tech.eltavel.mart.android.app.partner.MVC.Model;

public class IsTestValues {
    public static int isTestTrue=1;
    public static int isTestFalse=0;

}
