/*
 * Wraps a ClassLoader to load classes by name and call a static method or a constructor through
 * reflection. Every method catches any exception, logs it with the class name and returns null, so
 * callers must treat null as failure and cannot tell it from a static method that really returned
 * null.
 */
package com.tencent.mtt.game.export;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class DexLoader
{
  public ClassLoader mClassLoader;
  
  public DexLoader(ClassLoader classLoader) {
    mClassLoader = classLoader;
  }
  
  public Object invokeStaticMethod(String className, String methodName, Class[] parameterTypes, Object... params)
  {
    try {
      Class<?> cls = mClassLoader.loadClass(className);
      // getMethod finds only public methods, including inherited ones, so setAccessible does not
      // widen what can be found.
      Method method = cls.getMethod(methodName, parameterTypes);
      method.setAccessible(true);
      return method.invoke(null, params);
    }
    catch (Exception e) {
      Log.e(getClass().getSimpleName(), "'" + className + "' invoke static method '" + methodName + "' failed", e); }
    return null;
  }
  
  public Object newInstance(String className)
  {
    try
    {
      Class<?> cls = mClassLoader.loadClass(className);
      return cls.newInstance();
    }
    catch (Exception e) {
      Log.e(getClass().getSimpleName(), "create " + className + " instance failed", e); }
    return null;
  }
  
  public Object newInstance(String className, Class[] parameterTypes, Object... params)
  {
    try
    {
      Class<?> cls = mClassLoader.loadClass(className);
      Constructor<?> constructor = cls.getConstructor(parameterTypes);
      return constructor.newInstance(params);
    }
    catch (Exception e) {
      Log.e(getClass().getSimpleName(), "create '" + className + "' instance failed", e); }
    return null;
  }
  
  /**
   * With the flag false the class is resolved by Class.forName through this class's own loader
   * instead of mClassLoader; either way the no-argument constructor is used.
   */
  public Object newInstance(boolean loadByDexLoader, String className)
  {
    if (loadByDexLoader) {
      return newInstance(className);
    }
    try
    {
      Class<?> cls = Class.forName(className);
      if (cls != null)
        return cls.newInstance();
    } catch (Exception e) {
      Log.e(getClass().getSimpleName(), "create '" + className + "' instance failed", e);
    }
    return null;
  }
}
