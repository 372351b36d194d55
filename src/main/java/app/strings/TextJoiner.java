/*
 * Static helpers that join fixed sequences of parts into strings, plus three small arithmetic
 * helpers; none of them keeps state. Methods that take a StringBuilder append to the caller's
 * builder, so earlier contents stay in front and the caller sees the added text afterwards. Those
 * that return String return the whole builder contents, not just the new parts.
 */
package app.strings;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

public class TextJoiner {
  /**
   * The upload listeners use this to turn an exception into text; append(Object) writes a null
   * object as the text null.
   */
  public static StringBuilder newBuilderWith(String str) {
    return new StringBuilder().append(str);
  }
  /**
   * String concatenation writes member through String.valueOf, so a null fragment appears as null.
   */
  public static String concatWithMember(String before, Fragment member, String after) {
    return before + member + after;
  }
  public static String concat3(String part1, String part2, String part3) {
    return part1 + part2 + part3;
  }
  public static void appendAll(StringBuilder builder, String a, String b, String c, String d) {
    builder.append(a); builder.append(b); builder.append(c); builder.append(d);
  }
  /**
   * Example: base 10, offset 2, scale 3, bias 1 gives (10 - 2) * 3 + 1 = 25.
   */
  public static float scaleValue(float base, float offset, float scale, float bias) {
    return (base - offset) * scale + bias;
  }
  public static void appendLong(StringBuilder builder, String prefix, long value, String suffix) {
    builder.append(prefix); builder.append(value); builder.append(suffix);
  }
  /**
   * int sums wrap on overflow without error.
   */
  public static int sumInts(int a, int b, int c, int d) {
    return a + b + c + d;
  }
  public static String concat2(String part1, String part2) { return part1 + part2; }
  public static String appendTwo(StringBuilder builder, String a, String b) {
    builder.append(a); builder.append(b);
    return builder.toString();
  }
  public static String appendThree(StringBuilder builder, String a, String b, String c) {
    builder.append(a); builder.append(b); builder.append(c);
    return builder.toString();
  }
  public static String appendFour(StringBuilder builder, String a, String b, String c, String d) {
    builder.append(a); builder.append(b); builder.append(c); builder.append(d);
    return builder.toString();
  }
  public static StringBuilder newBuilderThree(String top, String mid, String bottom) {
    return new StringBuilder().append(top).append(mid).append(bottom);
  }
  /**
   * cap is only the starting capacity and longer text still fits. For example, cap 4 with id=, 42
   * and ; gives id=42;.
   */
  public static String formatLongString(int cap, String before, long value, String after) {
    return new StringBuilder(cap).append(before).append(value).append(after).toString();
  }
  /**
   * Integer math multiplies first: 7 * 3 / 2 + 1 is 21 / 2 = 10, plus 1 = 11. A divisor of 0
   * throws ArithmeticException.
   */
  public static int scaleInt(int base, int multiplier, int divisor, int offset) {
    return base * multiplier / divisor + offset;
  }
  public static StringBuilder newBuilderMixed(int cap, String a, int i1, String b, int i2) {
    return new StringBuilder(cap).append(a).append(i1).append(b).append(i2);
  }
  public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String suffix) {
    builder.append(parser.getPositionDescription());
    builder.append(suffix);
    return builder.toString();
  }
  public static String formatIntString(int cap, String before, int value) {
    return new StringBuilder(cap).append(before).append(value).toString();
  }
  public static String formatIntsString(int cap, String a, int i1, String b, int i2) {
    return new StringBuilder(cap).append(a).append(i1).append(b).append(i2).toString();
  }
}
