/*
 * Builds a ParameterizedType at runtime from a raw class and its type arguments, e.g. rawType
 * List.class with types {String.class} describes List<String>.
 */
package com.youku.passport.libs;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterizedTypeWrapper implements ParameterizedType {
    private final Class   mRawType;
    private final Type[]  mParameterizedTypes;

    public ParameterizedTypeWrapper(Class rawType, Type[] types) {
        this.mRawType = rawType;
        // A null argument array becomes an empty array, so getActualTypeArguments never returns
        // null.
        this.mParameterizedTypes = (types == null) ? new Type[0] : types;
    }

    @Override
    public Type[] getActualTypeArguments() {
        // Returns the stored array itself, so changes made by the caller show up here.
        return mParameterizedTypes;
    }

    @Override
    public Type getRawType() {
        return mRawType;
    }

    @Override
    public Type getOwnerType() {
        // Null owner marks the type as top-level rather than nested.
        return null;
    }
}
