package com.jalladex.studentlifemobileapi.resource.request.edit.put.callback;

import com.jalladex.studentlifemobileapi.resource.request.callback.RequestCallBack;

/**
 * Receives the reply to a PUT request.
 */
public class PutRequestCallBack<T> extends RequestCallBack<T> {
}
