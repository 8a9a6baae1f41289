/*
 * Shows and edits the signed-in user's profile. On start it reads the stored user and either
 * requests the profile with User.Ping or shows only the login button. Replies from the Ping,
 * UpdateUserProfile, GenerateOtp and UpdateStoreStatus requests are handled by OnPostExecute,
 * which branches on the endpoint path to fill the form, persist the user, open the OTP dialog or
 * apply a store status change. Saving validates the form and posts it together with the picture
 * path in image_str. If the server requires an OTP, a code is generated, its id is kept in shared
 * preferences, and the dialog's submit repeats the update with the typed code. Gallery and camera
 * picks go through runtime permission requests, and isEdit gates the permission callback.
 */
package tech.eltavel.mart.android.app.partner.MVC.View.mActivity.More;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.common.MVC.Controller.IAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Controller.asyncTask.ComonAsyncTaskFiles.CommonAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Controller.asyncTask.ImageAsyncFiles.ImageAsyncTask;
import tech.eltavel.mart.android.app.common.MVC.Model.Store.Store;
import tech.eltavel.mart.android.app.common.MVC.Model.User;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.AccountsDb.AccountDbHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.SharedPrefrencesHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppCommonFunctions;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppConstants;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.ApplicationConstants;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.ImageFileManipulation;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Account.LoginScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.SelectStoreListScreen;
import tech.eltavel.mart.android.app.partner.R;

/**
 * Acts as its own click listener for the buttons wired in listners() and as the IAsyncTask
 * callback for every request it starts, since each task is given MyAccountScreen.this.
 */
public class MyAccountScreen extends AppCompatActivity implements View.OnClickListener, IAsyncTask, View.OnTouchListener {

    /**
     * Holds this activity. onCreate sets it before assignWidgetIds, which needs it for the
     * database helper, the preferences and the first request.
     */
    private Activity context;
    private RelativeLayout menuBtn;
    private DrawerLayout drawerLayout;
    private RelativeLayout sideMenuParentView;
    private TextView screenTitleTextView;
    private RelativeLayout reletiveValue;
    private RelativeLayout reletiveTitle;
    private RelativeLayout reletive;
    private ScrollView scrollView;

    private TextView addressTextView;
    private TextView textViewAll;
    private TextView loginTextView;

    private TextView editImage;
    private TextView saveTextView;
    private ImageView userCirleProfileIV;
    private ImageView fullscreenImage;
    private TextView signoutTextView;
    private AccountDbHelper accountDbHelper;

