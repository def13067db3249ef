/**
 * Checked exception whose message is prefixed with "Syntax Error: ".
 */
public class OKMLSyntaxException extends Exception {
	OKMLSyntaxException() {}
	OKMLSyntaxException(String errorstring) {
		super("Syntax Error: " + errorstring);
	}
}
