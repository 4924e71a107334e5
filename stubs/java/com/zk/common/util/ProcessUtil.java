// Stand-in for the platform's com.zk.common.util.ProcessUtil: progress of a long operation (the platform
// shows it in a progress page; the stand-in has no such page and keeps nothing).
package com.zk.common.util;

/**
 * 进度工具
 */
public class ProcessUtil {

	public class ProcessBean {
		public ProcessBean(int state, int percent) {
		}
	}

	public void beginProcess(String msg) {
	}

	public void setProcess(ProcessBean bean) {
	}

	public void finishProcess(String msg) {
	}
}
