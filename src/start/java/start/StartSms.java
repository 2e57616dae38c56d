package start;

import android.app.Activity;
import android.app.PendingIntent;
import android.telephony.SmsManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start's SMS: Robolectric's device has no SMS service ("Sms is not supported"); a phone with a SIM splits a
 * text into parts of at most 70 characters, sends them and answers each sent intent with RESULT_OK.
 */
@Implements(SmsManager.class)
public class StartSms extends ShadowSmsManager {

    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        ArrayList<String> parts = new ArrayList<>();
        for (int i = 0; i == 0 || i < text.length(); i += 70) parts.add(text.substring(i, Math.min(text.length(), i + 70)));
        return parts;
    }

    @Implementation
    @Override
    protected void sendMultipartTextMessage(String destination, String center, ArrayList<String> parts,
            ArrayList<PendingIntent> sent, ArrayList<PendingIntent> delivered) {
        super.sendMultipartTextMessage(destination, center, parts, sent, delivered);
        System.out.println("sms sent to " + destination + ": " + String.join("", parts));
        if (sent != null) for (PendingIntent intent : sent) {
            if (intent != null) {
                RuntimeEnvironment.getApplication().sendOrderedBroadcast(shadowOf(intent).getSavedIntent(), null, null, null,
                        Activity.RESULT_OK, null, null);
            }
        }
    }
}
