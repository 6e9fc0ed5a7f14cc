package cn.smssdk;

/** Stand-in for MobTech SMSSDK's EventHandler (not served by any registry reachable here): told the outcome of an SMS event. */
public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
