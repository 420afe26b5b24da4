package com.renrevik.base.base;

/**
 * Response envelope carrying a reply of type T (emitted by BaseObservable).
 */
public class HttpResponse<T> {
}
