package ir.quanoren.quanorenApp.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import ir.quanoren.quanorenApp.AppTest;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.Activity.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SupportTest extends AppTest {
    private static final String USER = "09121234567";

    private static Intent cornerIntent(MainTest main, int index, Class<? extends Activity> screen) throws Exception {
        main.findViewById(R.id.boom).performClick();
        advance(1000);
        main.findViewById(android.R.id.content).findViewWithTag(index).performClick();
        return nextActivity(main, screen);
    }

    private static <T extends Activity> T corner(MainTest main, int index, Class<T> screen) throws Exception {
        return Robolectric.buildActivity(screen, cornerIntent(main, index, screen)).setup().get();
    }

    private static <T extends Activity> T icon(MainTest main, int id, Class<T> screen) throws Exception {
        tap(main, id);
        return Robolectric.buildActivity(screen, nextActivity(main, screen)).setup().get();
    }

    private static String text(Object holder, int id) {
        View v = holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : holder instanceof View
                ? ((View) holder).findViewById(id) : ((Activity) holder).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** A row of a list as its adapter makes it, tapped. */
    private static void tapRow(AdapterView<?> list, int position) {
        list.getAdapter().getView(position, null, list).performClick();
        advance(500);
    }

    private static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static void offline() {
        for (Context c : new Context[]{RuntimeEnvironment.getApplication(), QuanorenApplication.mContext}) {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (int type = 0; type < 2; type++) {
                shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        type, 0, false, NetworkInfo.State.DISCONNECTED));
            }
        }
    }

    @Test
    public void aboutUsShowsConfigurationAndRowsOpenTheirApps() throws Exception {
        AboutUsActivity about = corner(signIn(USER), 5, AboutUsActivity.class);
        assertEquals("1.0", text(about, R.id.txt_about_us_version_number));
        assertEquals("https://www.wallet.example", text(about, R.id.txt_about_us_web_site_link));
        assertEquals("support@wallet.example", text(about, R.id.txt_about_us_email));
        assertTrue(text(about, R.id.txt_about_us_law_content).startsWith("تمامی حقوق"));

        tap(about, R.id.about_us_rel_website);
        Intent site = started(about);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.wallet.example", site.getDataString());
        tap(about, R.id.about_us_rel_info);
        Intent mail = started(about).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@wallet.example", mail.getStringExtra(Intent.EXTRA_EMAIL));
        tap(about, R.id.about_us_rel_phone_number);
        Intent dial = started(about);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02112345678", dial.getDataString());

        AdapterView<?> social = about.findViewById(R.id.listview_social_network);
        assertEquals(3, social.getAdapter().getCount());
        View row = social.getAdapter().getView(1, null, social);
        assertEquals("اینستاگرام", text(row, R.id.social_network_txt_title));
        row.performClick();
        assertEquals("https://instagram.example/wallet", started(about).getDataString());
        tap(about, R.id.ll_about_dade);
        assertEquals(Intent.ACTION_VIEW, started(about).getAction());
    }

    @Test
    public void faqSearchLeadsToAnAnswer() throws Exception {
        RecommendQuestionActivity faq = corner(signIn(USER), 2, RecommendQuestionActivity.class);
        AdapterView<?> list = faq.findViewById(R.id.question_lst);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());

        type(faq, R.id.login_txt_accept, "گیرنده");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("کیف پول", text(list.getAdapter().getView(0, null, list), R.id.question_items_txt));
        type(faq, R.id.login_txt_accept, "بلیط");
        assertEquals(View.VISIBLE, faq.findViewById(R.id.tv_recommend_empty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        tap(faq, R.id.iv_rec_search_cleare);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        tapRow(list, 1);
        assertEquals(2, list.getAdapter().getCount());
        tapRow(list, 1);
        QuestionsDetailActivity detail = Robolectric.buildActivity(QuestionsDetailActivity.class,
                nextActivity(faq, QuestionsDetailActivity.class)).setup().get();
        assertEquals("آیا انتقال وجه به کیف پول دیگران ممکن است؟", text(detail, R.id.question_txt_tittle));
        assertTrue(text(detail, R.id.question_txt).startsWith("بله، از بخش انتقال وجه"));
    }

    @Test
    public void faqAndTicketsOffline() throws Exception {
        MainTest main = signIn(USER);
        offline();
        RecommendQuestionActivity faq = corner(main, 2, RecommendQuestionActivity.class);
        assertEquals(faq.getString(R.string.no_net_connection), text(ShadowDialog.getLatestDialog(), R.id.txt_description));
        TicketingActivity tickets = corner(main, 3, TicketingActivity.class);
        assertEquals(tickets.getString(R.string.disconnect), text(ShadowDialog.getLatestDialog(), R.id.txt_description));
    }

    @Test
    public void newTicketIsListedAndFound() throws Exception {
        MainTest main = signIn(USER);
        ActivityController<TicketingActivity> controller = Robolectric.buildActivity(TicketingActivity.class,
                cornerIntent(main, 3, TicketingActivity.class)).setup();
        TicketingActivity tickets = controller.get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, tickets.findViewById(R.id.tv_ticket_empty).getVisibility());

        tap(tickets, R.id.ticketing_ripple_send_new_request);
        TicketingNewRequestActivity request = Robolectric.buildActivity(TicketingNewRequestActivity.class,
                nextActivity(tickets, TicketingNewRequestActivity.class)).setup().get();
        assertEquals("مالی", text(request, R.id.request_txt_section));
        assertEquals("کم", text(request, R.id.request_txt_force));
        tap(request, R.id.request_rel_section);
        pick(1);
        tap(request, R.id.request_rel_force);
        pick(2);
        assertEquals("فنی", text(request, R.id.request_txt_section));
        assertEquals("زیاد", text(request, R.id.request_txt_force));
        type(request, R.id.request_edit_request_type, "خطای پرداخت");
        type(request, R.id.request_txt_text, "پرداخت قبض انجام نشد");
        tap(request, R.id.request_ripple_send_request);
        waitUntil(() -> text(ShadowDialog.getLatestDialog(), R.id.txt_description).startsWith("درخواست شما با کد پیگیری"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ripple_ok).performClick();
        advance(500);
        assertTrue(request.isFinishing());

        controller.pause().resume();
        AdapterView<?> list = tickets.findViewById(R.id.ticketing_lst);
        waitUntil(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("خطای پرداخت", text(row, R.id.ticketing_lst_items_txt_tittle));
        assertEquals(6, text(row, R.id.tv_tick_code).length());
        row.performClick();
        assertEquals("پرداخت قبض انجام نشد", text(ShadowDialog.getLatestDialog(), R.id.txt_description));
        TickertingDetailActivity detail = Robolectric.buildActivity(TickertingDetailActivity.class).setup().get();
        assertEquals("خطای پرداخت", text(detail, R.id.detail_txt_title));

        tap(tickets, R.id.img_toolbar_search_icon);
        TicketingSearchActivity search = Robolectric.buildActivity(TicketingSearchActivity.class,
                nextActivity(tickets, TicketingSearchActivity.class)).setup().get();
        tap(search, R.id.iv_ticket_search);
        assertEquals("لطفا عبارتی برای جستجو وارد کنید.", ShadowToast.getTextOfLatestToast());
        AdapterView<?> found = search.findViewById(R.id.ticketing_lst_search);
        type(search, R.id.et_ticket_search, "قبض");
        tap(search, R.id.iv_ticket_search);
        waitUntil(() -> found.getAdapter() != null);
        assertEquals(1, found.getAdapter().getCount());
        type(search, R.id.et_ticket_search, "کارت");
        tap(search, R.id.iv_ticket_search);
        waitUntil(() -> search.findViewById(R.id.tv_ticket_search_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, found.getVisibility());
    }

    private static void pick(int position) {
        AdapterView<?> items = ShadowDialog.getLatestDialog().findViewById(R.id.lstItems);
        items.performItemClick(null, position, position);
        advance(500);
    }

    @Test
    public void emptyTicketFieldsTurnTheirHintsRed() throws Exception {
        signIn(USER);
        TicketingNewRequestActivity request = Robolectric.buildActivity(TicketingNewRequestActivity.class).setup().get();
        type(request, R.id.request_edit_request_type, "  ");
        tap(request, R.id.request_ripple_send_request);
        int red = request.getResources().getColor(R.color.main_color);
        TextView title = request.findViewById(R.id.request_edit_request_type);
        TextView body = request.findViewById(R.id.request_txt_text);
        assertEquals("لطفا عنوان را وارد نمایید", title.getHint().toString());
        assertEquals(red, title.getCurrentHintTextColor());
        assertEquals("لطفا متن درخواست را وارد نمایید", body.getHint().toString());
        assertEquals(red, body.getCurrentHintTextColor());
        assertFalse(request.isFinishing());
    }

    @Test
    public void operatorServiceDialsItsShortCode() throws Exception {
        OperationServiceActivity services = icon(signIn(USER), R.id.img_operation_service, OperationServiceActivity.class);
        assertEquals("همراه اول", text(services, R.id.operation_txt_mci));
        assertEquals("ایرانسل", text(services, R.id.operation_txt_iran_cell));
        ExpandableListView list = services.findViewById(R.id.operator_services_lst_services);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        list.performItemClick(null, 0, 0);
        assertTrue(list.isGroupExpanded(0));
        list.performItemClick(null, 3, 1);
        assertTrue(list.isGroupExpanded(1));
        assertFalse(list.isGroupExpanded(0));
        list.getExpandableListAdapter().getChildView(1, 0, false, null, list).performClick();
        Intent call = started(services);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:*100*1%23", call.getDataString());

        tap(services, R.id.operation_ripple_iran_cell);
        assertEquals("اعتبار و شارژ", list.getExpandableListAdapter().getGroupView(0, false, null, list)
                .<TextView>findViewById(R.id.operator_service_group_txt_title).getText().toString());
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list).performClick();
        assertEquals("tel:*141*1%23", started(services).getDataString());
    }

    @Test
    public void fineInquiriesAreSentBySms() throws Exception {
        FineActivity fine = icon(signIn(USER), R.id.img_fine, FineActivity.class);
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        type(fine, R.id.txt_sms, "12ب345-67");
        assertEquals(View.VISIBLE, fine.findViewById(R.id.iv_fine_all_clear).getVisibility());
        confirm(fine, R.id.btn_confirmation);
        assertEquals("1101202020", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("12ب345-67", sms.getLastSentTextMessageParams().getText());

        tap(fine, R.id.fine_tab_negative_point);
        type(fine, R.id.edit_certificate, "9876543210");
        confirm(fine, R.id.ripple_ok);
        assertEquals("1101202020", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("9876543210", sms.getLastSentTextMessageParams().getText());
    }

    @Test
    public void emptyOrClearedFineFieldSendsNothing() throws Exception {
        FineActivity fine = icon(signIn(USER), R.id.img_fine, FineActivity.class);
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        Object before = sms.getLastSentTextMessageParams();
        type(fine, R.id.txt_sms, "12ب345-67");
        tap(fine, R.id.iv_fine_all_clear);
        assertEquals("", text(fine, R.id.txt_sms));
        assertEquals(View.INVISIBLE, fine.findViewById(R.id.iv_fine_all_clear).getVisibility());
        Dialog dialog = confirm(fine, R.id.btn_confirmation);
        assertTrue(dialog.isShowing());

        tap(fine, R.id.fine_tab_negative_point);
        type(fine, R.id.edit_certificate, "9876543210");
        tap(fine, R.id.iv_fine_negative_clear);
        assertEquals("", text(fine, R.id.edit_certificate));
        assertTrue(confirm(fine, R.id.ripple_ok).isShowing());
        assertSame(before, sms.getLastSentTextMessageParams());
    }

    /** Taps the inquiry button, checks the consent dialog and confirms it; returns the dialog. */
    private static Dialog confirm(Activity fine, int button) {
        tap(fine, button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("این سرویس نیازمند ارسال پیامک است", text(dialog, R.id.dialog_txt_law));
        dialog.findViewById(R.id.dialog_btn_confimation).performClick();
        advance(500);
        return dialog;
    }
}
