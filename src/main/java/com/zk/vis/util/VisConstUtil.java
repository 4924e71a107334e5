/*
 * Shared constants for the visitor module, covering display, reservation, visit, print, capture,
 * machine and permission-issue states, plus the Photo enum, which maps each visitor photo kind to
 * a folder under vis in the web application. Photo callers set a file name, then getPath builds
 * the relative path or save writes the image beneath getRealPath; del removes a named file. save
 * and del both pass the target through isInside first, so a name that resolves outside the kind's
 * folder is ignored.
 */
package com.zk.vis.util;

import com.zk.common.util.B64;

import java.io.File;
import java.io.IOException;

import org.apache.struts2.ServletActionContext;

public class VisConstUtil {
    /**
     * 是否显示预览界面
     * 0、不显示
     * 1、显示
     */

    public static final short VIS_DETECT_NOTSHOW = 0;

    public static final short VIS_DETECT_SHOW = 1;


    /**
     * 预约状态
     * true 已访
     * false 未访
     */
    public static final boolean VISITED = true;

    public static final boolean NO_VISITED = false;

    /**
     * 访问状态
     * 0进入
     * 1离开
     * 2异常
     */
    public static final short VIS_IN = 0;

    public static final short VIS_OUT = 1;

    public static final short VIS_ERROR = 2;

    /**
     * 访客预约表visReservation中暂时用字符串存储预约状态，预约状态有如下情况：
     * 0、已到
     * 1、未到
     * 2、失败
     */
    public static final String RESERVATION_VISITED = "0";

    /**
     * VisFieldUtil.getVisState returns true exactly when a reservation's isVisited equals this
     * code.
     */
    public static final String RESERVATION_NO_VISITED = "1";

    public static final String RESERVATION_FAIL = "2";


    /**
     * 照片类型，是证件照（0）还是抓拍照（1）
     */
    public static final Short CERT_PHOTO = 0;

    public static final Short CAPTURE_PHOTO = 1;

    /**
     * 访客设置级别
     */
    public static final String VIS_SET_LEVEL_ALL = "0";

    public static final String VIS_SET_LEVEL_EMPINFO = "1";

    public static final String VIS_SET_LEVEL_NONE = "2";

    public static final String VIS_SET_LEVEL_COMBOPEN = "3";

    /**
     * 访客pin码
     */
    public static final String VIS_PIN = "8";

    /**
     * 访客pin码长度
     */
    public static final Integer VIS_PIN_LENGTH = 9;

    /**
     * 表单提交默认pageSize
     */
    public static final int VIS_EMP_SELECT_PAGESIZE = 3;

    /**
     * 访客打印参数设置常量
     */

    //打印方式
    // 0：一维码
    public static final String VIS_PRINT_ONEBARCODE = "0";
    // 1：二维码
    public static final String VIS_PRINT_QRCODE = "1";

    /**
     * 是否打印
     */
    public static final String VIS_IS_PRINT_FALSE = "0";
    public static final String VIS_IS_PRINT_TRUE = "1";

    /**
     * 是否发卡
     */
    public static final String VIS_IS_ISSUECARD_FALSE = "0";
    public static final String VIS_IS_ISSUECARD_TRUE = "1";

    /**
     * 访问编号
     */
    public static final String VISIT_NUMBER = "";

    /**
     * 子系统模块编号
     */
    public static final String SYSTEM_MODULE = "pers,acc,att,vid,ele,vis,park,base,adms,dashboard";
    /**
     * 是否默认登录(分为强制登录和非强制登录)
     */
    public static final String VIS_IS_DEFAULTLOGIN_TRUE = "1";

    public static final String VIS_IS_DEFAULTLOGIN_FALSE = "0";

    /**
     * 注册采集(vis_device)部分
     */
    public static final String VIS_CAPTURE_IPC = "IPC";

    public static final String VIS_CAPTURE_USB = "USB";
    //双目设备
    public static final String VIS_CAPTURE_DUALCAMERA = "DualCa";

    /**
     * 证件采集
     */
    //默认USB摄像头
    public static final String VIS_CERTCAPTURE_USB = "0";

    //高速扫描仪
    public static final String VIS_CERTCAPTURE_HighSpeed = "1";

    //扫描仪
    public static final String VIS_CERTCAPTURE_Scanner = "2";

    //双目摄像头
    public static final String VIS_CERTCAPTURE_DUALCAMERA = "3";

    /**
     * 机器属性
     */
    public static final Short VIS_MACHINE_PC = 1;

    public static final Short VIS_MACHINE_INTEGRATEDMACHINE = 2;

    public static final Short VIS_MACHINE_STANDMACHINE = 3;

    public static final Short VIS_MACHINE_DESKMACHINE = 4;

    /**
     * 自动登录默认密码
     */
    public static final String VIS_AUTOLOGIN_PASSWORD = "123456";

    public static final String VIS_DEPT = "visitor";

