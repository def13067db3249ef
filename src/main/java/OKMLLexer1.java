/*
 * Splits markup text into typed tokens, each returned as a two-element array of value and type,
 * such as Text, StartTag, Name, Equal, String, EndTag or EndEmptyTag. getRawToken is a
 * character-driven state machine. Its mode field carries over between calls, and it has a
 * one-character pushback and a one-token pushback slot. getToken sits on top of it: it takes out
 * COMPRESS tags and passes their two string attributes to the reader's SetString, and otherwise
 * holds back one token after each StartTag. The returned arrays are reused on the next call, so
 * callers must copy any values they keep.
 */
import java.io.IOException;
import java.io.InputStream;

public class OKMLLexer1 {
OKMLInputStream theReader;
int mode = TEXT;
char quote;
/**
 * Holds one character to process again on the next loop; END_OF_FILE (-1) means the slot is empty.
 */
int pushback = -1;
/**
 * Both counters advance on each newline read; only line_number can be reset, through
 * setLineNumber.
 */
int line_number = 1;
public int raw_line_number = 1;
static final int END_OF_FILE = -1;
static final int TEXT = 0;
static final int TAG = 1;
static final int QUOTED_STRING = 2;
static final int ENTITY = 3;
static final int TAG_BEGIN = 4;
static final int TAG_END = 5;
static final int EQUAL = 6;
/**
 * These buffers and return_value are static, so every lexer instance shares them.
 */
static StringBuffer entity = new StringBuffer();
static StringBuffer token = new StringBuffer();
static StringBuffer save_token = new StringBuffer();
static String return_value[] = new String[2];
String pushback_token = null;
String pushback_token_type = null;
/**
 * m_tnt_save holds a token that getToken has read but not yet returned; m_tnt_temp is the array
 * handed back for it.
 */
String m_tnt_temp[] = new String[2];
String m_tnt_save[] = new String[2];

OKMLLexer1(InputStream instream) {
   theReader = new OKMLInputStream(instream);
   }

public String[]
getToken()
throws IOException {
   // A held token is delivered before any new raw token is read.
   if (m_tnt_save[0] != null) {
      m_tnt_temp[0] = m_tnt_save[0];
      m_tnt_temp[1] = m_tnt_save[1];
      m_tnt_save[0] = null;
      m_tnt_save[1] = null;
      return m_tnt_temp;
   }

   String tnt[] = getRawToken();
   while (tnt != null && tnt[1].equals("StartTag")) {
      m_tnt_save[0] = tnt[0];
      m_tnt_save[1] = tnt[1];
      tnt = getRawToken();
      // For example, <COMPRESS a="3" b="xyz"> leads to SetString(3, "xyz"). The attribute names
      // are not checked, and the first string must parse as an integer or parseInt throws. Any
      // token of an unexpected type is returned at once, which leaves the rest of the tag to later
      // calls.
      if (tnt[1].equals("Name") && tnt[0].equals("COMPRESS")) {
         m_tnt_save[0] = null;
         m_tnt_save[1] = null;   // delete COMPRESS tag.
         tnt = getRawToken();
         if (!tnt[1].equals("Name"))
            return tnt;
         tnt = getRawToken();
         if (!tnt[1].equals("Equal"))
            return tnt;
         tnt = getRawToken();
         if (!tnt[1].equals("String"))
            return tnt;
         int iStringIndex = Integer.parseInt(tnt[0]);
         tnt = getRawToken();
         if (!tnt[1].equals("Name"))
            return tnt;
         tnt = getRawToken();
         if (!tnt[1].equals("Equal"))
            return tnt;
         tnt = getRawToken();
         if (!tnt[1].equals("String"))
            return tnt;
         theReader.SetString(iStringIndex, tnt[0]);
         // After the tag is consumed the loop continues, so a following StartTag is examined the
         // same way.
         tnt = getRawToken();  // delete EndTag
         tnt = getRawToken();  // get next TNT
      }
      else {
         // return the StartTag now and hold the token after it for the next call
         m_tnt_temp[0] = m_tnt_save[0];
         m_tnt_temp[1] = m_tnt_save[1];
         m_tnt_save[0] = tnt[0];
         m_tnt_save[1] = tnt[1];
         return m_tnt_temp;
      }
   }
   return tnt;
}

public String[]
getRawToken() throws IOException
   {
   int i, save_mode = TEXT;
   char c;

   // A token given back through ungetToken is replayed first, in the shared return_value array.
   if (pushback_token != null)
      {
      return_value[0] = pushback_token;
      return_value[1] = pushback_token_type;
      pushback_token = null;
      pushback_token_type = null;
      return return_value;
      }
   for (;;)
      {
      if (pushback == END_OF_FILE) {
	 i = theReader.read();
	 if ((char)i == '\n') {
	    line_number++;
	    raw_line_number++;
	 }
	 // When the reader reaches the end of input, this raises IOException rather than producing an
	 // End token.
	 if (i == END_OF_FILE)
	    throw new IOException();
	 }
      else
	 {
	 i = pushback;
	 pushback = END_OF_FILE;
	 }
      if (i == END_OF_FILE)
	 {
	 if (mode == TEXT)
	    {
	    mode = END_OF_FILE;
	    if (hasSigChar(token)) {
	       return_value[0] = StringMemoizer.memoize(token);
	       return_value[1] = StringMemoizer.memoize("Text");
	       save_token.setLength(0);
	       token.setLength(0);
	       return return_value;
	       }
	    continue;
	    }
	 else
	    if (mode != END_OF_FILE)
	       {
	       printError("Unexpected EOF");
	       return_value[0] = StringMemoizer.memoize("");
	       return_value[1] = StringMemoizer.memoize("Error");
	       save_token.setLength(0);
	       token.setLength(0);
	       return return_value;
	       }
	    else
	       {
	       return_value[0] = StringMemoizer.memoize("");
	       return_value[1] = StringMemoizer.memoize("End");
	       save_token.setLength(0);
	       token.setLength(0);
	       return return_value;
	       }
	 }
      c = (char) i;
      if (mode == TEXT)
	 {
	 // The '<' is pushed back so that TAG_BEGIN sees it. Text before it is emitted only if it has
	 // a non-blank character, so whitespace between tags is dropped.
	 if (c == '<')
	    {
	    save_token = token;	 // save what we have.
	    pushback = c;
	    mode = TAG_BEGIN;
	    if (hasSigChar(save_token)) {
	       return_value[0] = StringMemoizer.memoize(save_token);
	       return_value[1] = StringMemoizer.memoize("Text");
	       save_token.setLength(0);	 // clear them out
	       token.setLength(0);
	       return return_value;
	       }
	    else
		token.setLength(0); // keep going
	    }
	 else if (c == '&')
	    {
	    // Remembers whether the entity began in text or in a quoted string, so decoding returns to
	    // that mode.
	    save_mode = mode;
	    mode = ENTITY;
	    }
	 else
	    token.append(c);
	 }
      else if (mode == ENTITY)
	 {
	 if (c == ';')
	    {
	    // Names are compared without regard to case. &#65; appends character 65 ('A'). Digits
	    // after # are read as decimal, so non-decimal input makes parseInt throw. An unknown name
	    // is reported and adds no character.
	    if (entity.toString().equalsIgnoreCase("lt"))
	       token.append('<');
	    else if (entity.toString().equalsIgnoreCase("gt"))
	       token.append('>');
	    else if (entity.toString().equalsIgnoreCase("quot"))
	       token.append('\"');
	    else if (entity.toString().equalsIgnoreCase("amp"))
	       token.append('&');
	    else if (entity.toString().equalsIgnoreCase("apos"))
	       token.append('\'');
	    else if (entity.toString().startsWith("#"))
	       {
	       token.append((char)Integer.parseInt(entity.toString().substring(1)));
	       }
	    else
	       printError("Unknown entity: &" + entity.toString() + ";");
	    mode = save_mode;
	    entity.setLength(0);
	    }
	 else
	    entity.append(c);
	 }
      else if (mode == QUOTED_STRING)
	 {
	 // Only the quote character that opened the string closes it, so the other kind of quote may
	 // appear inside.
	 if (c == quote)
	    {
	    save_token = token;
	    mode = TAG;
	    return_value[0] = StringMemoizer.memoize(save_token);
	    return_value[1] = StringMemoizer.memoize("String");
	    save_token.setLength(0);
	    token.setLength(0);
	    return return_value;
	    }
	 else if (c == '&')
	    {
	    save_mode = mode;
	    mode = ENTITY;
	    }
	 else
	    token.append(c);
	 }
      else if (mode == TAG)
	 {
	 // Tag and attribute names are built from ASCII letters only; other characters, such as digits
	 // or '-', are reported as illegal and skipped.
	 if ((c >= 'a' && c <= 'z') ||
	     (c >= 'A' && c <= 'Z'))
	    token.append(c);
	 else if (isSpace(c)) {
	    save_token = token;
	    if (hasSigChar(save_token)) {
	       return_value[0] = StringMemoizer.memoize(save_token);
	       return_value[1] = StringMemoizer.memoize("Name");
	       save_token.setLength(0);
	       token.setLength(0);
	       return return_value;
	    }
	    else
		token.setLength(0); // keep going
	 }
	 else if (c == '=')
	 {
	    save_token = token;
	    mode = EQUAL;
	    pushback = c;
	    if (hasSigChar(save_token)) {
	       return_value[0] = StringMemoizer.memoize(save_token);
	       return_value[1] = StringMemoizer.memoize("Name");
	       save_token.setLength(0);
	       token.setLength(0);
	       return return_value;
	    }
	    else
		token.setLength(0); // keep going
	 }
	 else if (c == '/' || c == '>')
	    {
	    save_token = token;
	    mode = TAG_END;	// set up for TAG_END processor.
	    pushback = c;
	    if (hasSigChar(save_token)) {
	       return_value[0] = StringMemoizer.memoize(save_token);
	       return_value[1] = StringMemoizer.memoize("Name");
	       save_token.setLength(0);
	       token.setLength(0);
	       return return_value;
	    }
	    else
		token.setLength(0); // keep going
	    }
	 else if (c == '\"' || c == '\'')
	    {
	    mode = QUOTED_STRING;
	    quote = c;
	    }
	 else
	     printError("Illegal character " + c + " in tag at line " + raw_line_number);
	 }
      else if (mode == TAG_BEGIN)
	 {
	 // The token starts as "<". A following '/' yields "</" as StartCloseTag. Whitespace or a
	 // letter yields "<" as StartTag, and the letter is pushed back to start the name.
	 if (c == '<' && token.length() == 0) // the pushed-back <
	    token.append(c);
	 else if (c == '/') {		// </
	    token.append(c);
	    mode = TAG;
	    return_value[0] = StringMemoizer.memoize(token);
	    return_value[1] = StringMemoizer.memoize("StartCloseTag");
	    save_token.setLength(0);
	    token.setLength(0);
	    return return_value;
	    }
	 else if (isSpace(c)) {
	    mode = TAG;
	    return_value[0] = StringMemoizer.memoize(token);
	    return_value[1] = StringMemoizer.memoize("StartTag");
	    save_token.setLength(0);
	    token.setLength(0);
	    return return_value;
	    }
	 else if ((c >= 'a' && c <= 'z') ||
	     (c >= 'A' && c <= 'Z'))
	    {
	    pushback = c;
	    mode = TAG;
	    return_value[0] = StringMemoizer.memoize(token);
	    return_value[1] = StringMemoizer.memoize("StartTag");
	    save_token.setLength(0);
	    token.setLength(0);
	    return return_value;
	    }
	 else
	     printError("Illegal character " + c + " in begin tag.");
	 }
      else if (mode == TAG_END)
	 {
	 // A '/' followed by '>' gives "/>" (EndEmptyTag, length 2); a lone '>' gives ">" (EndTag,
	 // length 1). Either way the lexer returns to TEXT.
	 token.append(c);
	 if (c == '/' && token.length() == 1)
	    continue;
	 else if (c == '>')
	    {
	    mode = TEXT;
	    if (token.length() == 2) {
	       return_value[0] = StringMemoizer.memoize(token);
	       return_value[1] = StringMemoizer.memoize("EndEmptyTag");
	       save_token.setLength(0);
	       token.setLength(0);
	       return return_value;
	       }
	    else if (token.length() == 1) {
	       return_value[0] = StringMemoizer.memoize(token);
	       return_value[1] = StringMemoizer.memoize("EndTag");
	       save_token.setLength(0);
	       token.setLength(0);
	       return return_value;
	       }
	    else
	       printError("Major drainbamage");
	    }
	 else
	     printError("Illegal character " + c + " in close tag.");
	 }
         else if (mode == EQUAL)
            {
            // This mode is entered only after TAG mode pushed back an '=', so this branch emits
            // the Equal token.
            if (c == '=') {
               mode = TAG;
	       return_value[0] = StringMemoizer.memoize("=");
	       return_value[1] = StringMemoizer.memoize("Equal");
	       save_token.setLength(0);
	       token.setLength(0);
	       return return_value;
               }
            else
	       printError("Major drainbamage");
            }
      }
   }

/**
 * True when the buffer holds at least one non-whitespace character; an empty buffer gives false.
 */
boolean
hasSigChar(StringBuffer buffer)
   {
   char d;

   for (int i = 0; i < buffer.length(); i++)
      {
      d = buffer.charAt(i);
      if (!isSpace(d))
	 return true;
      }
   return false;
   }

void
ungetToken(String token_and_type[])
   {
   // Only one token can be pending, so a second unget before the next read is dropped.
   if (pushback_token == null)
      {
      pushback_token = token_and_type[0];
      pushback_token_type = token_and_type[1];
      }
   }

void
printError(String error)
   {
   System.err.println(error);
   }

int
getLineNumber() {
   return line_number;
   }

void
setLineNumber(int line_number) {
   this.line_number = line_number;
   }

boolean
isSpace(char d)
   {
   // Whitespace here means space, tab, newline, carriage return and form feed.
   if (d == ' ' || d == '\t' || d == '\n' || d == '\r' || d == '\f')
      return true;
   else
      return false;
   }

} // class OKMLLexer1
