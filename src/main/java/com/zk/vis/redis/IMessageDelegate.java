/*
 * Contract for a handler that receives one message string at a time.
 */
package com.zk.vis.redis;

public interface IMessageDelegate {

    public void handleMessage(String message);
}
