package com.alnolia.base.login.model.source;

public interface LoginModel {

    void onResult(String entity);
}
