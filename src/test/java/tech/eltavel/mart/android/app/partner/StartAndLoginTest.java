/*
 * Checks the app's start and partner login against the local test backend. The first splash start
 * saves the platform settings as one AppDatabase row and points AppConstants.AppBaseURL at the
 * test server. It then routes to LoginScreen when no user is stored, and to HomeScreen once a user
 * and store are saved. Login keeps the server's user and token in CartHelper and in the accounts
 * table. It refuses empty fields, a wrong password and a non-partner account without starting
 * another screen.
 */
package tech.eltavel.mart.android.app.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.AccountsDb.AccountDbHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.DbHelper.AppDb.AppDatabase;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppConstants;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Account.LoginScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Account.SplashActivity;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.HomeScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.SelectStoreListScreen;

public class StartAndLoginTest extends AppTestCase {

    @Test
    public void startLoadsPlatformSettingsThenRoutesByStoredUserAndStore() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(splash, LoginScreen.class);
        // Exactly one settings row is kept after the first start.
        assertEquals(1, new AppDatabase(splash).getAllValueInDb().size());
        assertTrue(new AppDatabase(splash).getAllValueInDb().get(0).getItemValue().contains("Eltavel"));
        assertEquals("http://127.0.0.1:" + port(), AppConstants.AppBaseURL);

        HomeScreen home = openStore(0);
        // A later start, with the user and store saved by openStore, skips both login and store
        // choice.
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), HomeScreen.class);
        assertEquals("partner1", CartHelper.getCurrentUser(home).getUsername());
    }

    @Test
    public void partnerLoginSavesTheUserAndOpensStoreSelection() throws Exception {
        SelectStoreListScreen stores = login("partner1", "partner123");
        // partner1 has user id 1 on the test backend, held as a string.
        assertEquals("1", CartHelper.getCurrentUser(stores).getUser_id());
        // The server's token is kept, not the password, in the current user and the accounts table.
        String token = CartHelper.getCurrentUser(stores).getToken();
        assertNotEquals("partner123", token);
        assertEquals("partner1", new AccountDbHelper(stores).getAllValueInDb().get(0).getUsername());
        assertEquals(token, new AccountDbHelper(stores).getAllValueInDb().get(0).getToken());
    }

    @Test
    public void loginRefusesEmptyFieldsWrongPasswordsAndNonPartners() throws Exception {
        LoginScreen login = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginScreen.class);
        // The user name is checked before the password, so with both fields empty only the user
        // name message shows.
        click(login, R.id.login_rev);
        assertEquals("Please enter user name", ShadowToast.getTextOfLatestToast());
        type(login, R.id.emailEditText, "partner1");
        click(login, R.id.login_rev);
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());

        // These messages come from the server's reply, so they are awaited, while the empty-field
        // messages above are shown at once.
        type(login, R.id.password_edit, "wrong");
        click(login, R.id.login_rev);
        awaitToast("Invalid credentials");

        // customer1's credentials are valid but not for a partner, so login is refused, no screen
        // starts and no user is saved.
        type(login, R.id.emailEditText, "customer1");
        type(login, R.id.password_edit, "cust123");
        click(login, R.id.login_rev);
        awaitToast("Your not authorized user, please try with your partner account.");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(CartHelper.isUserLoggedIn(login));

        // Calling the reply handler directly with success false and no message gives the generic
        // error text.
        login.OnPostExecute("/mart/api/execute?op=User.Ping", new JSONObject().put("success", false));
        assertEquals("An error occurred, please try later.", ShadowToast.getTextOfLatestToast());
    }
}
