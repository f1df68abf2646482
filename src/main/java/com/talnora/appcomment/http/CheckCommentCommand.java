/*
 * Posts the role's login fields to ask whether the role has already commented.
 */
package com.talnora.appcomment.http;

import com.talnora.appcomment.bean.CheckCommentBean;
import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks whether the role has already commented (preferred URL, then the spare one).
 */
public class CheckCommentCommand extends EfunCommand {

    private CheckCommentBean bean;

    public CheckCommentCommand(String preferredUrl, String spareUrl, CheckCommentBean bean) {
        // Both URLs are stored in fields inherited from EfunCommand, which the post call works
        // from.
        this.preferredUrl = preferredUrl;
        this.spareUrl = spareUrl;
        this.bean = bean;
    }

    @Override
    public void execute() {
        // The bean's loginSign and loginTimestamp travel under the keys "sign" and "timestamp".
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameCode", bean.getGameCode());
        params.put("serverCode", bean.getServerCode());
        params.put("roleId", bean.getRoleId());
        params.put("userId", bean.getUserId());
        params.put("sign", bean.getLoginSign());
        params.put("timestamp", bean.getLoginTimestamp());
        // post is inherited from EfunCommand.
        post(params);
    }
}
