package com.alnolia.base.login.model.impl;

public interface LoginModel {

    void onResult(String entity);
}
