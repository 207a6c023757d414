// Stand-in for RuneLite's client API.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

// Settings come from system properties named group.keyName, else the item's default.
public class ConfigManager
{
  @SuppressWarnings("unchecked")
  public <T extends Config> T getConfig(Class<T> type)
  {
    String group = type.getAnnotation(ConfigGroup.class).value();
    InvocationHandler handler = (proxy, method, args) ->
    {
      // The plug-in's only item is a boolean.
      String value = System.getProperty(group + "." + method.getAnnotation(ConfigItem.class).keyName());
      return value == null ? InvocationHandler.invokeDefault(proxy, method, args) : Boolean.parseBoolean(value);
    };
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
  }
}
