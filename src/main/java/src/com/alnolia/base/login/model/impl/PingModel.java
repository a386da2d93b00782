package com.alnolia.base.login.model.impl;

public interface PingModel {

    void onResult(String entity);
}
