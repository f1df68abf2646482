package com.talnora.interfaces.feature.platform;

import android.app.Activity;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.feature.platform.impl.EfunPlatformJP;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;

/**
 * The embedded platform of the package's market.
 */
public class EfunPlatformFactroy {

    private static final EfunPlatformFactroy INSTANCE = new EfunPlatformFactroy();

    public static EfunPlatformFactroy getInstance() {
        return INSTANCE;
    }

    public IEfunPlatform create(Activity activity) {
        if ("JP".equals(EfunConfigUtil.getMarketCodeConfig(activity))) {
            return new EfunPlatformJP();
        }
        // No other market has an embedded platform in this package: a product that opens nothing.
        EfunLogUtil.logE("no embedded platform for market " + EfunConfigUtil.getMarketCodeConfig(activity));
        return new EfunPlatformJP() {
            @Override
            public void customerService(Activity activity, EfunCustomerServiceEntity entity) {
            }
        };
    }
}
