/*
 * Declares four order-flow requests: tips, photo upload by index, match info and order submission.
 */
package com.alnolia.bangtiao.pick.model.remote;

import java.io.File;
import java.util.Map;

public interface OrderModel {
    void loadTips();
    void uploadPhoto(File photo, int index);
    void loadMatchInfo(String level);
    void submitOrder(String level, Map<String, String> params);
}
