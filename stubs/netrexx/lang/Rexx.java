/* A small replacement of the NetRexx runtime class Rexx, holding only the members this project
 * calls: a string with Rexx's rules for numbers, comparisons and the string functions. */
package netrexx.lang;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Locale;

public class Rexx {
	private static final MathContext DIGITS = new MathContext(9, RoundingMode.HALF_UP);

	private final String value;

	private HashMap<String, RexxNode> nodes;

	public Rexx(String s) { value = s; }

	public Rexx(char c) { value = String.valueOf(c); }

	public Rexx(int i) { value = String.valueOf(i); }

	public Rexx(long l) { value = String.valueOf(l); }

	public Rexx(boolean b) { value = b ? "1" : "0"; }

	public Rexx(String[] words) { value = String.join(" ", words); }

	public static Rexx toRexx(String s) { return new Rexx(s); }

	public String toString() { return value; }

	public int toint() { return number().intValueExact(); }

	public long tolong() { return number().longValueExact(); }

	public boolean toboolean() {
		int i = toint();
		if (i != 0 && i != 1) throw new NumberFormatException("Not a boolean: " + value);
		return i == 1;
	}

	private BigDecimal number() {
		return new BigDecimal(value.strip());
	}

	private boolean isNumber() {
		try {
			number();
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** A result as classic Rexx shows it: zero is "0", never an exponent. */
	private static Rexx result(BigDecimal d) {
		// A plain string is used even for more than 9 integer digits, unlike NetRexx, which uses
		// exponential notation there.
		return new Rexx(d.signum() == 0 ? "0" : d.toPlainString());
	}

	public Rexx OpCc(RexxSet set, Rexx r) { return new Rexx(value + r.value); }

	public Rexx OpCcblank(RexxSet set, Rexx r) { return new Rexx(value + " " + r.value); }

	/**
	 * set is ignored and results are always rounded to 9 digits, whereas NetRexx takes the digits
	 * from a RexxSet that is not null.
	 */
	public Rexx OpAdd(RexxSet set, Rexx r) { return result(number().add(r.number()).round(DIGITS)); }

	public Rexx OpSub(RexxSet set, Rexx r) { return result(number().subtract(r.number()).round(DIGITS)); }

	public Rexx OpMult(RexxSet set, Rexx r) { return result(number().multiply(r.number()).round(DIGITS)); }

	public Rexx OpDiv(RexxSet set, Rexx r) { return result(number().divide(r.number(), DIGITS).stripTrailingZeros()); }

	/** Rexx's normal comparison: numeric for two numbers, else blank-padded strings. */
	private int compare(Rexx r) {
		if (isNumber() && r.isNumber()) return number().compareTo(r.number());
		String a = value.strip(), b = r.value.strip();
		int n = Math.max(a.length(), b.length());
		return pad(a, n).compareTo(pad(b, n));
	}

	private static String pad(String s, int n) { return s + " ".repeat(n - s.length()); }

	public boolean OpEq(RexxSet set, Rexx r) { return compare(r) == 0; }

	public boolean OpNotEq(RexxSet set, Rexx r) { return compare(r) != 0; }

	public boolean OpGt(RexxSet set, Rexx r) { return compare(r) > 0; }

	public boolean OpLt(RexxSet set, Rexx r) { return compare(r) < 0; }

	public boolean OpLtEq(RexxSet set, Rexx r) { return compare(r) <= 0; }

	public boolean OpAnd(RexxSet set, Rexx r) { return toboolean() & r.toboolean(); }

	public Rexx upper() { return new Rexx(value.toUpperCase(Locale.ROOT)); }

	public Rexx strip() { return new Rexx(value.strip()); }

	/** option L, T or B (leading, trailing, both) removes the character c. */
	public Rexx strip(Rexx option, Rexx c) {
		char o = Character.toUpperCase(option.value.charAt(0)), ch = c.value.charAt(0);
		int b = 0, e = value.length();
		while (o != 'T' && b < e && value.charAt(b) == ch) b++;
		while (o != 'L' && e > b && value.charAt(e - 1) == ch) e--;
		return new Rexx(value.substring(b, e));
	}

	public Rexx pos(Rexx needle) { return pos(needle, new Rexx(1)); }

	public Rexx pos(Rexx needle, Rexx start) {
		if (needle.value.isEmpty()) return new Rexx(0);
		return new Rexx(value.indexOf(needle.value, start.toint() - 1) + 1);
	}

	public Rexx substr(Rexx start) {
		int s = start.toint();
		return substr(start, new Rexx(Math.max(0, value.length() - s + 1)));
	}

	public Rexx substr(Rexx start, Rexx length) {
		int s = start.toint() - 1, n = length.toint();
		String from = s < value.length() ? value.substring(s) : "";
		return new Rexx(from.length() >= n ? from.substring(0, n) : pad(from, n));
	}

	public Rexx length() { return new Rexx(value.length()); }

	private String[] wordList() {
		String s = value.strip();
		return s.isEmpty() ? new String[0] : s.split(" +");
	}

	public Rexx word(Rexx n) {
		String[] w = wordList();
		int i = n.toint();
		return new Rexx(i <= w.length ? w[i - 1] : "");
	}

	public Rexx words() { return new Rexx(wordList().length); }

	public Rexx wordpos(Rexx word) {
		String[] w = wordList();
		String find = word.value.strip();
		for (int i = 0; i < w.length; i++)
			if (w[i].equals(find)) return new Rexx(i + 1);
		return new Rexx(0);
	}

	public Rexx copies(Rexx n) { return new Rexx(value.repeat(n.toint())); }

	public Rexx left(Rexx n) { return substr(new Rexx(1), n); }

	/** Rounded to after decimals, the integer part padded with blanks on the left to before places. */
	public Rexx format(Rexx before, Rexx after) {
		String s = number().setScale(after.toint(), RoundingMode.HALF_UP).toPlainString();
		int point = s.indexOf('.');
		int blanks = before.toint() - (point < 0 ? s.length() : point);
		return new Rexx(" ".repeat(Math.max(0, blanks)) + s);
	}

	/** The node at index: made on first use with this string's value, the same node later. */
	public RexxNode getnode(Rexx index) {
		if (nodes == null) nodes = new HashMap<>();
		return nodes.computeIfAbsent(index.value, k -> new RexxNode(this));
	}
}
