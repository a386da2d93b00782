/*
 * Declares one call that sends a ping request given as a string.
 */
package com.alnolia.base.login.model.source;

public interface PingModel {

    void ping(String entity);
}
