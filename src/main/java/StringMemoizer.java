/**
 * Returns one shared String instance for equal strings, using two 1024-slot tables indexed by
 * hashCode modulo 1024. A slot held by a different string makes the call return the input
 * unchanged. A hit in the older table is copied into the newer one. Each call clears one slot of
 * the older table in turn, and after 1024 calls the tables swap roles, so strings not requested
 * for a full cycle drop out.
 */
public class StringMemoizer {
  
  static final int max_count = 1024;
  static String[] hash_1 = new String[max_count];
  static String[] hash_2 = new String[max_count];
  static int request_count = 0;
  static boolean use_hash_1 = true;
  
  StringMemoizer() {
  }

  public static String memoize(StringBuffer sb) {
    return memoize(sb.toString());
  }
  
  public static String memoize(String s) {
    String[] new_hash;
    String[] old_hash;
    String output;
    int hash_code;

    if (use_hash_1) {
      new_hash = hash_1;
      old_hash = hash_2;
    } 
    else {
      new_hash = hash_2;
      old_hash = hash_1;
    }

    // Example: a hashCode of -5 gives a remainder of -5, which is moved up to slot 1019.
    hash_code = (s.hashCode() % max_count);
    if (hash_code < 0)
      hash_code += max_count;
    if (s.equals(new_hash[hash_code]))
      output = new_hash[hash_code];
    else if (new_hash[hash_code] != null)
      output = s;
    else if (s.equals(old_hash[hash_code])) {
      new_hash[hash_code] = old_hash[hash_code];
      output = new_hash[hash_code];
    } 
    else {
      new_hash[hash_code] = s;
      output = new_hash[hash_code];
    }

    old_hash[request_count] = null;
    request_count++;
    if (request_count >= max_count) {
      request_count = 0;
      use_hash_1 = ! use_hash_1;
    }
    return output;
  }
}
