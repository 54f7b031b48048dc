/*
 * Maps a character to the uppercase initial of its first Hanyu Pinyin reading, or uppercases the
 * character itself when pinyin4j returns no reading.
 */
package com.lanrazo.lightningDS.common;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 *  Get a Pinyin Tool 
 */
public class PinyinUtil {
	public static char converterToFirstSpell(char chines){
		char result = 0;
		String[] albumpinyin = PinyinHelper.toHanyuPinyinStringArray(chines); // 将汉字的几种全拼都存到pinyin数组
		if (albumpinyin == null) {
			result = chines;
		} else {
			result = albumpinyin[0].charAt(0);
		}	
		return Character.toUpperCase(result);
	}
}
