package com.talnora.appcomment.bean;

/**
 * The login and role fields the comment-status check posts: the same fields as the page's query.
 */
public class CheckCommentBean extends AppCommentBean {
}
