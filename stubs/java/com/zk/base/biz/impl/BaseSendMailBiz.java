// Stand-in for the platform's mail service: there is no mail server, so each mail is written as an
// .html file into the folder named by setting mail.folder.
package com.zk.base.biz.impl;

import com.zk.base.biz.IBaseSendMailBiz;
import com.zk.common.util.PropertiesUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.springframework.stereotype.Service;

@Service
public class BaseSendMailBiz implements IBaseSendMailBiz {
	@Override
	public void sendSampleHtmlMail(String to, String subject, String html, File[] attachments) throws Exception {
		File folder = new File(PropertiesUtil.getProperties().getProperty("mail.folder"));
		folder.mkdirs();
		StringBuilder mail = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>").append(subject)
				.append("</title></head><body><p>To: ").append(to).append("</p>").append(html);
		for (File attachment : attachments) {
			mail.append("<p>Attachment: ").append(attachment.getName()).append("</p>");
		}
		mail.append("</body></html>");
		File file = File.createTempFile("mail_", ".html", folder);
		Files.write(file.toPath(), mail.toString().getBytes(StandardCharsets.UTF_8));
	}
}
