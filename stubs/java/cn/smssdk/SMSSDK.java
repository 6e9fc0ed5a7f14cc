package cn.smssdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for MobTech SMSSDK (not served by any registry reachable here): an SMS sign-in service.
 * Asking for a code makes a random 4-digit code for the phone and "sends" it to the log (tag SMSSDK);
 * submitting a code checks it against the one sent (a code is good once). Every registered handler is
 * told the outcome, on the caller's thread.
 */
public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
    private static final Map<String, String> codes = new HashMap<String, String>();
    private static final Random random = new Random();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(country + phone, code);
        Log.i("SMSSDK", country + " " + phone + ": " + code);
        tell(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        boolean good = code != null && code.equals(codes.get(country + phone));
        if (good) {
            codes.remove(country + phone);
        }
        tell(EVENT_SUBMIT_VERIFICATION_CODE, good ? RESULT_COMPLETE : RESULT_ERROR);
    }

    private static void tell(int event, int result) {
        for (EventHandler handler : new ArrayList<EventHandler>(handlers)) {
            handler.afterEvent(event, result, null);
        }
    }
}
