package cn.torvidex.setup;

public class Tools {

  private Tools() {
  }

  /**
   * replace 替换行中所有出现的字符串
   *
   * @param lineString
   *        当前行
   * @param oldString
   *        要查找的字符串
   * @param newString
   *        替换的字符串
   * @return 替换完成后当前行的字符串
   */
  public static String replace(String lineString, String oldString,
                               String newString) {
    if (lineString == null) {
      return null;
    }
    if ( (oldString == null) || (newString == null)) {
      return lineString;
    }

    int i = 0;
    // With no match, the original string is returned without copying.
    if ( (i = lineString.indexOf(oldString, i)) >= 0) {
      char line2[] = lineString.toCharArray();
      char newString2[] = newString.toCharArray();
      int oLength = oldString.length();
      StringBuffer buf = new StringBuffer(line2.length);
      buf.append(line2, 0, i).append(newString2);
      // Matches are taken left to right and never overlap. Replacing "aa" with "b" turns "aaa"
      // into "ba".
      i += oLength;
      int j = i;

      // Replace all remaining instances of oldString with newString.
      while ( (i = lineString.indexOf(oldString, i)) >= 0) {
        buf.append(line2, j, i - j).append(newString2);
        i += oLength;
        j = i;
      }
      buf.append(line2, j, line2.length - j);
      return buf.toString();
    }
    return lineString;
  }

  /**
   * 把字符串的编码转换
   */
  public static String characterConverting(String str, String sourceCharset,
                                           String sinkCharset) {
    if (str == null) {
      throw new NullPointerException("str为空!");
    }
    // On an unknown charset the stack trace is printed and IllegalArgumentException is thrown.
    String tran = "";
    try {
      tran = new String(str.getBytes(sourceCharset), sinkCharset);
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new IllegalArgumentException(ex.toString());
    }
    return tran;
  }

}
