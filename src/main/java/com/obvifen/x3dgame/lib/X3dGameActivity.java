/*
 * The engine's launcher activity. onCreate hands the activity to the platform layer first, then
 * binds the test-app connection and starts tracking, and opens the login screen only on a fresh
 * start. Resume and pause are passed to tracking; destroy unbinds the connection. Back leaves the
 * game only through the SDK exit dialog, and only when the engine's exit flag allows it.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lannedex.testapp.util.ConnectionUtil;
import com.talnora.gameexit.callback.EfunGameExitListener;
import com.talnora.interfaces.feature.exit.EfunExit;
import com.talnora.interfaces.feature.track.EfunTrack;
import com.talnora.os.ui.activity.EfunLoginActivity;

/**
 * The game's launcher: hands itself to the platform layer, which registers the functions the
 * engine calls by key, and sets the game going: the test-app link, tracking, the login screens.
 */
public class X3dGameActivity extends Activity {

    private final EfunTrack mEfunTrack = new EfunTrack();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, so the platform layer has the activity before anything else starts.
        PlatformInterfaceDelegation.Init(this);
        ConnectionUtil.bindConnection(this);
        mEfunTrack.init(this);
        mEfunTrack.onCreate(this, savedInstanceState);
        // Skipped when the activity is recreated from saved state, so the login screen is not
        // opened a second time.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, EfunLoginActivity.class), 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEfunTrack.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEfunTrack.onPause(this);
    }

    /** The engine's exit flag allows or forbids leaving the game. */
    @Override
    public void onBackPressed() {
        // When the flag is false, back does nothing: the default back handling is never called, so
        // the activity stays.
        if (PlatformInterfaceDelegation.exit_flag) {
            new EfunExit().efunExit(this, new EfunGameExitListener() {
                @Override
                public void onExit() {
                    // The activity finishes only once the exit listener fires.
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Unbound before super.onDestroy while the activity is still usable.
        ConnectionUtil.unBindConnection(this);
        super.onDestroy();
    }
}
