/*
 * Receives Firebase data messages, turns each into a NotiDataModel, stores it at the head of the
 * message list in PreferencesHelper and, when the show-notification preference is on, posts a
 * system notification that opens NoActivity or LoginActivity. onMessageReceived runs the steps in
 * a fixed order. It picks the new id from the newest stored message, then parseMessage fills the
 * notiDataModel field, and saveToDataBase and sendNotification both read that field. Any exception
 * along the way is logged and ends handling of that message.
 */
package ir.quanoren.quanorenApp.Service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import ir.quanoren.quanorenApp.Activity.LoginActivity;
import ir.quanoren.quanorenApp.Activity.NoActivity;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.NotiDataModel;
import ir.quanoren.quanorenApp.Model.PointDataModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

import java.util.ArrayList;
import java.util.Map;

public class QuanorenFCM extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMessaging";
    private setOnNotiRecivedListener listener;
    /**
     * Kept across messages; when the stored list is empty it is not reset, so it keeps whatever
     * value it last held.
     */
    private int id=0;
    private NotiDataModel notiDataModel;

    public QuanorenFCM() {
        Log.v(TAG, "MyFirebaseMessagingService ");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.v(TAG, "From: " + remoteMessage.getFrom());
        Log.v(TAG, "Data Message Body: " + remoteMessage.getData());

        // Only a screen that implements setOnNotiRecivedListener is told of the message.
        if (QuanorenApplication.mContext instanceof setOnNotiRecivedListener){
            listener = (setOnNotiRecivedListener)QuanorenApplication.mContext;
        }
        // The list keeps the newest message at index 0 (see saveToDataBase), so the new id is one
        // above the newest: stored ids 7, 6, 5 give id 8.
        if (PreferencesHelper.getInstance().getMessages().size() != 0){
            id= PreferencesHelper.getInstance().getMessages().get(0).getId();
            id ++;
        }
        try {
            // If the "type" entry is missing or not a number, Integer.valueOf throws and the catch
            // below skips both saving and showing the message.
            parseMessage(remoteMessage.getData());
            saveToDataBase(notiDataModel);
            if (PreferencesHelper.getInstance().getShowNoti())
                sendNotification(notiDataModel.getBody(),notiDataModel.getTitle());
        }catch (Exception e){
            Log.e(TAG, "onMessageReceived: "+ e.toString() );
        }
    }


    /**
     * Reads the "data" entry as JSON into a PointDataModel and builds the model from the "body",
     * "type" and "title" entries plus the current id; "type" must be an integer string.
     */
    private void parseMessage(Map<String,String> map) {
        Gson gson = new Gson();
        PointDataModel pointDataModel = gson.fromJson(map.get("data"), PointDataModel.class);
        notiDataModel =new NotiDataModel(id,map.get("body"),pointDataModel,Integer.valueOf(map.get("type")),map.get("title"),0);
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification(String messageBody, String title) {
        Log.v(TAG, "sendNotification: " );
        Uri defaultSoundUri= RingtoneManager. getDefaultUri(RingtoneManager. TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.mci_logo)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri);

        Intent intent;

        if (QuanorenApplication.mContext != null)
            intent = new Intent(this, NoActivity.class);
        else
            intent = new Intent(this, LoginActivity.class);
        // The listener is only reached here, so a listening screen hears of a message only when
        // the notification is shown.
        if (listener!=null)
            listener.onNotiRecivedListener();
        intent.putExtra("from","noti");
        intent.putExtra("data",notiDataModel);
        intent.putExtra("id",id);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The pending intent is shared across messages, so its extras are replaced by this one's.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 means each new notification replaces the previous one rather than
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    private void saveToDataBase(NotiDataModel notiDataModel) {
        Log.v(TAG, "saveToDataBase: " );
        ArrayList < NotiDataModel > messages = PreferencesHelper.getInstance().getMessages();
        Log.v(TAG, "saveToDataBase: " + messages.size() );
        // Inserting at 0 keeps the list newest first, which onMessageReceived relies on to pick
        // the next id.
        messages.add(0,notiDataModel);
        PreferencesHelper.getInstance().addMessages(messages);
        Log.v(TAG, "saveToDataBase: " + PreferencesHelper.getInstance().getMessages().size());
    }

    public interface setOnNotiRecivedListener{
        void onNotiRecivedListener();
    }
}
