/*
 * Drives the My Account, About Us, web page and sign-up screens under Robolectric against a test
 * backend. The tests check the text shown, the toasts raised, the intents started and what the
 * backend reports afterwards. Helpers open My Account from a store's side menu, re-read the
 * profile straight from User.Ping, read the backend log and answer permission requests, on top of
 * AppTestCase's helpers such as openStore, await, type, click and dialog. The Gallery provider
 * serves one real image file the way a MediaStore pick would.
 */
package tech.eltavel.mart.android.app.partner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import tech.eltavel.mart.android.app.common.MVC.Model.User;
import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Account.SignUpScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.More.AboutUsScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.More.MyAccountScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.More.WebViewScreen;

public class AccountAndAboutTest extends AppTestCase {

    /** Opens My Account from the side menu and waits for the profile that User.Ping returns. */
    static MyAccountScreen myAccount() {
        MyAccountScreen account = openFromMenu(openStore(0), "My Account", MyAccountScreen.class);
        // Tests read fields only after this, so they never see the form before the profile has
        // filled it.
        await(() -> account.findViewById(R.id.saveTextView).getVisibility() == View.VISIBLE);
        return account;
    }

    /**
     * Rethrows the checked exception as AssertionError, so calls inside await conditions need no
     * try block.
     */
    static User user(Activity activity) {
        try {
            return CartHelper.getCurrentUser(activity);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Same wrapping for backendLog, which await conditions below poll.
     */
    static String log() {
        try {
            return backendLog();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs in as the test partner account and returns the profile object, read from the backend
     * rather than from the screen.
     */
    static JSONObject ping() throws Exception {
        return backend("User.Ping", "partner1", "partner123").getJSONObject("data");
    }

    /** Grants the last requested permission as the system does: through the request's activity result. */
    static void answerPermission(Activity activity, String permission) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Fails the test unless the screen asked for exactly this one permission.
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
        // The grant arrives as the result of the activity the request started, carrying the
        // requested names and one GRANTED entry for each name.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
    }

    @Test
    public void myAccountShowsTheProfileFromPing() throws Exception {
        MyAccountScreen account = myAccount();
        assertEquals("Asha", text(account, R.id.nameTextView));
        assertEquals("Rao", text(account, R.id.lastNameTextView));
        assertEquals("9876543210", text(account, R.id.ContactTextView));
        assertEquals("asha.rao@example.com", text(account, R.id.EmailTextView));
        assertEquals("My Account", text(account, R.id.screenTitleTextView));
    }

    @Test
    public void saveChecksTheFieldsThenSavesTheNames() throws Exception {
        MyAccountScreen account = myAccount();
        // Each empty or malformed field is refused with its own toast before anything is saved, in
        // the order first name, last name, contact.
        type(account, R.id.nameTextView, "");
        click(account, R.id.saveTextView);
        awaitToast("Please enter first name");
        type(account, R.id.nameTextView, "Asha");
        type(account, R.id.lastNameTextView, "");
        click(account, R.id.saveTextView);
        awaitToast("Please enter last name");
        type(account, R.id.lastNameTextView, "Rao");
        // Five digits are rejected by the contact check.
        type(account, R.id.ContactTextView, "98765");
        click(account, R.id.saveTextView);
        awaitToast("Please enter valid contact number");

        type(account, R.id.ContactTextView, "9876543210");
        type(account, R.id.nameTextView, "Anita");
        type(account, R.id.lastNameTextView, "Desai");
        click(account, R.id.saveTextView);
        awaitToast("Profile update successfully");
        // The backend holds the new names, and the locally stored user has the new last name too.
        assertEquals("Anita", ping().getString("user_first_name"));
        assertEquals("Desai", ping().getString("user_last_name"));
        assertEquals("Desai", user(account).getUser_last_name());
        // The log shows the profile update followed by a fresh User.Ping.
        await(() -> log().contains("User.UpdateUserProfile -> true: Profile updated\nUser.Ping -> true\n"));
    }

    @Test
    public void aPhoneChangeNeedsTheOtpAndAWrongCodeIsRefused() throws Exception {
        MyAccountScreen account = myAccount();
        type(account, R.id.ContactTextView, "9811122233");
        click(account, R.id.saveTextView);
        // A changed phone number opens an OTP dialog instead of saving directly.
        await(() -> dialog() != null && dialog().findViewById(R.id.otp_edittext) != null);
        Dialog otp = dialog();
        assertTrue(otp.isShowing());
        // The backend logs each OTP it sends, and the six digits after the number are the code.
        Matcher m = Pattern.compile("OTP \\d+ for 9811122233: (\\d{6})").matcher(backendLog());
        assertTrue(m.find());
        String code = m.group(1);

        // Picks whichever of two fixed codes differs from the real one, so the first submission is
        // always wrong.
        type(otp, R.id.otp_edittext, code.equals("000000") ? "111111" : "000000");
        click(otp, R.id.submit_btn);
        awaitToast("Invalid OTP");
        // After a wrong code the number is unchanged and the dialog stays open.
        assertEquals("9876543210", ping().getString("field_phone_number"));
        assertTrue(otp.isShowing());

        type(otp, R.id.otp_edittext, code);
        click(otp, R.id.submit_btn);
        awaitToast("Profile update successfully");
        assertFalse(otp.isShowing());
        assertEquals("9811122233", ping().getString("field_phone_number"));

        // A second change opens a new dialog rather than reusing the dismissed one.
        type(account, R.id.ContactTextView, "9811122244");
        click(account, R.id.saveTextView);
        await(() -> dialog() != otp && dialog().isShowing() && dialog().findViewById(R.id.otp_edittext) != null);
    }

    /** A gallery whose one picture is a real file, as MediaStore serves it: a _data row and the file's bytes. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric instantiates the provider itself; the test sets the file
         * before registering it.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its projection, returns one row with the file's path in the
            // _data column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // ContentResolver.openInputStream on the picked uri reaches this method and reads the
            // file's bytes.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPictureFromTheGalleryIsUploadedWithTheNextSave() throws Exception {
        Gallery.picture = File.createTempFile("picked", ".jpg");
        Gallery.picture.deleteOnExit();
        // A real 160x120 JPEG, so decoding on the screen succeeds.
        ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "jpg", Gallery.picture);
        // Registered under the authority used by the picked uri below.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");

        MyAccountScreen account = myAccount();
        click(account, R.id.editImage);
        // Editing the picture asks for storage permission first; the source dialog is used only
        // after the grant.
        answerPermission(account, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(dialog(), R.id.gallery);
        ShadowActivity.IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
        // The pick intent is wrapped in a chooser, so the test checks the wrapped intent's action.
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/images/1")));

        // The upload goes out with Save.
        click(account, R.id.saveTextView);
        awaitToast("Profile update successfully");
        String url = ping().getString("image_url");
        assertTrue(url, url.startsWith("http://127.0.0.1:" + port() + "/uploads/"));
        // Byte-for-byte equality with the picked file shows the upload sent the file itself, not a
        // re-encoded bitmap.
        assertArrayEquals(Files.readAllBytes(Gallery.picture.toPath()), readAll(new URL(url).openStream()));
        await(() -> url.equals(user(account).getImage_url()));
    }

    @Test
    public void theCameraOpensOnceItsPermissionIsGranted() throws Exception {
        // Declares an activity that handles ACTION_IMAGE_CAPTURE in the default category, so the
        // capture intent resolves.
        ComponentName camera = new ComponentName("camera", "camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        MyAccountScreen account = myAccount();
        click(account, R.id.editImage);
        answerPermission(account, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(dialog(), R.id.camera);
        // The camera needs its own permission after the storage one; the capture intent starts
        // only once it is granted.
        answerPermission(account, Manifest.permission.CAMERA);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(account).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aboutUsShowsTheCompanyAndStartsEmailAndCall() throws Exception {
        AboutUsScreen about = openFromMenu(openStore(0), "About Us", AboutUsScreen.class);
        await(() -> "Eltavel Mart Pvt Ltd".equals(text(about, R.id.company_nameTextView)));
        assertEquals("4th Floor, 21 Residency Road, Bengaluru 560025", text(about, R.id.addressTextView));
        assertEquals("+91 80 4000 1234", text(about, R.id.phoneNumberTextView));
        assertEquals("support@eltavelmart.example.com", text(about, R.id.contactTextView));

        // Tapping the email opens a chooser around a SENDTO intent addressed to the email shown.
        click(about, R.id.contactTextView);
        Intent chooser = shadowOf(about).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@eltavelmart.example.com", mail.getData().getSchemeSpecificPart());

        // Granted at the application level, yet the screen still requests it, and answerPermission
        // asserts that request.
        shadowOf(about.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(about, R.id.phoneNumberTextView);
        answerPermission(about, Manifest.permission.CALL_PHONE);
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("+91 80 4000 1234", call.getData().getSchemeSpecificPart());
    }

    @Test
    public void termsAndPrivacyOpenTheServersPagesByFullAddress() throws Exception {
        AboutUsScreen about = openFromMenu(openStore(0), "About Us", AboutUsScreen.class);
        await(() -> about.findViewById(R.id.terms_tv).getVisibility() == View.VISIBLE);
        String base = "http://127.0.0.1:" + port();

        click(about, R.id.terms_tv);
        WebViewScreen web = next(about, WebViewScreen.class);
        // The web view loads the full address on the test server, not a relative path.
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(base + "/terms", url);
        click(about, R.id.privacy_tv);
        WebViewScreen privacy = next(about, WebViewScreen.class);
        assertEquals(base + "/privacy-policy", shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());

        // The web screen's title follows status tabs: confirm and deliver change it, more leaves
        // it as it was, and new restores it.
        assertEquals("New Order", text(web, R.id.titleTextView));
        click(web, R.id.confirm_rev);
        assertEquals("Confirmed", text(web, R.id.titleTextView));
        // The selected tab's label turns white while the other labels turn light.
        assertEquals(web.getResources().getColor(R.color.white_bg), ((TextView) web.findViewById(R.id.confirmLabel)).getCurrentTextColor());
        assertEquals(web.getResources().getColor(R.color.text_light), ((TextView) web.findViewById(R.id.newLabel)).getCurrentTextColor());
        click(web, R.id.more_rev);
        assertEquals("Confirmed", text(web, R.id.titleTextView));
        click(web, R.id.deliver_rev);
        assertEquals("Delivered", text(web, R.id.titleTextView));
        click(web, R.id.new_rev);
        assertEquals("New Order", text(web, R.id.titleTextView));
    }

    @Test
    public void signUpScreenOpens() {
        // Checks only that setup does not finish the sign-up screen.
        assertFalse(Robolectric.buildActivity(SignUpScreen.class).setup().get().isFinishing());
    }
}
