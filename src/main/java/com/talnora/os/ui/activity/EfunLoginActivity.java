/*
 * Hosts IndexFragment in the content area and passes social sign-in results on to ProxyManager.
 * onCreate loads the login switch and the device bind status before the first screen is added.
 */
package com.talnora.os.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.fragment.IndexFragment;
import com.talnora.os.utils.EfunLoginUtils;

/**
 * The login screens. The game starts it for result: a login ends it with RESULT_OK and the login
 * server's response in the extra "data". The extras it is started with reach IndexFragment.
 */
public class EfunLoginActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded once per process, so the server's order, once it has come, shows on the next open.
        if (EfunLoginUtils.getInstance().getLoginOrderBeans().isEmpty()) {
            EfunLoginUtils.getInstance().initLoginSwitch(this);
        }
        // Unlike the login order above, the bind status is refreshed on every open.
        EfunLoginUtils.getInstance().initMacBindStatus(this);
        // Only on a fresh start. After recreation the fragment manager restores the screens, and
        // adding here again would stack a second IndexFragment.
        if (savedInstanceState == null) {
            IndexFragment indexFragment = new IndexFragment();
            indexFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, indexFragment, "index_fragment")
                    .commit();
        }
    }

    /** The social sign-ins started from IndexFragment answer here. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super comes first so fragments still get their results; ProxyManager then offers the
        // same result to every proxy it has created.
        super.onActivityResult(requestCode, resultCode, data);
        ProxyManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
