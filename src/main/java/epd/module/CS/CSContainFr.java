/*
 * A web page fragment whose URL is rebuilt on every getRequestUrl call from the resource named in
 * mPageName, with each argument appended as a query parameter. It listens on the default EventBus
 * from onCreate to onDestroy, so redirect events reach it only while it exists.
 */
package epd.module.CS;

import android.net.Uri;
import android.os.Bundle;

import com.talnora.core.tools.EfunResourceUtil;

import epd.base.BaseWebFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The customer-service page: the CS URL from the settings with the role args; a redirect event
 * to "3-4" loads the reply page.
 */
public class CSContainFr extends BaseWebFragment {
    /**
     * The name of a string resource, not a URL. It starts at the CS page and only ever changes to
     * the reply page.
     */
    private String mPageName = "epd_cs_url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without that, the bus would keep delivering to
        // a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected String getRequestUrl() {
        Uri.Builder builder = Uri.parse(EfunResourceUtil.findStringByName(getActivity(), mPageName)).buildUpon();
        Bundle args = getArguments();
        if (args != null) {
            for (String key : args.keySet()) {
                // Non-string or null values become "". For example, args {roleId:"7"} append
                // roleId=7 to the configured URL.
                builder.appendQueryParameter(key, args.getString(key, ""));
            }
        }
        return builder.build().toString();
    }

    /**
     * MAIN delivery, so the reload below runs on the UI thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedirect(CsRedirectEvent event) {
        if ("3-4".equals(event.getPageId())) {
            mPageName = "epd_cs_reply_url";
            // Called after mPageName changes, so the next getRequestUrl builds the reply URL with
            // the same arguments.
            loadData();
        }
    }

    public static class CsRedirectEvent {
        private final String pageId;

        public CsRedirectEvent(String pageId) {
            this.pageId = pageId;
        }

        public String getPageId() {
            return pageId;
        }
    }
}
