/*
 * Stores strings by integer key. get returns null for a key never put, and put replaces any
 * earlier value.
 */
package jclient;

import java.util.HashMap;

class DefaultPrinterValue {
  private HashMap<Integer, String> values;

  public DefaultPrinterValue() {
    this.values = new HashMap<Integer, String>(10);
  }

  public void put(int k, String v) {
    this.values.put(k, v);
  }

  public String get(int k) {
    return this.values.get(k);
  }
}
