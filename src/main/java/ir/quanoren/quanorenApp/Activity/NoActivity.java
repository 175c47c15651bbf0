/*
 * Shows the activity_no layout and makes itself the application-wide context.
 */
package ir.quanoren.quanorenApp.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.NotiDataModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

public class NoActivity extends AppCompatActivity {


    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no);
        // From here on, code reaching QuanorenApplication.mContext gets this activity.
        QuanorenApplication.mContext=this;
        String from = getIntent().getStringExtra("from");
        NotiDataModel notificationReceived=null;
        if (from != null && from.equals("noti")) {


            // The extra "from" equal to "noti" marks a launch from a notification, and only then
            // is the first stored message read. The stored message list must hold at least one
            // entry, or get(0) throws.
            notificationReceived = PreferencesHelper.getInstance().getMessages().get(0);

        }
        // Only a message of type 1 opens the notification dialog, with its title, body and id. Any
        // other type, or a normal launch, just shows the layout.
        if(notificationReceived!=null&&notificationReceived.getType()==1)
            DialogHandler.getInstance(NoActivity.this).dialogNotification(this,notificationReceived.getTitle(),notificationReceived.getBody(),notificationReceived.getId());
    }

}
