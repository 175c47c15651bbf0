/*
 * Drives the app's push-message handling end to end inside Robolectric. Each test signs in, then
 * feeds messaging intents to QuanorenFCM through a service controller. It then checks three
 * things: the messages kept by PreferencesHelper, the notification left in the shadow
 * NotificationManager, and the screen that notification's tap intent opens. Some tests then open
 * NoActivity or AnnouncementsActivity to check the message dialog, the read flag and the list
 * colours. Messages pile up in shared preferences across pushes, so checks read index 0 as the
 * newest.
 */
package ir.quanoren.quanorenApp.jobs;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import ir.quanoren.quanorenApp.Activity.AnnouncementsActivity;
import ir.quanoren.quanorenApp.Activity.LoginActivity;
import ir.quanoren.quanorenApp.Activity.MainTest;
import ir.quanoren.quanorenApp.Activity.NoActivity;
import ir.quanoren.quanorenApp.AppTest;
import ir.quanoren.quanorenApp.Model.NotiDataModel;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.Service.QuanorenFCM;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages, their notification, the notification screen and the announcements list. */
public class NotificationsTest extends AppTest {

    /**
     * Builds the intent a push delivery would carry: the messaging action, title, body and type
     * extras, and a fixed JSON data payload.
     */
    private static void push(String title, String body, String type) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", title).putExtra("body", body).putExtra("type", type)
                .putExtra("data", "{\"point\":5,\"message\":\"\",\"total_point\":155,\"day_point\":5}");
        // create() and then startCommand(0, 1) run the service's lifecycle and hand it the intent
        // through onStartCommand, with flags 0 and start id 1.
        Robolectric.buildService(QuanorenFCM.class, intent).create().startCommand(0, 1);
    }

    /**
     * Reads the notification posted with id 0 and no tag, or null when none was posted. After two
     * pushes it carries the second message's id, so each message posts under that same id.
     */
    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(0);
    }

    /**
     * Index 0 is the newest message, as the first test shows after two pushes.
     */
    private static ArrayList<NotiDataModel> messages() {
        return PreferencesHelper.getInstance().getMessages();
    }

    @Test
    public void messageIsStoredAndNotifiedWhileAScreenRuns() throws Exception {
        signIn("09121234567");
        push("first", "hello", "1");
        push("second", "again", "1");

        assertEquals("second", messages().get(0).getTitle());
        // Ids grow by one per stored message: if the first push was stored as 7, the second is 8
        // and now sits at index 0.
        assertEquals(messages().get(1).getId() + 1, messages().get(0).getId());
        assertEquals(0, messages().get(0).getReaded());
        // getSavedIntent unwraps the PendingIntent to the Intent it would start, so the target
        // class and extras can be checked without tapping.
        Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(NoActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("noti", tap.getStringExtra("from"));
        assertEquals(messages().get(0).getId(), tap.getIntExtra("id", -1));
    }

    @Test
    public void messageWithNoScreenRunningOpensTheAppFromItsStart() throws Exception {
        signIn("09121234567");
        // A null context and an unrefreshed configuration stand for a killed process, which makes
        // the notification target LoginActivity instead of NoActivity.
        QuanorenApplication.mContext = null; // the app's screens and process are gone
        QuanorenApplication.configurationRefreshed = false;
        push("title", "body", "1");
        assertEquals(1, messages().size());
        Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());

        // Tapped with no task: the launch carries the message's extras and no action.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, tap).setup().get();
        // LoginActivity passes the message's extras on, so the screen it starts next is NoActivity
        // with from set to noti.
        Intent next = nextActivity(login, NoActivity.class);
        assertEquals("noti", next.getStringExtra("from"));
        Robolectric.buildActivity(NoActivity.class, next).setup();
        // Lets delayed work run for a second, so anything the login screen would start late would
        // show up in the next check.
        advance(1000); // the signed-in user's menu does not cover the message
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("body", dialogText(R.id.txt_dlg_noti_description));
    }

    @Test
    public void aBadTypePostsNoNotification() throws Exception {
        signIn("09121234567");
        int before = messages().size();
        // A type of x is refused before storing: the message count stays as it was and no
        // notification is posted.
        push("bad", "body", "x");
        assertEquals(before, messages().size());
        assertNull(notification());
    }

    @Test
    public void notificationScreenShowsTheNewestMessageAndMarksItRead() throws Exception {
        signIn("09121234567");
        push("notice", "read me", "1");
        // Opening NoActivity with from set to noti brings up the newest message in a dialog.
        NoActivity screen = Robolectric.buildActivity(NoActivity.class,
                new Intent().putExtra("from", "noti")).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("read me", ((TextView) dialog.findViewById(R.id.txt_dlg_noti_description)).getText().toString());

        dialog.findViewById(R.id.rv_dlg_noti_ok).performClick();
        // Half a second of looper time lets the click's delayed work finish before the read flag
        // and finishing state are checked.
        advance(500);
        assertEquals(1, messages().get(0).getReaded());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void announcementsListTheMessagesAndReadOneMarksIt() throws Exception {
        MainTest main = signIn("09121234567");
        AnnouncementsActivity empty = openAnnouncements(main);
        // With no messages stored, the empty-state view is shown.
        assertEquals(android.view.View.VISIBLE, empty.findViewById(R.id.tv_msgs_empty).getVisibility());

        // The push lands while AnnouncementsActivity is open, and the list shows it without the
        // screen being rebuilt.
        push("news", "details", "1");
        ListView list = empty.findViewById(R.id.annouuncements_lst);
        assertEquals(1, list.getAdapter().getCount());
        TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.lst_items_txt_tittle);
        // Unread titles are drawn in main_color. Once the message is read through its dialog, the
        // title turns black.
        assertEquals(main.getResources().getColor(R.color.main_color), title.getCurrentTextColor());

        shadowOf(list).performItemClick(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rv_dlg_noti_ok).performClick();
        advance(500);
        assertFalse(dialog.isShowing());
        title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.lst_items_txt_tittle);
        assertEquals(Color.BLACK, title.getCurrentTextColor());
    }

    /**
     * onClick(0) on the main screen starts the announcements screen. nextActivity takes that
     * started intent, which then builds the real activity.
     */
    private static AnnouncementsActivity openAnnouncements(MainTest main) throws Exception {
        main.onClick(0);
        return Robolectric.buildActivity(AnnouncementsActivity.class,
                nextActivity(main, AnnouncementsActivity.class)).setup().get();
    }
}
