package layaair.game.Market;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game engine that runs the web game: it keeps its options, gives a plain view
 * and stands for the page. Nothing is fetched or rendered; what the native side sends to the page
 * is kept in order and handed to the page listener, if one is set.
 */
public class GameEngine {

    /** The page side: receives each message the native side sends to the page. */
    public interface PageListener {
        void onMessage(String msg);
    }

    // The engine last initialised; the page that native messages go to.
    private static GameEngine sCurrent;

    private final Context mContext;
    private final Map<String, String> mOptions = new HashMap<>();
    private final List<String> mPageMessages = new CopyOnWriteArrayList<>();
    private IRuntimeProxy mProxy;
    private View mView;
    private PageListener mPageListener;

    public GameEngine(Context context) {
        mContext = context;
    }

    public void game_plugin_set_runtime_proxy(IRuntimeProxy proxy) {
        mProxy = proxy;
    }

    public void game_plugin_set_option(String key, String value) {
        mOptions.put(key, value);
    }

    /** The last value set for an option, e.g. "gameUrl" or "localize"; null when never set. */
    public String getOption(String key) {
        return mOptions.get(key);
    }

    public void game_plugin_init(int flags) {
        mView = new View(mContext);
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        sCurrent = this;
    }

    public View game_plugin_get_view() {
        return mView;
    }

    public void game_plugin_onPause() {
    }

    public void game_plugin_onResume() {
    }

    public void game_plugin_onDestory() {
        if (sCurrent == this) {
            sCurrent = null;
        }
    }

    /** The running engine (initialised and not destroyed), or null. */
    public static GameEngine current() {
        return sCurrent;
    }

    /** Delivers a message to the page. */
    public void sendToPage(String msg) {
        mPageMessages.add(msg);
        if (mPageListener != null) {
            mPageListener.onMessage(msg);
        }
    }

    /** Every message sent to the page so far, oldest first. */
    public List<String> getPageMessages() {
        return mPageMessages;
    }

    public void setPageListener(PageListener listener) {
        mPageListener = listener;
    }
}
