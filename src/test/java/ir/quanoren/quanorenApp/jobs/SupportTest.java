/*
 * Robolectric tests cover the support screens reached after sign-in: about-us, the FAQ list and
 * its answers, support tickets and ticket search, operator short codes, and fine inquiries sent by
 * SMS. Each test builds a screen from the intent its caller started and acts on its views. It then
 * checks texts, the latest dialog through ShadowDialog, and the intents recorded by the activity
 * shadow. The private helpers tap and build the next screen, read a TextView from a dialog,
 * activity or view, inflate list rows, pick items in a list dialog, confirm the SMS consent dialog
 * and read the last recorded SMS.
 */
package ir.quanoren.quanorenApp.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import ir.quanoren.quanorenApp.AppTest;
import ir.quanoren.quanorenApp.Model.ConfigBaseResponseModel;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.Activity.*;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SupportTest extends AppTest {
    private static final String USER = "09121234567";


    /** Taps a view of the screen and builds the screen it starts. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) throws Exception {
        tap(from, id);
        // Robolectric only records the started intent, so the target screen is built from that
        // intent here.
        return Robolectric.buildActivity(screen, nextActivity(from, screen)).setup().get();
    }

    private static String text(Object holder, int id) {
        // Dialogs and activities are searched from their decor view. Any other holder is cast to
        // View, so passing another type fails with ClassCastException.
        View root = holder instanceof Dialog ? ((Dialog) holder).getWindow().getDecorView()
                : holder instanceof Activity ? ((Activity) holder).getWindow().getDecorView() : (View) holder;
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A row of a list as its adapter makes it. */
    private static View row(AdapterView<?> list, int position) {
        // Passing null as convertView makes the adapter build a new view on every call, so two
        // calls for the same position return different objects.
        return list.getAdapter().getView(position, null, list);
    }

    private static Intent started(Activity a) {
        // getNextStartedActivity removes the intent it returns, so successive calls give the
        // starts in the order the taps made them.
        return shadowOf(a).getNextStartedActivity();
    }


    @Test
    public void aboutUsShowsConfigurationAndRowsOpenTheirApps() throws Exception {
        MainTest main = signIn(USER);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, corner(main, 5, AboutUsActivity.class)).setup().get();
        assertEquals("1.0", text(about, R.id.txt_about_us_version_number));
        assertEquals("support@wallet.example", text(about, R.id.txt_about_us_email));
        assertTrue(text(about, R.id.txt_about_us_law_content).startsWith("تمامی حقوق"));

        tap(about, R.id.about_us_rel_website);
        Intent site = started(about);
        // Action and data are joined into one string so that a single assertion checks both.
        assertEquals(Intent.ACTION_VIEW + " https://www.wallet.example", site.getAction() + " " + site.getDataString());
        tap(about, R.id.about_us_rel_info);
        // The contact row wraps an ACTION_SEND email in a chooser, so the email intent is taken
        // from EXTRA_INTENT.
        Intent chooser = started(about);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@wallet.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        tap(about, R.id.about_us_rel_phone_number);
        Intent dial = started(about);
        assertEquals(Intent.ACTION_DIAL + " tel:02112345678", dial.getAction() + " " + dial.getDataString());
        // The telephone text dials the same number as the phone row; here only its data is
        // checked.
        tap(about, R.id.txt_about_us_telephone);
        assertEquals("tel:02112345678", started(about).getDataString());

        AdapterView<?> social = about.findViewById(R.id.listview_social_network);
        assertEquals(3, social.getAdapter().getCount());
        // Row 1 of the three social-network rows is Instagram, and clicking that inflated row
        // still starts its page.
        View instagram = row(social, 1);
        assertEquals("اینستاگرام", text(instagram, R.id.social_network_txt_title));
        instagram.performClick();
        assertEquals("https://instagram.example/wallet", started(about).getDataString());
        // Only the action and a non-null data are checked for the developer link.
        tap(about, R.id.ll_about_dade);
        Intent developer = started(about);
        assertEquals(Intent.ACTION_VIEW, developer.getAction());
        assertNotNull(developer.getData());
    }

    @Test
    public void faqSearchLeadsToAnAnswer() throws Exception {
        MainTest main = signIn(USER);
        RecommendQuestionActivity faq = Robolectric.buildActivity(RecommendQuestionActivity.class,
                corner(main, 2, RecommendQuestionActivity.class)).setup().get();
        AdapterView<?> list = faq.findViewById(R.id.question_lst);
        // The FAQ list gets its adapter only once loading ends, so the test polls before counting
        // the three questions.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());

        // Typing filters the rows. This word leaves one row; a word that matches nothing hides the
        // list and shows the empty text; the clear icon brings back all three rows.
        type(faq, R.id.login_txt_accept, "گیرنده");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("کیف پول", text(row(list, 0), R.id.question_items_txt));
        type(faq, R.id.login_txt_accept, "بلیط");
        assertEquals(View.VISIBLE, faq.findViewById(R.id.tv_recommend_empty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        tap(faq, R.id.iv_rec_search_cleare);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        // Clicking row 1 replaces the list with a level of two rows. Clicking row 1 there starts
        // QuestionsDetailActivity with that question's title and answer.
        row(list, 1).performClick();
        assertEquals(2, list.getAdapter().getCount());
        row(list, 1).performClick();
        QuestionsDetailActivity detail = Robolectric.buildActivity(QuestionsDetailActivity.class,
                nextActivity(faq, QuestionsDetailActivity.class)).setup().get();
        assertEquals("آیا انتقال وجه به کیف پول دیگران ممکن است؟", text(detail, R.id.question_txt_tittle));
        assertTrue(text(detail, R.id.question_txt).startsWith("بله، از بخش انتقال وجه"));
    }

    @Test
    public void faqAndTicketsOffline() throws Exception {
        MainTest main = signIn(USER);
        // After offline() the two screens report different messages: the FAQ screen shows
        // no_net_connection and the tickets screen shows disconnect.
        offline();
        Robolectric.buildActivity(RecommendQuestionActivity.class, corner(main, 2, RecommendQuestionActivity.class)).setup();
        assertEquals(main.getString(R.string.no_net_connection), dialogText(R.id.txt_description));
        Robolectric.buildActivity(TicketingActivity.class, corner(main, 3, TicketingActivity.class)).setup();
        assertEquals(main.getString(R.string.disconnect), dialogText(R.id.txt_description));
    }

    @Test
    public void newTicketIsListedAndFound() throws Exception {
        MainTest main = signIn(USER);
        ActivityController<TicketingActivity> controller = Robolectric.buildActivity(TicketingActivity.class,
                corner(main, 3, TicketingActivity.class)).setup();
        TicketingActivity tickets = controller.get();
        // A loading dialog shows first; once it closes with no tickets, the empty text is visible.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, tickets.findViewById(R.id.tv_ticket_empty).getVisibility());

        TicketingNewRequestActivity request = open(tickets, R.id.ticketing_ripple_send_new_request, TicketingNewRequestActivity.class);
        // Section and priority start at their defaults and are compared as one joined string; pick
        // then chooses item 1 and item 2 from their list dialogs.
        assertEquals("مالی کم", text(request, R.id.request_txt_section) + " " + text(request, R.id.request_txt_force));
        tap(request, R.id.request_rel_section);
        pick(1);
        tap(request, R.id.request_rel_force);
        pick(2);
        assertEquals("فنی زیاد", text(request, R.id.request_txt_section) + " " + text(request, R.id.request_txt_force));
        type(request, R.id.request_edit_request_type, "خطای پرداخت");
        type(request, R.id.request_txt_text, "پرداخت قبض انجام نشد");
        tap(request, R.id.request_ripple_send_request);
        // A busy dialog may be the latest one until the reply comes.
        waitUntil(() -> String.valueOf(dialogText(R.id.txt_description)).startsWith("درخواست شما با کد پیگیری"));
        // Dismissing the tracking-code dialog finishes the request screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ripple_ok).performClick();
        advance(500);
        assertTrue(request.isFinishing());

        // Pausing and resuming the tickets screen loads the list again, and the new ticket then
        // shows as row 0 with a six-character code.
        controller.pause().resume();
        AdapterView<?> list = tickets.findViewById(R.id.ticketing_lst);
        waitUntil(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
        View ticket = row(list, 0);
        assertEquals("خطای پرداخت", text(ticket, R.id.ticketing_lst_items_txt_tittle));
        assertEquals(6, text(ticket, R.id.tv_tick_code).length());
        // Clicking the ticket shows its text in a dialog. The detail screen built afterwards has
        // no intent, yet it shows the same title.
        ticket.performClick();
        assertEquals("پرداخت قبض انجام نشد", dialogText(R.id.txt_description));
        TickertingDetailActivity detail = Robolectric.buildActivity(TickertingDetailActivity.class).setup().get();
        assertEquals("خطای پرداخت", text(detail, R.id.detail_txt_title));

        TicketingSearchActivity search = open(tickets, R.id.img_toolbar_search_icon, TicketingSearchActivity.class);
        // Searching with an empty field shows only a toast.
        tap(search, R.id.iv_ticket_search);
        assertEquals("لطفا عبارتی برای جستجو وارد کنید.", ShadowToast.getTextOfLatestToast());
        AdapterView<?> found = search.findViewById(R.id.ticketing_lst_search);
        // A word from the ticket text finds one ticket. A word found in no ticket hides the list
        // as INVISIBLE, not GONE, and shows the empty text.
        type(search, R.id.et_ticket_search, "قبض");
        tap(search, R.id.iv_ticket_search);
        waitUntil(() -> found.getAdapter() != null);
        assertEquals(1, found.getAdapter().getCount());
        type(search, R.id.et_ticket_search, "کارت");
        tap(search, R.id.iv_ticket_search);
        waitUntil(() -> search.findViewById(R.id.tv_ticket_search_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, found.getVisibility());
    }

    @Test
    public void refusedTicketListAndSearchShowTheServersMessage() throws Exception {
        MainTest main = signIn(USER);
        // With the shared token replaced, the list request is refused and the screen shows the
        // server's message in a dialog.
        QuanorenApplication.apiToken = "expired";
        TicketingActivity tickets = Robolectric.buildActivity(TicketingActivity.class, corner(main, 3, TicketingActivity.class)).setup().get();
        String refused = "نشست شما معتبر نیست، لطفا دوباره وارد شوید";
        waitUntil(() -> refused.equals(dialogText(R.id.txt_description)));
        Dialog first = ShadowDialog.getLatestDialog();
        TicketingSearchActivity search = open(tickets, R.id.img_toolbar_search_icon, TicketingSearchActivity.class);
        type(search, R.id.et_ticket_search, "قبض");
        tap(search, R.id.iv_ticket_search);
        // The search must raise its own dialog, so the wait requires a dialog other than first
        // that carries the same message.
        waitUntil(() -> ShadowDialog.getLatestDialog() != first && refused.equals(dialogText(R.id.txt_description)));
    }

    private static void pick(int position) {
        AdapterView<?> items = ShadowDialog.getLatestDialog().findViewById(R.id.lstItems);
        // Uses position as both the position and the id, then advances so the chosen item is
        // applied before the next check.
        items.performItemClick(null, position, position);
        advance(500);
    }

    @Test
    public void emptyTicketFieldsTurnTheirHintsRed() throws Exception {
        signIn(USER);
        TicketingNewRequestActivity request = Robolectric.buildActivity(TicketingNewRequestActivity.class).setup().get();
        // A title of only spaces counts as empty. Both hints then ask for input in main_color, and
        // the screen stays open.
        type(request, R.id.request_edit_request_type, "  ");
        tap(request, R.id.request_ripple_send_request);
        int red = request.getResources().getColor(R.color.main_color);
        for (int id : new int[]{R.id.request_edit_request_type, R.id.request_txt_text}) {
            TextView field = request.findViewById(id);
            assertTrue(field.getHint().toString().startsWith("لطفا"));
            assertEquals(red, field.getCurrentHintTextColor());
        }
        assertFalse(request.isFinishing());
    }

    @Test
    public void operatorServiceDialsItsShortCode() throws Exception {
        // The operator-service icon on MainTest opens the screen, whose first tab lists two
        // groups.
        OperationServiceActivity services = open(signIn(USER), R.id.img_operation_service, OperationServiceActivity.class);
        assertEquals("همراه اول", text(services, R.id.operation_txt_mci));
        assertEquals("ایرانسل", text(services, R.id.operation_txt_iran_cell));
        ExpandableListView list = services.findViewById(R.id.operator_services_lst_services);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // Clicking group 0 expands it. Flat position 3 with id 1 then expands group 1 and
        // collapses group 0, so only one group stays open.
        list.performItemClick(null, 0, 0);
        assertTrue(list.isGroupExpanded(0));
        list.performItemClick(null, 3, 1);
        assertTrue(list.isGroupExpanded(1) && !list.isGroupExpanded(0));
        // A child row of group 1 dials its short code with ACTION_CALL.
        list.getExpandableListAdapter().getChildView(1, 0, false, null, list).performClick();
        Intent call = started(services);
        assertEquals(Intent.ACTION_CALL + " tel:*100*1%23", call.getAction() + " " + call.getDataString());

        // Switching to the second operator's tab changes the adapter's data, so child 0 of group 0
        // now dials a different code.
        tap(services, R.id.operation_ripple_iran_cell);
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list).performClick();
        assertEquals("tel:*141*1%23", started(services).getDataString());
    }

    @Test
    public void operatorTabsWithOneOperatorListedDoNothing() throws Exception {
        MainTest main = signIn(USER);
        ConfigBaseResponseModel config = PreferencesHelper.getInstance().getLatestConfiguration();
        // The second operator is removed from the stored configuration before the screen opens.
        // With one operator left, the tabs do nothing and the list never gets an adapter.
        config._operatorServices.operators.remove(1);
        PreferencesHelper.getInstance().updateLatestConfiguration(config);
        OperationServiceActivity services = open(main, R.id.img_operation_service, OperationServiceActivity.class);
        tap(services, R.id.operation_ripple_iran_cell);
        tap(services, R.id.operation_ripple_mci);
        assertNull(((ExpandableListView) services.findViewById(R.id.operator_services_lst_services)).getExpandableListAdapter());
    }

    @Test
    public void fineInquiriesAreSentBySms() throws Exception {
        FineActivity fine = open(signIn(USER), R.id.img_fine, FineActivity.class);
        // Typing shows the clear icon. Confirming sends the typed text to the fine number, which
        // lastSms reads back as number and text.
        type(fine, R.id.txt_sms, "12ب345-67");
        assertEquals(View.VISIBLE, fine.findViewById(R.id.iv_fine_all_clear).getVisibility());
        confirm(fine, R.id.btn_confirmation);
        assertEquals("1101202020 12ب345-67", lastSms());

        // The negative-point tab has its own field and OK button but sends to the same number.
        tap(fine, R.id.fine_tab_negative_point);
        type(fine, R.id.edit_certificate, "9876543210");
        confirm(fine, R.id.ripple_ok);
        assertEquals("1101202020 9876543210", lastSms());
    }

    @Test
    public void emptyOrClearedFineFieldSendsNothing() throws Exception {
        FineActivity fine = open(signIn(USER), R.id.img_fine, FineActivity.class);
        // The SMS shadow keeps its last message across tests, so the check compares against this
        // earlier value rather than null.
        String before = lastSms();
        type(fine, R.id.txt_sms, "12ب345-67");
        tap(fine, R.id.iv_fine_all_clear);
        assertEquals("", text(fine, R.id.txt_sms));
        assertEquals(View.INVISIBLE, fine.findViewById(R.id.iv_fine_all_clear).getVisibility());
        // With the field cleared, the confirmed dialog is still showing and no SMS is sent.
        assertTrue(confirm(fine, R.id.btn_confirmation).isShowing());

        tap(fine, R.id.fine_tab_negative_point);
        type(fine, R.id.edit_certificate, "9876543210");
        tap(fine, R.id.iv_fine_negative_clear);
        assertEquals("", text(fine, R.id.edit_certificate));
        assertTrue(confirm(fine, R.id.ripple_ok).isShowing());
        assertEquals(before, lastSms());
    }

    /** Taps the inquiry button, checks the consent dialog and confirms it; returns the dialog. */
    private static Dialog confirm(Activity fine, int button) {
        tap(fine, button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("این سرویس نیازمند ارسال پیامک است", text(dialog, R.id.dialog_txt_law));
        // The consent text is asserted before confirming, so every inquiry in these tests goes
        // through the same dialog.
        dialog.findViewById(R.id.dialog_btn_confimation).performClick();
        advance(500);
        return dialog;
    }

    /** The last SMS Robolectric recorded (the shadow outlives a test), as "number text". */
    private static String lastSms() {
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // Returns null when no SMS has been recorded; otherwise the destination and the text are
        // joined by one space to match the expected strings.
        return sms == null ? null : sms.getDestinationAddress() + " " + sms.getText();
    }
}
