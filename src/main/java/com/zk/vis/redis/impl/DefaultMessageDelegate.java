/*
 * Sends one message to each registered client. Expired clients are removed from the registry, and
 * each live one receives the message under its own new transaction id.
 */
package com.zk.vis.redis.impl;

import com.zk.vis.redis.IMessageDelegate;
import com.zk.vis.redis.IVisPubSubStore;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

public class DefaultMessageDelegate implements IMessageDelegate {

    @Autowired
    private IVisPubSubStore visPubSubStore;

    @Override
    public void handleMessage(String message) {
        Set<String> subClientSet = visPubSubStore.getClients();
        for(String subClient : subClientSet) {
            if(visPubSubStore.expireClient(subClient)) {
                visPubSubStore.removeClient(subClient);
                continue;
            }

            // Ids are taken per client, so two clients may receive "5/hi" and "6/hi" for one
            // message.
            Long txid = visPubSubStore.createTxid();
            visPubSubStore.setMessageToClinet(subClient, txid + "/" + message);
        }
    }
}
