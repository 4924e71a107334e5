/*
 * Marks a card as assigned by writing its number and a cardState of "1" into the caller's
 * parameter map.
 */
package com.zk.vis.util;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class VisPersUtil {
	public static void putCardNo(Map<String,Object> paramMap,String cardNo) {
		paramMap.put("cardNo", cardNo);
		paramMap.put("cardState", Short.toString((short) 1));
	}
	
}
