/*
 * Business exception whose default message is a fixed Chinese string rather than a localized key;
 * pass a message explicitly for other languages.
 */
package com.zk.vis.exception;

import com.zk.common.exception.ZKBusinessException;

public class MultipleReservationException extends ZKBusinessException {

	private static final long serialVersionUID = -1121341301931990494L;

	public MultipleReservationException(String msg){
		
		super(msg);
		
	}
	public MultipleReservationException(){
		
		this("该访客一天有多次预约信息");
		
	}
}
