// Stands in for the x3d game engine's launcher activity (the engine is not rebuilt).
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * The engine's start: hands itself to the platform layer, which registers its functions.
 */
public class X3dGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlatformInterfaceDelegation.Init(this);
    }
}
