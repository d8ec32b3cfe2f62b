package com.jalladex.studentlifemobileapi.resource.request.edit.post.callback;

import com.jalladex.studentlifemobileapi.resource.request.callback.RequestCallBack;

/**
 * Receives the reply to a POST request.
 */
public class PostRequestCallBack<T> extends RequestCallBack<T> {
}
