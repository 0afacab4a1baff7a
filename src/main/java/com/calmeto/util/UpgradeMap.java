/*
 * A raw HashMap whose get returns an empty string instead of null for absent keys or null values.
 */
package com.calmeto.util;

import java.util.HashMap;

/**
 * @功能：　　　　     Map key
 ***************** 如若key没有，则返回空字符串""
 */
public class UpgradeMap extends HashMap{

  @Override
  public Object get(Object key) {
    Object value = super.get(key);
    return value != null ? value : "";
  }
}
