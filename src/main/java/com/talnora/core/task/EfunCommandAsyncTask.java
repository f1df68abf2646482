/*
 * Runs one EfunCommand on a shared background pool, then posts to the main thread to hand the
 * command to its callback.
 */
package com.talnora.core.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a command off the main thread and hands it to its callback on the main thread.
 */
public class EfunCommandAsyncTask {

    /**
     * One cached pool serves all tasks: idle threads are reused and new ones are made as needed,
     * so commands started together run in parallel.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final EfunCommand command;

    public EfunCommandAsyncTask(Context context, EfunCommand command) {
        this.command = command;
    }

    public void asyncExcute() {
        EfunLogUtil.logD("efun", "command: " + command.getCommandMsg());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    command.execute();
                } catch (Exception e) {
                    EfunLogUtil.logE("efun", e);
                }
                // Posted even when execute threw, so the callback always runs and must check
                // getResponse for null itself.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A command with no callback still runs; only the hand-back is skipped.
                        if (command.getCallback() != null) {
                            command.getCallback().cmdCallBack(command);
                        }
                    }
                });
            }
        });
    }
}
