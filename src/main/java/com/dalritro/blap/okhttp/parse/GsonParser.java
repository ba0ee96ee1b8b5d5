package com.dalritro.blap.okhttp.parse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 把应答的JSON文本解析成 T。T 由构造时的 TypeToken 给出，泛型参数（如 ResultCall&lt;List&lt;X&gt;&gt;）
 * 在运行时保留，列表元素因此是 X 而不是 Map。
 */
public class GsonParser<T> {
    private final Type type;
    private final Gson gson = new Gson();

    public GsonParser(TypeToken<T> typeToken) {
        this.type = typeToken.getType();
    }

    /**
     * 空文本得到 null；不是合法JSON时抛出 JsonSyntaxException
     */
    public T parse(String json) {
        return gson.fromJson(json, type);
    }
}
