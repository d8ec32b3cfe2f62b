package com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback;

import com.jalladex.studentlifemobileapi.resource.request.callback.RequestCallBack;

/**
 * Receives the reply to a DELETE request.
 */
public class DeleteRequestCallBack<T> extends RequestCallBack<T> {
}
