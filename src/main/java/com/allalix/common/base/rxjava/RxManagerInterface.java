/*
 * Contract for holding subscriptions and disposing them together; RxManager implements it.
 */
package com.allalix.common.base.rxjava;

import io.reactivex.disposables.Disposable;

interface RxManagerInterface {

    void addDisposable(Disposable disposable);

    void clearDisposables();
}
