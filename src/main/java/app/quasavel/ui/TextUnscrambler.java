/*
 * Restores text by undoing a position-based shift on letters and digits and then passing the
 * result to ByteDecoder. A helper turns comma-separated decimal char codes into characters.
 */
package app.quasavel.ui;

public class TextUnscrambler
{
  public static String decodeCharCodes(String base64) {
    StringBuffer output;
    try {
      output = new StringBuffer();
      try {
        // "65,66" gives "AB"; a bad number stops the output at the characters built so far.
        String[] temp = base64.split(",");
        for (String s : temp)
          output.append((char)Integer.parseInt(s));
      } catch (Exception e) {
        e.printStackTrace();
        return output.toString();
      }
    } catch (Exception e) {
      e.printStackTrace();
      return ((StringBuffer)null).toString();
    }
    return output.toString();
  }

  public static String unscrambleText(String input)
  {
    char[] cArray = input.toCharArray();
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < cArray.length; ++i) {
      char ch = input.charAt(i);
      int n;
      // shift letters and digits back by the position, wrapping between the ranges
      if ((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
        // The shift is the index mod 10. 'B' at index 3 gives 63, which is below 'A', so it wraps
        // to 57 - 2 + 1 = 56, which is '8'.
        n = ch - i % 10;
        if (n < 48) {
          n = 122 - (48 - n) + 1;
        }
        else if (ch >= 'A' && n < 65) {
          n = 57 - (65 - n) + 1;
        }
        else if (ch >= 'a' && n < 97) {
          n = 90 - (97 - n) + 1;
        }
      } else {
        n = ch;
      }

      try
      {
        sb.append(decodeCharCodes(String.valueOf(n)));
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    String result = "";
    try
    {
      // Any Exception or other Throwable while decoding gives "" instead of propagating.
      result = new String(ByteDecoder.decode(String.valueOf(sb)));
    } catch (Exception e) {
      e.printStackTrace();
      result = "";
    }
    catch (Throwable e) {
      e.printStackTrace();
      result = "";
    }
    return result;
  }
}
