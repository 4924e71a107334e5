/*
 * Keeps the client registry, heartbeats, per-client message sets and the transaction counter in
 * Redis. addClient joins a shared set and starts a 5-second heartbeat key, and a client counts as
 * expired once that key is gone. Messages go into a set named by the client id, which lives 30
 * seconds after its last write and is drained one member at a time by getMessage.
 */
package com.zk.vis.redis.impl;

import com.zk.vis.redis.IVisPubSubStore;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.springframework.data.redis.core.BoundSetOperations;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class VisPubSubStore implements IVisPubSubStore {

    public static final String PROMPT_CHANNEL = "prompt";
    private static final String SUBSCRIBE_CENTER = "subscribeCenter";
    private static final String MESSAGE_TXID = "messageTxid";
    public static final String AUTO_CLICK = "autoClick";

    @Resource(name = "stringRedisTemplate")
    private StringRedisTemplate stringRedisTemplate;

    @Override
    public void publisher(String message) {
        stringRedisTemplate.convertAndSend(PROMPT_CHANNEL, message);
    }

    @Override
    public void addClient(String clientId) {
        BoundSetOperations<String, String> centerSet = stringRedisTemplate.boundSetOps(SUBSCRIBE_CENTER);
        boolean exist = centerSet.isMember(clientId);
        if(!exist) {
            centerSet.add(clientId);
        }

        // The heartbeat is written only when absent, so repeat calls within its 5 seconds do not
        // extend it.
        if(expireClient(clientId)) {
            stringRedisTemplate.opsForValue().set("vis:heard:" + clientId, "", 5L, TimeUnit.SECONDS);
        }
    }

    @Override
    public String getMessage(String clientId) {
        BoundSetOperations<String, String> clientSet = stringRedisTemplate.boundSetOps(clientId);
        // Set pop removes and returns one member in no fixed order; an empty or missing set yields
        // null.
        return clientSet.pop();
    }

    @Override
    public Set<String> getClients() {
        return stringRedisTemplate.boundSetOps(SUBSCRIBE_CENTER).members();
    }

    @Override
    public boolean expireClient(String clientId) {
        return !stringRedisTemplate.hasKey("vis:heard:" + clientId);
    }

    @Override
    public void removeClient(String clientId) {
        BoundSetOperations<String, String> centerSet = stringRedisTemplate.boundSetOps(SUBSCRIBE_CENTER);
        boolean exist = centerSet.isMember(clientId);
        if(exist) {
            // A client is removed only once its heartbeat key is gone, so a live client stays
            // registered.
            if(expireClient(clientId)) {
                centerSet.remove(clientId);
            }
        }
    }

    @Override
    public void setMessageToClinet(String clientId, String message) {
        BoundSetOperations<String, String> clientSet = stringRedisTemplate.boundSetOps(clientId);
        clientSet.add(message);
        // Each add resets the expiry of the whole set, so older messages live as long as the
        // newest.
        clientSet.expire(30L, TimeUnit.SECONDS);
    }

    @Override
    public Long createTxid() {
        // The increment is atomic, and a missing key starts at 0, so the first id is 1.
        return stringRedisTemplate.opsForValue().increment(MESSAGE_TXID, 1);
    }

    @Override
    public boolean isMessageEmpty(String clientId) {
        BoundSetOperations<String, String> clientSet = stringRedisTemplate.boundSetOps(clientId);
        return clientSet.size() == 0;
    }

    @Override
    public Long getTxid() {
        String txid = stringRedisTemplate.boundValueOps(MESSAGE_TXID).get();
        // A missing counter reads as 0.
        return Long.valueOf(StringUtils.defaultIfEmpty(txid, "0"));
    }
}
