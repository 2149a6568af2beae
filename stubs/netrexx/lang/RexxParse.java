/* A small replacement of the NetRexx runtime class RexxParse, holding only the member this
 * project calls: PARSE with a compiled template.
 * A template is a run of groups ended by 0; each group is a pattern followed by the targets that
 * take the text before that pattern. Pattern 1 is the end of the string; pattern 2 a literal: its
 * length n, then its n characters, looked for from where the last match ended (not found: the end
 * of the string). Targets are 10, a count, then that many indexes into targets. */
package netrexx.lang;

public class RexxParse {
	public static void parse(Rexx source, char[] template, Rexx[] targets) {
		String s = source.toString();
		int from = 0, i = 0;
		while (template[i] != 0) {
			int end = s.length(), next = end;
			if (template[i++] == 2) {
				int n = template[i];
				String literal = new String(template, i + 1, n);
				i += n + 1;
				int at = s.indexOf(literal, from);
				if (at >= 0) {
					end = at;
					next = at + n;
				}
			}
			if (template[i] == 10) {
				int count = template[i + 1];
				String rest = s.substring(from, end);
				for (int k = 0; k < count; k++) {
					int target = template[i + 2 + k];
					if (k == count - 1) {
						targets[target] = new Rexx(rest);
						break;
					}
					rest = rest.stripLeading();
					int blank = rest.indexOf(' ');
					targets[target] = new Rexx(blank < 0 ? rest : rest.substring(0, blank));
					rest = blank < 0 ? "" : rest.substring(blank + 1);
				}
				i += count + 2;
			}
			from = next;
		}
	}
}
