package com.common.had.utils;

import java.lang.reflect.Field;

/**
 * @des 反射工具
 */
public final class ReflectUtils {


	/**
	 * 获得属性值
	 * 
	 * @param owner
	 * @param fieldName
	 * @return
	 * @throws IllegalAccessException
	 */
	private static Object getFieldValue(Object owner, String fieldName) throws IllegalAccessException {
		Object value = null;
		// A null owner throws NullPointerException; a field that is not found gives null.
		Class<?> ownerClass = owner.getClass();
		Field field = findField(ownerClass, fieldName);
		if (field != null) {
			value = field.get(owner);
		}
		return value;
	}

	/**
	 * 查找属性
	 *
	 * @param org 目标
	 * @param name 属性的名字
	 * @return 返回Field对象，或者返回null
	 */
	public static Field findField(Class<?> org, String name) {
        Field f = null;
        // Walks up the class hierarchy, so fields declared in a superclass are found; the nearest
        // declaration wins when the name is reused.
        while (org != null) {
            try {
                f = org.getDeclaredField(name);
                // Makes private fields readable and writable for callers of this method.
                f.setAccessible(true);
                break;
            } catch (Exception ex) {
            }
            org = org.getSuperclass();
        }
        return f;
	}

	/**
	 * 设置属性值
	 * 
	 * @param owner
	 * @param fieldName
	 * @param value
	 */
	public static void setFieldValue(Object owner, String fieldName, Object value) {
		try {
			Class<?> ownerClass = owner.getClass();
			Field field = findField(ownerClass, fieldName);
			if (field != null) {
				field.setAccessible(true);
				// Errors such as a type mismatch are swallowed, so a failed set is silent.
				field.set(owner, value);
			}
		} catch (Exception ex) {
		}
	}

}