    /**
     * 自动离场开始时间参数名
     */
    public static final String VIS_AUTOEXIT_BEGINTIME = "visAutoExitBeginTime";

    /**
     * 默认模板名称
     */
    public static final String VIS_TEMPLATE_DEFAULT = "Default";

    public static final String VIS_TEMPLATE_DEFAULT_ZH = "默认模板";


    /**
     * 初始化访问原因编码
     */
    public static final String VIS_INITREASON_CODE = "visitReason";

    /**
     * 初始化访问地点
     */
    public static final String VIS_INITPLACE_CODE = "127.0.0.1";

    /**
     * 权限下发状态常量
     */
    public static final short VIS_LEVEL_NONE = 0;

    public static final short VIS_LEVEL_ISSUED = 1;

    public static final short VIS_LEVEL_RECOVERY = 2;

    public static final short VIS_LEVEL_ISSUED_ERROR = 3;

    public static final short VIS_LEVEL_RECOVERY_ERROR = 4;


    /**
     * Each constant is a single shared instance, but fileName is kept per thread: set through
     * setFileName or save(imgStr, fileName), it stays in place for every later getPath or save call
     * of the same thread, and a request saving at the same time keeps its own.
     */
    public enum Photo{

        /**
         * The first argument is the folder name used by getPath and getRealPath; the second is the
         * file name each thread sees until it sets its own.
         */
        CERTPHOTO ("certPhoto", ""),//证件照
        HEADPORTRAIT ("headPortrait", ""),//抓拍照
        ENTRYPHOTO ("entryPhoto", ""),//进场照
        EXITPHOTO ("exitPhoto", ""),//出场照
        SIGNATUREPHOTO ("signaturePhoto", ""),//签名照
        BUSINESSCARDPHOTO ("businessCardPhoto", "");//名片照

        public final String name;

        private final ThreadLocal<String> fileName;


        Photo(String name, String fileName){
            this.name = name;
            // withInitial gives each thread the constructor value on its first get, so a thread
            // that never calls setFileName sees that value and no thread sees another's.
            this.fileName = ThreadLocal.withInitial(() -> fileName);
        }

        public void setFileName(String fileName) {
            this.fileName.set(fileName);
        }

        public String getName() {
            return name;
        }

        /**
         * Builds a forward-slash relative path from the folder and the calling thread's file name;
         * for example, folder certPhoto with file name 1001 gives vis/certPhoto/1001.jpg.
         */
        public String getPath(){
            return "vis/" + name + "/" + fileName.get() +".jpg";
        }

        /**
         * Writes into getRealPath using the calling thread's file name. The target is rejected if
         * it canonicalizes outside that folder, the folder is created when missing, and an
         * existing file of the same name is deleted first so the new image replaces it.
         */
        public void save(String imgStr){
            String filePath = getRealPath();
            //加上文件夹名称
            File photoFile = new File(new File(filePath), fileName.get()+".jpg");
            if (!isInside(new File(filePath), photoFile)) {
                return;
            }
            if (!photoFile.getParentFile().exists()) {
                photoFile.getParentFile().mkdirs();
            } else if (photoFile.exists()) {
                photoFile.delete();
            }
            String imgFilePath=photoFile.getPath();
            // The write itself is done by B64.GenerateImage with the image text and the absolute
            // file path.
            B64.GenerateImage(imgStr, imgFilePath);
        }

        public String getRealPath(){
            // Resolves /vis/<name>, with the platform separator, against the web application's
            // root through Struts' ServletActionContext, so it relies on the action context of the
            // calling thread.
            return ServletActionContext.getServletContext().getRealPath(File.separator + "vis" + File.separator + name);
        }

        /**
         * Sets the thread's file name and saves only when imgStr has no '.'; the Base64 alphabet
         * has no dot, so any value containing one leaves both the file and this thread's name
         * untouched.
         */
        public void save(String imgStr,String fileName){
            if (!imgStr.contains(".")) {
                this.setFileName(fileName);
                save(imgStr);
            }
        }

        /**
         * Deletes <fileName>.jpg from this kind's folder, using the given name rather than the
         * per-thread one; a missing file or a name that escapes the folder changes nothing.
         */
        public void del(String fileName){
            String filePath = getRealPath();
            //加上文件夹名称
            File photoFile = new File(new File(filePath), fileName+".jpg");
            if (isInside(new File(filePath), photoFile) && photoFile.exists()) {
                photoFile.delete();
            }
        }

        /**
         * Compares canonical paths, so '..' segments are resolved before the check. The separator
         * is appended to the base so that a sibling such as vis/certPhotoOld is not taken as
         * inside vis/certPhoto. An IOException while canonicalizing counts as outside.
         */
        private static boolean isInside(File dir, File file) {
            try {
                String base = dir.getCanonicalPath();
                if (!base.endsWith(File.separator)) {
                    base = base + File.separator;
                }
                return file.getCanonicalPath().startsWith(base);
            } catch (IOException e) {
                return false;
            }
        }

    }
}
