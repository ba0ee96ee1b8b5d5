package com.dalritro.blap.module.common.callback;

import com.dalritro.blap.module.common.bean.YRErrorCode;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Answer of a command sent over the push channel. Callers subclass it anonymously with the reply
 * type, e.g. {@code new ImCallback<ImMessage<ImRequestValue>>() {...}}; getType recovers that type
 * so the reply JSON can be parsed into it.
 */
public abstract class ImCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onError(YRErrorCode errorCode);

    /**
     * The type argument T as written in the anonymous subclass.
     */
    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
