/*
 * Looks up a value in nested maps and lists by a dotted path with optional bracket indexes. The
 * first segment is a key of the root map; each later segment that parses as a non-negative integer
 * indexes a List, and any other segment is a Map key. A missing value, wrong container type, bad
 * index or empty input all yield null, so callers never see an exception.
 */
package com.obvelia.base.view.react;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * 解析的值表达式
 */

public class ValExp {
	
	/**
	 * Returns -1 for anything that is not an integer, which val reads as "not an index".
	 */
	public static int parseNum(String value) {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return -1;
		}
	}
	
	/**
	 * 解析表达式中表示的值
	 * @param ep 表达式
	 * @param root 全局变量
	 * @return
	 */
	public static Object val(String ep, Map root){
		if(TextUtils.isEmpty(ep) || root == null){
			return null;
		}
		Object parent = null;
		try {
			// Brackets become dots, so with root {"list":[{"name":"x"}]} the path "list[0].name"
			// becomes "list.0.name" and resolves to "x".
			ep = ep.replaceAll("\\[", ".");
			ep = ep.replaceAll("\\]", "");
			String[] eps = ep.split("\\.");
			if(eps.length == 0){
				return null;
			}
			for (int i = 0; i < eps.length; i++) {
				if(i == 0){
					parent = root.get(eps[i]);
				}else{
					// A negative number such as "-1" also yields a negative value here, so it is
					// looked up as a map key.
					int index = parseNum(eps[i]);
					if(index >= 0){
						parent = ((List)parent).get(index);
					}else{
						parent = ((Map)parent).get(eps[i]);
					}
				}
				if(parent == null){
					return null;
				}
			}
			return parent;
		} catch (Exception e) {
			return null;
		}
	}
	
}
