/*
 * Declares one call that sends a login request given as a string.
 */
package com.alnolia.base.login.model.source;

public interface LoginModel {

    void login(String entity);
}
