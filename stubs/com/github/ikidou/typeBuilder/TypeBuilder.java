// Stand-in for ikidou's TypeBuilder (com.github.ikidou:TypeBuilder), which no registry we reach
// serves. Only what the app calls: a raw type with class type arguments, built with Gson.
package com.github.ikidou.typeBuilder;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TypeBuilder {
    private final Class<?> raw;
    private final List<Type> args = new ArrayList<>();

    private TypeBuilder(Class<?> raw) {
        this.raw = raw;
    }

    public static TypeBuilder newInstance(Class<?> raw) {
        return new TypeBuilder(raw);
    }

    public TypeBuilder addTypeParam(Type type) {
        args.add(type);
        return this;
    }

    public Type build() {
        if (args.isEmpty()) {
            return raw;
        }
        return TypeToken.getParameterized(raw, args.toArray(new Type[0])).getType();
    }
}
