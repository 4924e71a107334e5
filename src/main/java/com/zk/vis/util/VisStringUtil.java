/*
 * Pure string helpers for visitor identifiers that take their serial from the caller instead of
 * from Redis. PINs are the visitor prefix plus a zero-padded serial, and visit numbers are trimmed
 * date digits plus a six-digit serial. getPinSerial and getVisitSerial reverse those formats to
 * recover the serial.
 */
package com.zk.vis.util;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PinyinUtil;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * 功能描述: <br>
 * 访客String工具类
 *
 */
public class VisStringUtil {
	/**
	 * 生成用于排序的名称拼音字段
	 * @param name
	 * @return
	 */
	public static String getNameSpell(String name) {
		// Outside a zh_CN installation the name is returned unchanged, with no pinyin added.
		if(!"zh_CN".equals(EnvironmentUtil.getInstallLanguage())){
			return name;
		}
        //名称拼写
        String nameSpell = PinyinUtil.converterToSpell(name);
        //简称
        if(nameSpell != null && nameSpell.trim().length() > 0) {
        	nameSpell += "," + PinyinUtil.converterToFirstSpell(name); 
        }
        return nameSpell;
    }
	
	/**
	 * 生成访客PIN，根据传入的序号生成
	 * @return
	 */
	public static String createVisitorPin(Long pinNo) {
		// A null serial yields null rather than a padded string.
		if(pinNo == null){
			return null;
		}
		String pinHead = VisConstUtil.VIS_PIN;
		Integer pinLen = VisConstUtil.VIS_PIN_LENGTH.intValue() - pinHead.length();
		String serial = String.format("%0" + pinLen + "d", pinNo);
		return pinHead + serial;
	}

	/**
	 * 生成接待号 根据传入的序号生成
	 */
	public static String createVisitNumber(Long visitNumber) {
		String serial = String.format("%06d", visitNumber);
		// The first two date digits are dropped before the six-digit serial is appended.
		return "" + getNum(EnvironmentUtil.getCurrentDate()).substring(2) + serial;
	}
	
	/**
	 * 生成uniqCardNo 根据java math.random()的值生成
	 */
	public static String createUniqCardNo() {
		// Math.random()*10000 rounds to 0..10000, padded to five digits: 0.12345 gives 1235, or
		// "01235". The result is not checked against earlier values.
		String serial = String.format("%05d", Math.round(Math.random() * 10000));
		// The first four date digits are dropped before the random part.
		return getNum(EnvironmentUtil.getCurrentDate()).substring(4) + serial;
	}

	/**
	 * 
	 * getPinSerial(截取Pin序列号)<br>
	 * @param pin
	 * @return
	 */
	public static String getPinSerial(String pin) {
		String serial = StringUtils.substringAfter(pin, VisConstUtil.VIS_PIN);
		serial = StringUtils.stripStart(serial, "0");
		serial = StringUtils.defaultIfEmpty(serial, "0");
		return serial;
	}

	/**
	 * 
	 * getVisitSerial(截取接待号序列号)<br>
	 * @param visitNumber
	 * @return
	 */
	public static String getVisitSerial(String visitNumber) {
		String pinHead = "";
		String serial = "0";
		if (StringUtils.startsWith(visitNumber, pinHead)) {
			serial = StringUtils.right(visitNumber, 6);
			serial = StringUtils.stripStart(serial, "0");
			serial = StringUtils.defaultIfEmpty(serial, "0");
		}
		return serial;
	}
	
	public static String getNum(String currentDate) { 
		String regEx="[^0-9]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(currentDate); 
	    return m.replaceAll("").trim(); 
    }

	/**
	 * 
	 * getIdList(获取数字列表)<br>
	 * @param ids
	 * @return
	 */
	public static List<Integer> getIdList(String ids){
		// Lists.transform returns a lazy view, so each entry is parsed when it is read. An empty
		// or non-numeric piece, such as in "1,,2", throws NumberFormatException at that point
		// rather than here.
		return Lists.transform(Arrays.asList(ids.split(",")),new Function<String, Integer>(){
			@Override
			public Integer apply(String input) {
				return Integer.valueOf(input);
			}
		});
	}
}
