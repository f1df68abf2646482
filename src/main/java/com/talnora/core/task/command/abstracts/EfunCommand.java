/*
 * Base for network requests: a subclass's execute calls post, which stores its answer in response
 * for the callback to read afterwards. commandMsg labels the command in the log, and callback is
 * the hand-back used by EfunCommandAsyncTask.
 */
package com.talnora.core.task.command.abstracts;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunHttpUtil;
import com.talnora.core.tools.EfunStringUtil;

import java.util.Map;

/**
 * A request with a preferred and a spare URL; {@link #execute()} runs off the main thread and
 * leaves the answer in {@link #getResponse()}.
 */
public abstract class EfunCommand {

    protected String preferredUrl;
    protected String spareUrl;
    /**
     * Written by post on the worker thread and read by the callback on the main thread; it stays
     * null until post runs.
     */
    protected String response;
    private String commandMsg;
    private EfunCommandCallBack callback;

    public abstract void execute() throws Exception;

    /** Posts to the preferred URL, then to the spare one when the first gives nothing. */
    protected String post(Map<String, String> params) {
        // If the preferred URL answers null or only whitespace and a spare URL is set, the spare
        // one is tried. If both URLs are empty, response ends as null without any request being
        // made.
        response = EfunStringUtil.isNotEmpty(preferredUrl) ? EfunHttpUtil.efunExecutingPost(preferredUrl, params) : null;
        if (!EfunStringUtil.isNotEmpty(response) && EfunStringUtil.isNotEmpty(spareUrl)) {
            response = EfunHttpUtil.efunExecutingPost(spareUrl, params);
        }
        return response;
    }

    public String getResponse() {
        return response;
    }

    public String getCommandMsg() {
        return commandMsg;
    }

    public void setCommandMsg(String commandMsg) {
        this.commandMsg = commandMsg;
    }

    public EfunCommandCallBack getCallback() {
        return callback;
    }

    public void setCallback(EfunCommandCallBack callback) {
        this.callback = callback;
    }

    public void setPreferredUrl(String preferredUrl) {
        this.preferredUrl = preferredUrl;
    }

    public void setSpareUrl(String spareUrl) {
        this.spareUrl = spareUrl;
    }
}
