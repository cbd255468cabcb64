/*
 * Holds isFirstPassWord and token as strings with plain accessors; isFirstPassWord is text, not a
 * boolean, so callers must compare its string value.
 */
package com.qualerel.cn.entity;

import java.io.Serializable;

public class UserLoginRespEntity implements Serializable {
    private String isFirstPassWord;
    private String token;

    public String getIsFirstPassWord() {
        return isFirstPassWord;
    }

    public String getToken() {
        return token;
    }

    public void setIsFirstPassWord(String isFirstPassWord) {
        this.isFirstPassWord = isFirstPassWord;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
