package com.samsung.solution.app.xoahappmgt.central.localapi.messagecode.factory;

import net.xoaframework.messagecode.IMessageCode;

/** The message code that tells the user of a failure. */
public interface IMessageCodeFactory<E> {

    IMessageCode get(E exception);
}
