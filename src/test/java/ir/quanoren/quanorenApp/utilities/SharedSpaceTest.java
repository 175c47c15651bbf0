/*
 * Checks SharedSpace's static helpers: price formatting, digit conversion, mobile number
 * validation and the short-code flow. That flow parses a template, fills its placeholders, and
 * then dials the code, asks for what is missing or reports an empty code. Before each test, setUp
 * puts a fresh Robolectric activity in the static QuanorenApplication.mContext. The dial, dialog
 * and toast results are read back through Robolectric's shadows.
 */
package ir.quanoren.quanorenApp.utilities;

import ir.quanoren.quanorenApp.AppTest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ir.quanoren.quanorenApp.Model.CardModel;
import ir.quanoren.quanorenApp.Model.USSDActionModel;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.ui.DpEditTextPriceLayout;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SharedSpaceTest extends AppTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through its lifecycle up to resumed, so it can host the
        // dialog that one test expects.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        QuanorenApplication.mContext = activity;
    }

    @Test
    public void formatPriceReadsBackThroughThePriceField() {
        DpEditTextPriceLayout field = new DpEditTextPriceLayout(activity);
        // Zero, a value below the first separator, values with one and with two separators, and an
        // amount past the int range must all read back unchanged from the field.
        for (long price : new long[]{0, 999, 1000, 1234567, 250000000000L}) {
            field.setText(SharedSpace.formatPrice(price));
            assertEquals(price, field.getPrice());
        }
        assertEquals("1,234,567ریال", SharedSpace.formatPrice(1234567));
        assertEquals("1,500", SharedSpace.formatPriceWithourRials(1500));
        // Persian and Arabic-Indic digits mixed in one string both become ASCII digits, while
        // slashes and Latin digits pass through.
        assertEquals("1402/03/15", SharedSpace.number2latin("۱۴۰۲/٠٣/15"));
    }

    @Test
    public void validMobileNumber() {
        assertTrue(SharedSpace.validMobileNumber("09121234567"));
        assertTrue(SharedSpace.validMobileNumber("+989121234567"));
        assertTrue(SharedSpace.validMobileNumber("00989121234567"));
        // Rejects empty and null input, numbers a digit short or long in the prefix forms, an 08
        // start, a bare 9 with no prefix, a wrong country code and a letter.
        for (String wrong : new String[]{"", null, "0912123456", "091212345678", "08121234567", "9121234567",
                "+98912123456", "+9891212345678", "0098912123456", "+999121234567", "0912123456a"}) {
            assertFalse(wrong, SharedSpace.validMobileNumber(wrong));
        }
    }

    @Test
    public void shortCodeFilledFromMapAndCardIsDialled() {
        // The first placeholder has no label and gets a built-in prompt; the second keeps the text
        // after its colon as its prompt.
        USSDActionModel action = SharedSpace.refineUSSDAction("*780*1*{mobile}*{pin:رمز دوم کارت}#");
        assertEquals(2, action.parmaeters.size());
        assertEquals("mobile", action.parmaeters.get(0).key);
        assertEquals("شماره موبایل", action.parmaeters.get(0).message);
        assertEquals("رمز دوم کارت", action.parmaeters.get(1).message);

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", "09121234567");
        CardModel card = new CardModel();
        card.pan = "6037991234567890";
        card.pin = "4321";
        // mobile comes from the map and pin from the card, so nothing is left to ask and the
        // filled code is dialled at once.
        SharedSpace.checkForUssdParametersToSet(action, card, params);

        assertEquals("*780*1*09121234567*4321#", action.runnableUssdCode);
        Intent dialled = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dialled.getAction());
        // Only the final # is encoded in the tel: URI, as %23; the asterisks stay literal.
        assertEquals("tel:*780*1*09121234567*4321%23", dialled.getData().toString());
    }

    @Test
    public void missingParameterOpensTheInputDialog() {
        USSDActionModel action = SharedSpace.refineUSSDAction("*780*{mobile}*{wallet_pass}#");
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", "09121234567");
        // There is no card and no wallet_pass in the map, so a dialog asks for the missing value
        // and no code is built or dialled.
        SharedSpace.checkForUssdParametersToSet(action, null, params);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNull(action.runnableUssdCode);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptyShortCodeDialsNothing() {
        SharedSpace.checkForUssdParametersToSet(SharedSpace.refineUSSDAction(""), null, new HashMap<String, String>());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
