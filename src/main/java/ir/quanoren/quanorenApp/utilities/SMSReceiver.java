package ir.quanoren.quanorenApp.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import ir.quanoren.quanorenApp.QuanorenApplication;

public class SMSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] firstPdu;

        // The sender is read from the first PDU; a message split into parts is checked on all the
        // parts' texts joined in order.
        Object[] pdus = (Object[]) intent.getExtras().get("pdus");

        firstPdu = (byte[]) pdus[0];

        SmsMessage sms = SmsMessage.createFromPdu(firstPdu);
        String body = "";
        for (Object part : pdus)
            body += SmsMessage.createFromPdu((byte[]) part).getMessageBody();

        String sender = sms.getOriginatingAddress();
        // Accepts the exact sender "+98123" or a short sender of at most 10 characters ending in
        // "98123".
        if (sender.equals("+98123") || (sender.endsWith("98123") && sender.length() <= 10)) {
            if (body.contains("\u062c\u06cc\u0631\u06cc\u0646\u06af")) {
                // the activation code follows the last colon in the message
                String codes = body.substring(body.lastIndexOf(':') + 1);
                QuanorenApplication.onActivationSMSReceived(codes.trim());
            }
        }

    }
}
