// Stand-in for the sign-in SDK's core (not rebuilt): builds a result object from a callback's type argument.
package com.youku.passport.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeUtil {

    /** owner 的类（或其父类、接口）在 genericSuper 上声明的第一个类型参数 */
    public static Type getInterfaceType(Object owner, Class<?> genericSuper) {
        Class<?> clazz = owner.getClass();
        while (clazz != null) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType && ((ParameterizedType) superType).getRawType() == genericSuper) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            for (Type type : clazz.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == genericSuper) {
                    return ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /** 用类型参数新建结果对象；取不到或不能实例化时返回 null */
    @SuppressWarnings("unchecked")
    public static <T> T initResult(Object owner, Class<?> genericSuper) {
        Type type = getInterfaceType(owner, genericSuper);
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }
        if (type instanceof Class) {
            try {
                return (T) ((Class<?>) type).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
