package cn.smssdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MobTech SMSSDK (not served by any registry reachable here): an SMS sign-in service;
 * asking for a code tells every registered handler, on the caller's thread, that it was sent.
 */
public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        for (EventHandler handler : handlers) {
            handler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
        }
    }
}
