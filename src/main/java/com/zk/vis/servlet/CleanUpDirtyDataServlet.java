/*
 * At web application startup (loadOnStartup = 15) the servlet starts a background thread named
 * cleanUpDirtyData. That thread fetches the VisTransactionBiz bean from the application context
 * and runs its cleanUpDirtyData once. init returns as soon as the thread is started, so startup
 * does not wait for the cleanup.
 */
package com.zk.vis.servlet;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.vis.biz.impl.VisTransactionBiz;

import java.util.Date;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

/**
 * 描述：自动清理访客业务脏数据程序
 */
@WebServlet(urlPatterns = "/cleanUpDirtyDataServlet/*", loadOnStartup = 15)
public class CleanUpDirtyDataServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;
    private final Logger log = Logger.getLogger(CleanUpDirtyDataServlet.class);

    @Override
    public void init(ServletConfig config) throws ServletException {
        new Thread(new Runnable() {
            @Override
            public void run() {
                log.info("Has been signed away from the visitors " + new Date());

                // The bean is looked up by type inside the new thread; a servlet created by the
                // container gets no Spring injection, so the application context is the route to
                // the bean.
                VisTransactionBiz visTransactionBiz = ApplicationContextUtil.getContext().getBean(VisTransactionBiz.class);
                visTransactionBiz.cleanUpDirtyData();
            }
        }, "cleanUpDirtyData").start();
    }
}
