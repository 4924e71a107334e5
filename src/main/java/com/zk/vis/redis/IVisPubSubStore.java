/*
 * Contract for a store that keeps a set of client ids, holds messages per client, publishes
 * messages, and creates and reads transaction ids.
 */
package com.zk.vis.redis;

import java.util.Set;

public interface IVisPubSubStore {

    public void addClient(String clientId);

    public String getMessage(String clientId);

    public void publisher(String message);

    Set<String> getClients();

    boolean expireClient(String clientId);

    public void removeClient(String clientId);

    public void setMessageToClinet(String clientId, String message);

    public Long createTxid();

    boolean isMessageEmpty(String clientId);

    Long getTxid();
}
