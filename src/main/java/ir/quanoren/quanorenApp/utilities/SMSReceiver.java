package ir.quanoren.quanorenApp.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import ir.quanoren.quanorenApp.QuanorenApplication;

public class SMSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] pdus;

        // The sender is read from the first PDU; a message split into parts is checked on all the
        // parts' texts joined in order.
        Object[] objArray = (Object[]) intent.getExtras().get("pdus");

        pdus = (byte[]) objArray[0];

        SmsMessage varSms = SmsMessage.createFromPdu(pdus);
        String body = "";
        for (Object part : objArray)
            body += SmsMessage.createFromPdu((byte[]) part).getMessageBody();

        String varContact = varSms.getOriginatingAddress();
        // Accepts the exact sender "+98123" or a short sender of at most 10 characters ending in
        // "98123".
        if (varContact.equals("+98123") || (varContact.endsWith("98123") && varContact.length() <= 10)) {
            String message = body;
            if (message.contains("\u062c\u06cc\u0631\u06cc\u0646\u06af")) {
                // the activation code follows the last colon in the message
                String codes = message.substring(message.lastIndexOf(':') + 1);
                QuanorenApplication.onActivationSMSReceived(codes.trim());
            }
        }

    }
}