    private TextView EmailTextView;
    private EditText nameTextView;
    private EditText lastNameTextView;
    private EditText ContactTextView;
    /**
     * Request code for the storage permission. It differs from CAMERA_PERMISSION_CODE (23 against
     * 1), which lets onRequestPermissionsResult tell the two requests apart.
     */
    private int STORAGE_PERMISSION_CODE = 23;
    private Bitmap photo;
    /**
     * File path of the chosen picture, sent with every UpdateUserProfile request. It stays empty
     * until a gallery pick, createImageFile or a camera result sets it. Because saving never
     * clears it, a later save uploads the same path again.
     */
    private String image_str = "";
    final int CAMERA_PERMISSION_CODE = 1;
    /**
     * onRequestPermissionsResult acts only while this is true, and resets it on the first result
     * it handles. The edit-image tap and the camera option set it again.
     */
    private boolean isEdit = true;
    /**
     * Matched in onActivityResult to route the camera result. The gallery result uses the literal
     * 1234.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 100;
    private User currentUser;
    /**
     * True from an OTP submit until the update reply arrives. If that reply again says requireOtp,
     * the refused code is reported and no new OTP is generated, so the flow cannot loop.
     */
    private boolean isVerify = false;
    /**
     * Set by the resend button so that the GenerateOtp reply does not open a second dialog over
     * the one already shown. The back and cancel buttons reset it.
     */
    private boolean isAlreadrSend = false;
    /**
     * Id from the latest GenerateOtp reply. It is also written to shared preferences, which is
     * where updateProfile reads it from.
     */
    private String otp_id;
    /**
     * Null until the first OTP dialog is built. A successful update dismisses it only when it
     * exists.
     */
    private Dialog otpDialog = null;
    /**
     * status and currentStore are set by updateStoreStatus and read when its reply comes back. A
     * status of "0" leads to the closed-store path.
     */
    private String status = "0";
    private Store currentStore = null;
    /**
     * Captured only for the save validation. updateProfile reads the fields again itself.
     */
    private String fName;
    private String lName;
    public static boolean isImageSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_screen);
        context = MyAccountScreen.this;
        AppCommonFunctions.setStatusBarColor(context);
        assignWidgetIds();
        listners();
    }

    /**
     * Every registered view routes to onClick, which switches on the view id.
     */
    private void listners() {
        loginTextView.setOnClickListener(this);
        editImage.setOnClickListener(this);
        signoutTextView.setOnClickListener(this);
        saveTextView.setOnClickListener(this);
        textViewAll.setOnClickListener(this);
        menuBtn.setOnClickListener(this);
    }

    /**
     * Finds all views and then picks the starting state. With a stored user, visibility is left as
     * the layout defines it until the Ping reply adjusts it. Without one, only the login button is
     * shown.
     */
    private void assignWidgetIds() {

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        sideMenuParentView = (RelativeLayout) findViewById(R.id.sideMenuParentView);
        menuBtn = (RelativeLayout) findViewById(R.id.menuBtn);
        screenTitleTextView = (TextView) findViewById(R.id.screenTitleTextView);
        screenTitleTextView.setText("My Account");
        accountDbHelper = new AccountDbHelper(context);
        SharedPrefrencesHelper.setSelectedScreen("My Account", context);
        userCirleProfileIV = findViewById(R.id.userCirleProfileIV);
        fullscreenImage = findViewById(R.id.fullscreenImage);
        reletiveValue = findViewById(R.id.reletiveValue);
        reletiveTitle = findViewById(R.id.reletiveTitle);
        reletive = findViewById(R.id.reletive);
        reletive.setClipChildren(true);
        scrollView = findViewById(R.id.scrollView);
        textViewAll = findViewById(R.id.textViewAll);
        loginTextView = findViewById(R.id.loginTextView);
        editImage = findViewById(R.id.editImage);
        saveTextView = findViewById(R.id.saveTextView);
        signoutTextView = findViewById(R.id.signoutTextView);
        addressTextView = findViewById(R.id.addressTextView);
        EmailTextView = findViewById(R.id.EmailTextView);
        nameTextView = findViewById(R.id.nameTextView);
        ContactTextView = findViewById(R.id.ContactTextView);
        lastNameTextView = findViewById(R.id.lastNameTextView);


        // CartHelper.getCurrentUser can throw JSONException. If it does, currentUser stays null
        // and no request or visibility change happens.
        try {
            currentUser = CartHelper.getCurrentUser(context);
            if (currentUser != null) {
                getProfile();
            } else {
                loginTextView.setVisibility(View.VISIBLE);
                saveTextView.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Sets the four shared flags so that only MYPROFILE is true, then opens LoginScreen
            // with extra key "home".
            case R.id.loginTextView:
                ApplicationConstants.MYPROFILE = true;
                ApplicationConstants.MYORDER = false;
                ApplicationConstants.PASSBOOK = false;
                ApplicationConstants.STATEMENT = false;
                Intent intent = new Intent(context, LoginScreen.class);
                intent.putExtra("key", "home");
                startActivity(intent);
                break;
            case R.id.editImage:
                // Arms isEdit so that the coming permission result is acted on.
                isEdit = true;
                requestStoragePermission();
                break;

            case R.id.menuBtn:
                drawerLayout.openDrawer(Gravity.START);
                break;

            case R.id.saveTextView:
                // Does nothing when no user is loaded. The checks run in order: first name, last
                // name, contact present, then contact length. For example, "98765" has 5
                // characters and is rejected, while "9876543210" has 10 and passes. Only the
                // length is checked, not the characters.
                if (currentUser != null) {
                    fName = nameTextView.getText().toString();
                    lName = lastNameTextView.getText().toString();
                    String contactNumber = ContactTextView.getText().toString();

                    if (TextUtils.isEmpty(fName)) {
                        CommonFunctions.showToast(context, "Please enter first name");
                    } else if (TextUtils.isEmpty(lName)) {
                        CommonFunctions.showToast(context, "Please enter last name");
                    } else if (TextUtils.isEmpty(contactNumber)) {
                        CommonFunctions.showToast(context, "Please enter contact number");
                    } else if (contactNumber.length() < 10) {
                        CommonFunctions.showToast(context, "Please enter valid contact number");
                    } else {
                        // Passes an empty OTP. updateProfile decides from the stored OTP id
                        // whether any id is sent.
                        updateProfile("");
                    }
                }
                break;

        }
    }

    /**
     * Posts to User.Ping with only the default parameters, no body values and an empty image path.
     * The reply fills the form in OnPostExecute.
     */
    private void getProfile() {
        Hashtable<String, String> valuesForGetProfile = CartHelper.getDefaultParameters(context);
        new ImageAsyncTask(null, valuesForGetProfile, "/mart/api/execute?op=User.Ping", ApplicationConstants.BASE_URL, MyAccountScreen.this, "", "user_picture").execute();
    }

    /**
     * Reads the three fields directly, not fName and lName. When no OTP id is stored, both otp and
     * otp_id go out empty. Otherwise the given otp is paired with the stored id. A save pressed
     * while an OTP id is still stored therefore sends that id with an empty code.
     */
    private void updateProfile(String otp) {
        Hashtable<String, String> valuesToUpdateProfile = new Hashtable<>();
        valuesToUpdateProfile.put("user_first_name", nameTextView.getText().toString());
        valuesToUpdateProfile.put("user_last_name", lastNameTextView.getText().toString());
        valuesToUpdateProfile.put("user_phone_number", ContactTextView.getText().toString());

        if (SharedPrefrencesHelper.getOtpID(context).equalsIgnoreCase("")) {
            valuesToUpdateProfile.put("otp", "");
            valuesToUpdateProfile.put("otp_id", "");
        } else {
            valuesToUpdateProfile.put("otp", otp);
            valuesToUpdateProfile.put("otp_id", SharedPrefrencesHelper.getOtpID(context));
        }
        Hashtable<String, String> valuesForUpdateProfile = CartHelper.getDefaultParameters(context);
        // image_str is sent as the picture path on every save, so a picture picked earlier is
        // uploaded again with later edits.
        new ImageAsyncTask(valuesToUpdateProfile, valuesForUpdateProfile, "/mart/api/execute?op=User.UpdateUserProfile", ApplicationConstants.BASE_URL, MyAccountScreen.this, image_str, "user_picture").execute();


    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void OnPreExecute() {
        AppCommonFunctions.showDialog(context);
    }

    @Override
    public void OnPostExecute(String methodName, JSONObject jsonObject) {
        AppCommonFunctions.dismissDialog();
        if (methodName.equalsIgnoreCase("/mart/api/execute?op=User.Ping")) {
            try {
                // success is compared as the string "true" here. The store status branch reads it
                // with getBoolean instead.
                if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Changes the stored user instead of building a new one. Fields missing from
                    // the reply keep their old values, and the token is replaced only when the
                    // reply carries one.
                    User user = CartHelper.getCurrentUser(context);
                    user.setUser_id(data.getString("user_id"));
                    user.setUsername(data.getString("username"));
                    if (data.has("token")) {
                        user.setToken(data.getString("token"));
                    }

                    user.setUser_first_name(data.getString("user_first_name"));
                    user.setUser_last_name(data.getString("user_last_name"));
                    user.setEmail(data.getString("email"));
                    user.setImage_url(data.getString("image_url"));
                    user.setField_phone_number(data.getString("field_phone_number"));
                    CartHelper.setCurrentUser(user, context);

                    CartHelper.setCurrentUser(user, context);

                    // Reads the user back after saving, so the form shows what was persisted, not
                    // the raw reply.
                    User savedUser = CartHelper.getCurrentUser(context);
                    // Acts as an upsert. An empty table or an unknown user leads to addValueInDb,
                    // while a known user is updated by id.
                    if (accountDbHelper.getAllValueInDb().size() > 0) {

                        if (accountDbHelper.isUserExist(user)) {
                            accountDbHelper.updateByUserID(user);
                        } else {
                            accountDbHelper.addValueInDb(user);
                        }

                    } else {

                        accountDbHelper.addValueInDb(user);
                    }

                    if (savedUser != null) {

                        // A non-null username is taken as signed in, which shows the form and the
                        // save button. Otherwise only the login button is shown.
                        if (savedUser.getUsername() != null) {
                            scrollView.setVisibility(View.VISIBLE);
                            loginTextView.setVisibility(View.GONE);
                            saveTextView.setVisibility(View.VISIBLE);
                        } else {
                            loginTextView.setVisibility(View.VISIBLE);
                            saveTextView.setVisibility(View.GONE);
                            scrollView.setVisibility(View.GONE);

                        }

                        // org.json's getString turns a JSON null into the text "null". That text
                        // is treated as no phone number and clears the field.
                        if (savedUser.getField_phone_number() != null && !savedUser.getField_phone_number().equalsIgnoreCase("null")) {
                            ContactTextView.setText(savedUser.getField_phone_number());
                        } else {
                            ContactTextView.setText("");
                        }

                        // For first name, last name and email, a "null" or empty value leaves the
                        // field's current text in place instead of clearing it.
                        if (!savedUser.getUser_first_name().equalsIgnoreCase("null") && savedUser.getUser_first_name() != null && !savedUser.getUser_first_name().equalsIgnoreCase("")) {
                            nameTextView.setText(savedUser.getUser_first_name());
                        }
                        if (!savedUser.getUser_last_name().equalsIgnoreCase("null") && savedUser.getUser_last_name() != null && !savedUser.getUser_last_name().equalsIgnoreCase("")) {
                            lastNameTextView.setText(savedUser.getUser_last_name());
                        }
                        if (!savedUser.getEmail().equalsIgnoreCase("null") && savedUser.getEmail() != null && !savedUser.getEmail().equalsIgnoreCase("")) {
                            EmailTextView.setText(savedUser.getEmail());
                        }

                        if (!savedUser.getImage_url().equalsIgnoreCase("") && savedUser.getImage_url() != null) {

                            // The same URL is loaded twice, once into the round avatar and once
                            // into the full-screen view. On a load error each listener sets
                            // user_icon as that view's background. Both listeners return false, so
                            // Glide still applies its own result to the target.
                            Glide.with(context.getApplicationContext())
                                    .load(savedUser.getImage_url())
                                    .asBitmap()
                                    .fitCenter()
                                    .placeholder(R.mipmap.user_icon)
                                    .animate(android.R.anim.fade_in).listener(new RequestListener<String, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                    Log.e("execption", "" + e.getMessage());
                                    userCirleProfileIV.setBackgroundResource(R.mipmap.user_icon);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    Log.e("ready", "");
                                    return false;
                                }
                            }).into(userCirleProfileIV);

                            Glide.with(context.getApplicationContext())
                                    .load(savedUser.getImage_url())
                                    .asBitmap()
                                    .fitCenter()
                                    .placeholder(R.mipmap.user_icon)
                                    .listener(new RequestListener<String, Bitmap>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                            Log.e("execption", "" + e.getMessage());
                                            fullscreenImage.setBackgroundResource(R.mipmap.user_icon);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            Log.e("ready", "");
                                            return false;
                                        }
                                    })
                                    .animate(android.R.anim.fade_in)
                                    .into(fullscreenImage);
                        }


                    }
                } else {
                    // A failed Ping hides the save button and shows the server's message, or a
                    // generic message when there is none.
                    saveTextView.setVisibility(View.GONE);
                    if (jsonObject.has("message")) {
                        String message = jsonObject.getString("message");
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();


                    } else {
                        Toast.makeText(context, "An error occurred, please try later.", Toast.LENGTH_SHORT).show();
                    }
                }


            } catch (JSONException e) {
                // Exceptions are only logged. The progress dialog was already dismissed at the top
                // of the method.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (methodName.equalsIgnoreCase("/mart/api/execute?op=User.UpdateUserProfile")) {
            try {
                if (jsonObject.getString("success").equalsIgnoreCase("true")) {

                    // On success the OTP state is cleared and the dialog closed. The edited fields
                    // are written into the stored user, and a new Ping refreshes the form and the
                    // account database from the server.
                    isVerify = false;
                    if (otpDialog != null) {
                        otpDialog.dismiss();
                    }
                    User user = CartHelper.getCurrentUser(context);
                    user.setUser_first_name(nameTextView.getText().toString());
                    user.setUser_last_name(lastNameTextView.getText().toString());
                    user.setEmail(EmailTextView.getText().toString());
                    user.setField_phone_number(ContactTextView.getText().toString());
                    CartHelper.setCurrentUser(user, context);

                    getProfile();

                    Toast.makeText(context, "Profile update successfully", Toast.LENGTH_SHORT).show();
                } else {

                    // When the server sets requireOtp, the first attempt (isVerify false) requests
                    // an OTP. After a submitted code (isVerify true) the message is shown and
                    // isVerify is reset, so the next save starts a fresh OTP round. A message
                    // without requireOtp is just shown. A requireOtp of false shows nothing.
                    if (jsonObject.has("requireOtp")) {
                        boolean requireOtp = jsonObject.getBoolean("requireOtp");
                        if (requireOtp == true) {
                            if (isVerify) {
                                isVerify = false;
                                if (jsonObject.has("message"))
                                    CommonFunctions.showToast(context, "" + jsonObject.getString("message"));
                            } else {
                                sendOtpRequest();
                            }
                        }
                    } else if (jsonObject.has("message")) {

                        CommonFunctions.showToast(context, "" + jsonObject.getString("message"));
                    }
                }

            } catch (Exception e) {
                // Any parse error or runtime failure in this branch is shown as a toast carrying
                // the exception message.
                CommonFunctions.showToast(context, "" + e.getMessage());
            }
        } else if (methodName.equalsIgnoreCase("/mart/api/execute?op=User.GenerateOtp")) {
            try {
                if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // The id is stored in preferences, which is what makes the next updateProfile
                    // send the typed code with it. The dialog opens only on the first send. A
                    // resend reuses the open dialog, but the toast appears each time.
                    otp_id = data.getString("otp_id");

                    SharedPrefrencesHelper.setOtpID(otp_id, context);
                    if (!isAlreadrSend)
                        showOtpDialog(otp_id);

                    CommonFunctions.showToast(context, "An OTP has been sent to " + ContactTextView.getText().toString() + " mobile number, please enter the same to place the order.");

                } else {
                    if (jsonObject.has("message")) {
                        String message = jsonObject.getString("message");
                        CommonFunctions.showToast(context, "" + message);
                    } else {
                        CommonFunctions.showToast(context, "An error occurred, please try later.");
                    }
                }
            } catch (Exception e) {
                CommonFunctions.showToast(context, "" + e.getMessage());
            }
        } else if (methodName.equalsIgnoreCase("/mart/api/execute?op=Partner.UpdateStoreStatus")) {
            try {
                // status is parsed to an int. A non-numeric value throws, and the catch below
                // shows it as a toast. The side menu is rebuilt with the new status. When the
                // server supplies a message, it replaces the local toasts, and the "0" path that
                // clears the store and opens the store list does not run.
                if (jsonObject.getBoolean("success")) {

                    currentStore.setStatus(Integer.parseInt(status));
                    CartHelper.setCurrentStore(currentStore, context);
                    CartHelper.setSideMenuItemsNew(context, drawerLayout, sideMenuParentView);
                    if (jsonObject.has("message")) {

                        CommonFunctions.showToast(context, "" + jsonObject.getString("message"));
                    } else {
                        if ("0".equals(status)) {
                            CommonFunctions.showToast(context, "Store Closed");
                            CartHelper.setCurrentStore(null, context);
                            startActivity(new Intent(context, SelectStoreListScreen.class));
                            overridePendingTransition(0, 0);
                        } else {

                            CommonFunctions.showToast(context, "Store Open");
                        }
                    }

                } else {
                    if (jsonObject.has("message")) {

                        CommonFunctions.showToast(context, "" + jsonObject.getString("message"));
                    }
                }
            } catch (Exception e) {
                CommonFunctions.showToast(context, "" + e.getMessage());
            }
        }


    }

    @Override
    public void OnErrorMessage(String text) {
        AppCommonFunctions.dismissDialog();
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    /**
     * Requests READ_EXTERNAL_STORAGE on every call, even when it is already granted. The answer
     * arrives in onRequestPermissionsResult under STORAGE_PERMISSION_CODE.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
        }
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (isEdit) {
            isEdit = false;
            if (requestCode == STORAGE_PERMISSION_CODE) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    chooseImageDialog();

                } else {
                    Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == CAMERA_PERMISSION_CODE) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(context, "Permissions Denied to access Photos", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    private void getImageFromGallery() {
        try {
            // Opens a chooser for picking from the external image store, tagged 1234 so
            // onActivityResult takes the gallery branch.
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(Intent.createChooser(intent, "Complete action using"), 1234);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void takePhoto() {
        // Arms isEdit before the camera permission request so that its result is not ignored.
        isEdit = true;
        requestPhotoPermissions();
    }

    /**
     * resultCode is not checked. A cancelled pick or capture returns null data, and the resulting
     * exception is caught below, leaving the views unchanged. A cancelled pick keeps image_str, a
     * cancelled capture leaves it empty.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        Uri selectedImageUri = null;
        try {
            if (reqCode == 1234) {
                // A cancelled pick leaves data null, which throws here and skips to the outer
                // catch.
                selectedImageUri = data.getData();
                System.out.println("uriiiiiiii" + selectedImageUri);

                image_str = getRealPathFromURI(selectedImageUri);
                System.out.println("image" + image_str);
                // getRealPathFromURI falls back to the URI's own path when the lookup fails, so
                // the upload path may be a content URI path rather than a file path.
                if (image_str != null) {
                    ImageFileManipulation manipulation = new ImageFileManipulation(context);
                    try {
                        // Decodes a reduced bitmap, then ThumbnailUtils scales and centre-crops it
                        // to exactly 100 by 100 pixels and keeps it in photo. Both views are
                        // filled from the original URI by Picasso, not from this thumbnail.
                        Bitmap thumbnail = manipulation.getThumbnail(selectedImageUri, 100);
                        thumbnail = ThumbnailUtils.extractThumbnail(thumbnail, 100, 100);
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        photo = thumbnail;
                        try {
                            Picasso.with(context).load(selectedImageUri).into(userCirleProfileIV);

                            fullscreenImage.setScaleType(ImageView.ScaleType.FIT_XY);

                            Picasso.with(context).load(selectedImageUri).into(fullscreenImage);

                        } catch (Exception e) {

                            e.printStackTrace();

                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (reqCode == REQUEST_CAPTURE_IMAGE) {
                // The capture result's "data" extra is the small bitmap the camera app returns. It
                // is written to MediaStore so a file path can be read back for upload. Until then no
                // image is set, so a cancelled capture does not send the empty file createImageFile made.
                image_str = "";
                photo = (Bitmap) data.getExtras().get("data");
                userCirleProfileIV.setImageBitmap(photo);
                fullscreenImage.setImageBitmap(photo);
                // insertImage saves the bitmap into MediaStore and returns its content URI as a
                // string. getRealPathFromURI2 then reads the file path from the DATA column. If
                // either step fails, the outer catch leaves image_str empty.
                Uri tempUri = getImageUri(context.getApplicationContext(), photo);

                File finalFile = new File(getRealPathFromURI2(tempUri));
                image_str = finalFile.getAbsolutePath();
                Log.e("path", "" + image_str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super still runs after the local handling, so results for request codes owned by
        // fragments are still dispatched.
        super.onActivityResult(reqCode, resultCode, data);
    }

    /**
     * Looks up the DATA column of the first row through an activity-managed cursor, which is not
     * closed here. Any failure, such as a null cursor, a missing column or no rows, falls back to
     * contentUri.getPath().
     */
    public String getRealPathFromURI(Uri contentUri) {
        try {

            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            System.out.println("column_index of selected image is:" + column_index);
            cursor.moveToFirst();
            System.out.println("selected image path is:" + cursor.getString(column_index));

            return cursor.getString(column_index);

        } catch (Exception e) {
        }
        return contentUri.getPath();

    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        // The compressed bytes are not used. insertImage stores the bitmap itself under the title
        // "Title" with no description. A null result makes Uri.parse throw, which the caller
        // catches.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    public String getRealPathFromURI2(Uri contentUri) {
        // Reads DATA from the first row and closes the cursor. A null cursor or an empty result
        // throws, and onActivityResult's catch handles that.
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }


    private void chooseImageDialog() {
        // Builds a full-width sheet pinned to the bottom of the screen. Each option dismisses the
        // sheet before starting its own flow.
        final Dialog mBottomSheetDialog = new Dialog(context, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(R.layout.choose_image);
        mBottomSheetDialog.setCancelable(true);
        LinearLayout galleryLayout = (LinearLayout) mBottomSheetDialog.findViewById(R.id.gallery);
        LinearLayout cameraLayout = (LinearLayout) mBottomSheetDialog.findViewById(R.id.camera);
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mBottomSheetDialog.dismiss();
                getImageFromGallery();
            }
        });
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mBottomSheetDialog.dismiss();

                takePhoto();
            }
        });

        mBottomSheetDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);

        mBottomSheetDialog.show();
    }

    @Override
    public void onResume() {
        // Rebuilds the side menu on every resume, so changes made on other screens, such as store
        // status, appear here.
        super.onResume();
        CartHelper.setSideMenuItemsNew(context, drawerLayout, sideMenuParentView);
    }

    private void sendOtpRequest() {
        // Sends the number currently in the contact field. When offline no request is made and an
        // error toast is shown instead, so no dialog opens.
        if (CommonFunctions.isNetWorking(context)) {
            Hashtable<String, String> valuesForCommonData = CartHelper.getDefaultParameters(context);
            Hashtable<String, String> valuesForGenerateOtp = new Hashtable<>();
            valuesForGenerateOtp.put("user_phone_number", ContactTextView.getText().toString());

            new CommonAsyncTask(valuesForGenerateOtp, valuesForCommonData, "/mart/api/execute?op=User.GenerateOtp", ApplicationConstants.BASE_URL, MyAccountScreen.this).execute();

        } else {
            CommonFunctions.showToast(context, "" + getString(R.string.internetError));
        }

    }

    /**
     * The dialog is not cancelable, so only the back and cancel buttons close it. Both clear the
     * stored OTP id and isAlreadrSend, which means the next save sends an empty OTP and can
     * trigger a fresh one.
     */
    private void showOtpDialog(final String otp_id) {
        otpDialog = new Dialog(context);
        otpDialog.setContentView(R.layout.otp_dialog);
        otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        otpDialog.setCancelable(false);
        final EditText otp_edittext = (EditText) otpDialog.findViewById(R.id.otp_edittext);
        LinearLayout cancelBtn = (LinearLayout) otpDialog.findViewById(R.id.cancel_btn);
        RelativeLayout submitBtn = (RelativeLayout) otpDialog.findViewById(R.id.submit_btn);
        final TextView resendOtpTextView = (TextView) otpDialog.findViewById(R.id.resend_otp);
        TextView title = (TextView) otpDialog.findViewById(R.id.title);
        title.setText("Verify Phone Number");

        ImageView backImageView = (ImageView) otpDialog.findViewById(R.id.backImageView);
        final RelativeLayout clear_rev = otpDialog.findViewById(R.id.clear_rev);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                otpDialog.dismiss();
                isAlreadrSend = false;
                SharedPrefrencesHelper.setOtpID("", context);
            }
        });


        resendOtpTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks that a dialog is already open, so the GenerateOtp reply only stores the
                // new id and shows the toast.
                isAlreadrSend = true;
                sendOtpRequest();
            }
        });

        clear_rev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                otp_edittext.setText("");

            }
        });

        otp_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear button is visible only while the field holds at least one character.
                if (s.length() >= 1) {

                    clear_rev.setVisibility(View.VISIBLE);

                } else {

                    clear_rev.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isAlreadrSend = false;
                otpDialog.dismiss();
                SharedPrefrencesHelper.setOtpID("", context);

            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank code shows a toast. When offline nothing happens. Otherwise isVerify is
                // set before the update, so a refused code is reported instead of triggering
                // another OTP.
                if (otp_edittext.getText().toString().equalsIgnoreCase("")) {
                    CommonFunctions.showToast(context, "Please enter OTP");
                } else if (CommonFunctions.isNetWorking(context)) {
                    isVerify = true;
                    updateProfile(otp_edittext.getText().toString());

                }
            }
        });

        otpDialog.show();
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Hides the soft keyboard from the focused view's window and returns false, so the touch
        // still reaches the view.
        InputMethodManager inputMethodManager = (InputMethodManager)
                context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        return false;
    }

    private void requestPhotoPermissions() {
        // Without the camera permission, it requests the permission and adds a toast when the
        // system suggests a rationale. With the permission, it opens the camera directly and no
        // permission result arrives. The else-if covers exactly the granted case.
        if (ContextCompat.
                checkSelfPermission(context,
                        Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {


            if (ActivityCompat.
                    shouldShowRequestPermissionRationale(context, Manifest.permission.CAMERA)) {


                Toast.makeText(context,
                        "Please grant permissions to change profile photo",
                        Toast.LENGTH_LONG).show();


                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.CAMERA},
                        CAMERA_PERMISSION_CODE);

            } else {


                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.CAMERA},
                        CAMERA_PERMISSION_CODE);
            }
        } else if (ContextCompat.
                checkSelfPermission(context,
                        Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    private void openCamera() {
        // Launches only when some app can handle the capture intent and the temporary file was
        // created. The result comes back tagged REQUEST_CAPTURE_IMAGE.
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            try {
                // createImageFile also sets image_str to the new empty file. If creation fails,
                // the camera is not started.
                photoFile = createImageFile();
            } catch (
                    IOException ex) {
                Log.e("Exception", "" + ex.getMessage());
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                FileProvider.getUriForFile(context,
                        "tech.eltavel.mart.android.app.user.provider",
                        photoFile);
                startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
            }
        }
    }

    /**
     * Needs a non-null currentUser for the prefix. createTempFile adds a unique part between
     * "Android-<id>" and ".jpg" in the app's external pictures folder. If that folder is null,
     * Java puts the file in the default temp directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "Android-" + currentUser.getUser_id();
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        image_str = image.getAbsolutePath();
        Log.e("Image Path", "" + image_str);
        return image;
    }

    /**
     * Stores the status and store for the reply handler, then posts to UpdateStoreStatus. The
     * request uses AppConstants.AppBaseURL, while the other requests use
     * ApplicationConstants.BASE_URL. The activity argument only supplies the default parameters,
     * and the reply always comes back to this screen.
     */
    public void updateStoreStatus(Activity activity, Store store, String storeStatus) {
        status = storeStatus;
        currentStore = store;
        Hashtable<String, String> storeValue = new Hashtable<>();
        storeValue.put("store_id", String.valueOf(store.getStore_id()));
        storeValue.put("status", storeStatus);

        Hashtable<String, String> values = CartHelper.getDefaultParameters(activity);
        new CommonAsyncTask(
                storeValue,
                values,
                "/mart/api/execute?op=Partner.UpdateStoreStatus",
                AppConstants.AppBaseURL,
                this).execute();
    }


}
