/*
 * Holds a javax.script JavaScript engine loaded with one script, binds variables for it and calls
 * its functions. callFunctionAs maps a function's result to a Java class through a JSON round
 * trip. evalScript must succeed first: until then, engine is null, setVariable does nothing and
 * callFunction returns null. The builder methods return this, so calls can be chained after
 * create().
 */
package app.device.util2;

import android.text.TextUtils;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class ScriptEngineWrapper {

    public ScriptEngine engine;

    public static ScriptEngineWrapper create() {
        return new ScriptEngineWrapper();
    }

    public ScriptEngineWrapper evalScript(String code) {
        // Empty code keeps the current engine, which may still be null.
        if (TextUtils.isEmpty(code)) return this;
        // Each call builds a fresh engine, so earlier scripts and variables set before this call
        // are discarded.
        engine = new ScriptEngineManager().getEngineByName("javascript");
        try {
            engine.eval(code);
        } catch (ScriptException e) {
            // Clearing the engine turns later calls into no-ops instead of letting them use a
            // partly evaluated script.
            engine = null;
            throw new IllegalArgumentException("Script evaluation failed", e);
        }
        return this;
    }

    public ScriptEngineWrapper setVariable(String name, Object val) {
        if (ObjectUtils.isNotNull(engine)) {
            engine.put(name, val);
        }
        return this;
    }

    public Object callFunction(String funName, Object... params) {
        Object obj = null;
        // An engine that does not implement Invocable also gives null.
        if (ObjectUtils.isNotNull(engine) && engine instanceof Invocable) {
            Invocable inv = (Invocable) engine;
            try {
                // A script error or an unknown function name is printed and also yields null.
                obj = inv.invokeFunction(funName, params);
            } catch (ScriptException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    public <T> T callFunctionAs(Class<T> cls, String funName, Object... params) {
        Object func = callFunction(funName, params);
        if (ObjectUtils.isNotNull(func)) {
            // Converts the script result to JSON text with fastjson and parses it into cls. A null
            // result, including any failure above, returns null.
            String json = JsonUtils.toJsonString(func);
            return JsonUtils.parseObject(json, cls);
        }
        return null;
    }
}
