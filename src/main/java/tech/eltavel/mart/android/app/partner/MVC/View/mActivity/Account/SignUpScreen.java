/*
 * Hosts the sign-up screen by inflating activity_sign_up_screen in onCreate. The fields declare
 * the Facebook login, name, email, mobile and password inputs, OTP state and the account database
 * helper, but onCreate binds none of them, so each keeps its default until other code sets it.
 */
package tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;

import tech.eltavel.mart.android.app.common.MVC.Model.Platform.PlatformSettings;
import tech.eltavel.mart.android.app.common.MVC.Model.User;
import tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.AccountsDb.AccountDbHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.AppDb.AppDatabase;
import tech.eltavel.mart.android.app.partner.R;

public class SignUpScreen extends AppCompatActivity {

    private LoginButton loginButton;
    private CallbackManager callbackManager;

    private RelativeLayout facebook_button;
    private RelativeLayout googlePlusButton;

    private TextView facebook_button1;
    private TextView googlePlusButton1;

    /**
     * currentUser is static, so a single value is shared by every SignUpScreen instance and
     * outlives any one activity.
     */
    private static User currentUser;
    private TextView signInButton;
    private EditText fNameEditText;
    private EditText lNameEditText;
    private EditText emailEditText;
    private EditText mobileEditText;
    private EditText passwordEditText;
    private EditText confirmEditText;
    private RelativeLayout back_btn;
    private AccountDbHelper accountDbHelper;
    private RelativeLayout proceed_btn;

    /**
     * singup_via starts as "mobile" and registerWith as "phone", while otp_id and key start as
     * empty strings rather than null.
     */
    private String singup_via = "mobile";

    private String otp_id="";
    private String key="";

    private ImageView hide_image;
    private ImageView hide_image2;
    private RelativeLayout hide_pass;
    private RelativeLayout hide_pass2;
    private RelativeLayout mobile_rev;
    private RelativeLayout email_rev;
    private TextView app_name_text;

    private LinearLayout toggle_layout;
    private LinearLayout mobile_layout;
    private LinearLayout email_layout;

    private LinearLayout signupTextView;

    private ImageView closeImaheView;
    private Dialog confirmationDialog;
    private Dialog otpDialog;

    private static final int RC_SIGN_IN = 9001;
    private Activity mActivity;
    /**
     * platformSetting starts as null.
     */
    private PlatformSettings platformSetting = null;

    /**
     * isAlreadrSend starts false for each new activity instance, unlike the static currentUser.
     */
    private boolean isAlreadrSend  = false;
    private String registerWith="phone";
    private AppDatabase appDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_screen);

    }




}
