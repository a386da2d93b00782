/*
 * The two payment channels that PayHandler can route an order to.
 */
package com.alnolia.bangtiao.util.pay;

public enum PayChannel {
    Wx,ALi;
}
