/*
 * Checks and routes the game-exit confirmation call. In test mode it builds a result record under
 * the exit key, marking an error for a non-main thread, a null activity or a null listener, and
 * reports it. Outside the main thread it calls showMsg; otherwise it asks the factory for an
 * implementation and passes the call on.
 */
package com.talnora.interfaces.feature.exit;

import android.app.Activity;
import android.os.Looper;

import com.lannedex.testapp.bean.DetailModel;
import com.lannedex.testapp.util.LogUtil;
import com.talnora.gameexit.callback.EfunGameExitListener;
import com.talnora.interfaces.common.EfunBaseDelegate;

public class EfunExit extends EfunBaseDelegate implements IEfunExit {
    /**
     * Holds the implementation the factory last created; each main-thread exit call replaces it.
     */
    private IEfunExit efunExit;

    @Override
    public void init(Activity act) {
    }

    @Override
    public void efunExit(Activity act, EfunGameExitListener listener) {
        if(LogUtil.isTestMode()){
            DetailModel bean = new DetailModel();
            bean.setKey("KR_EXIT_ALERT");
            bean.setDescription("退出游戏确认弹窗");
            // The thread and activity are checked first, so a null listener is reported only when
            // both pass.
            if(!isMainThread() || act == null){
                bean.setResult("ERROR");
                // A worker thread may have no Looper, so the current thread is read directly
                bean.setResultInfo("退出游戏确认弹窗接口的上下文Activity应不为空，且应在主线程调用，主线程："+Looper.getMainLooper().getThread().getName()+", 当前线程："+Thread.currentThread().getName());
            }else{
                if(listener == null){
                    bean.setResult("ERROR");
                    bean.setResultInfo("退出游戏确认弹窗接口回调参数EfunGameExitListener应不为空，否则影响在点击SDK的确认退出按钮时触发原厂关闭游戏的逻辑.");
                }else{
                    // UNKNOWN marks a call whose arguments passed; whether the exit worked is not
                    // checked here.
                    bean.setResult("UNKNOWN");
                }
            }

            LogUtil.report(bean);
        }
        // Runs whether or not test mode is on, so the test report does not change how the call is
        // routed.
        if(!isMainThread()){
            showMsg(act);
        }else{
            efunExit = EfunExitFactory.getInstance().create(act);
            efunExit.efunExit(act, listener);
        }
    }
}
