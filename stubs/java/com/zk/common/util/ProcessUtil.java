// Stand-in for the platform's com.zk.common.util.ProcessUtil: progress of a long operation, kept in memory
// per reporter (the platform shows it in a progress page; here it is only recorded).
package com.zk.common.util;

/**
 * 进度工具
 */
public class ProcessUtil {

	private String message;

	private ProcessBean process;

	public class ProcessBean {
		private final int state;

		private final int percent;

		public ProcessBean(int state, int percent) {
			this.state = state;
			this.percent = percent;
		}
	}

	public synchronized void beginProcess(String msg) {
		message = PageUtil.i18n(msg);
		process = new ProcessBean(0, 0);
	}

	public synchronized void setProcess(ProcessBean bean) {
		process = bean;
	}

	public synchronized void finishProcess(String msg) {
		message = PageUtil.i18n(msg);
		process = new ProcessBean(0, 100);
	}
}
