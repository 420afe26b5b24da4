/*
 * Abstract RxJava Observable type whose emitted items are HttpResponse values wrapping a T
 * payload.
 */
package com.renrevik.base.base;

import io.reactivex.Observable;

public abstract class BaseObservable<T> extends Observable<HttpResponse<T>> {
}
