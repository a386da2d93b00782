/*
 * Two registration calls, each sending form parameters as a map.
 */
package com.alnolia.base.register.model.request;

import java.util.Map;

public interface RegisterApi {
    void register(Map<String, String> params);
    void submitRegister(Map<String, String> params);
}
