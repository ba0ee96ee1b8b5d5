package com.dalritro.blap.module.common.callback;

import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;

/**
 * Answer of a cloud call: onSuccess with the parsed answer when result is "0", onError otherwise.
 */
public interface YRResultCallback<T> {
    void onSuccess(ResultCall<T> result);

    void onError(YRErrorCode errorCode);
}
