package luoxiang;

import java.util.Locale;

import layaair.game.Market.GameEngine;

/**
 * The bridge between the web game and the native side. Messages both ways are JSON texts of the
 * form {"type":..,"data":{..}}.
 */
public class MsgTool {

    public interface ReceiveDataListener {
        void onReceive(String msg);
    }

    private static ReceiveDataListener sListener;
    // The logged-in user's info as last sent to the page; null when nobody is logged in.
    private static String sUserInfo;
    // Set once the page reports that the game has started.
    private static boolean sGameStart;

    public static void setWebMsgListener(ReceiveDataListener listener) {
        sListener = listener;
    }

    /**
     * Called by the page with a message for the native side. It reaches the listener on the
     * calling thread; without a listener it is dropped.
     */
    public static void msgToNative(String msg) {
        ReceiveDataListener listener = sListener;
        if (listener != null) {
            listener.onReceive(msg);
        }
    }

    /** Sends a message to the page through the running engine; dropped when none runs. */
    public static void sendMsgToWeb(String msg) {
        GameEngine engine = GameEngine.current();
        if (engine != null) {
            engine.sendToPage(msg);
        }
    }

    /** Keeps the user info and hands it to the page. */
    public static void setUserInfo(String userInfo) {
        sUserInfo = userInfo;
        sendMsgToWeb(userInfo);
    }

    public static String getUserInfo() {
        return sUserInfo;
    }

    public static void resetUserInfo() {
        sUserInfo = null;
    }

    public static void setGameStart() {
        sGameStart = true;
    }

    public static boolean isGameStart() {
        return sGameStart;
    }

    /** Drops the listener and the kept state; messages to the page still go out. */
    public static void destroy() {
        sListener = null;
        sUserInfo = null;
        sGameStart = false;
    }

    /**
     * The system language in the game's codes: "zhs" for simplified and "zht" for traditional
     * Chinese, otherwise the language code (e.g. "en").
     */
    public static String getLang() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        if (!"zh".equals(lang)) {
            return lang;
        }
        String country = locale.getCountry();
        if ("Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country)
                || "MO".equals(country)) {
            return "zht";
        }
        return "zhs";
    }
}
