package demo;

import android.app.Activity;

import layaair.game.Market.IRuntimeProxy;

/**
 * The game's runtime proxy, handed to the engine; it belongs to the activity it was made with.
 */
public class RuntimeProxy implements IRuntimeProxy {
    private final Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }
}
