package com.jalladex.studentlifemobileapi.resource.request.get.callback;

import com.jalladex.studentlifemobileapi.resource.request.callback.RequestCallBack;

/**
 * Receives the reply to a GET request.
 */
public class GetRequestCallBack<T> extends RequestCallBack<T> {
}
