// Stand-in for the platform's mail service: no mail server, each mail is written as an .html file.
package com.zk.base.biz;

import java.io.File;

public interface IBaseSendMailBiz {
	/** 发送html邮件 */
	void sendSampleHtmlMail(String to, String subject, String html, File[] attachments) throws Exception;
}
