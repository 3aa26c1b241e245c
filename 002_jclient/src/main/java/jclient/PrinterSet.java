/*
 * Maps printer numbers to display names, looked up either way, with names listed in ascending
 * number order.
 */
package jclient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class PrinterSet
{
 private HashMap<Integer,String> hashtable = new HashMap<Integer,String>(50);

 public void add(int number,String name)
 {
  // A non-negative number is appended to the name, so add(3,"Laser") stores "Laser( 3 )"; negative
  // numbers keep the plain name. A repeated number replaces the earlier entry.
  if(number >= 0)
    name += "( " + number + " )";
  hashtable.put(number,name);
 }

 /**
 * Se non trova la stampante torna null
 */
 public String getName(int number)
 {
  return hashtable.get(number);
 }

 /**
 * Se non trova la stampante torna -1
 */
 public int getNumber(String name)
 { 
  Set<Integer> set = hashtable.keySet();
  Iterator<Integer> iter = set.iterator();
  while(iter.hasNext())
  {
   Integer num = iter.next();
   // The match is against the stored name, including any number suffix added by add.
   if (hashtable.get(num).equals(name))
     return num.intValue();
  }
  return -1;
 }

 /** Ordina i nomi in base al numero di stampante */
 public String[] getNames()
 {
  int i = 0;
  Integer vettKey[] = new Integer[hashtable.size()];
  Set<Integer> set = hashtable.keySet();
  Iterator<Integer> iter = set.iterator();
  while(iter.hasNext())
  {
   vettKey[i++] = iter.next();
  }
  // Sorting the keys gives ascending printer numbers, since HashMap iteration order is not
  // defined.
  Arrays.sort(vettKey);
  String vett[] = new String[hashtable.size()];
  for (i=0; i<vett.length; i++)
  {
   vett[i] = hashtable.get(vettKey[i]);
  }
  return vett;
 }
}
