/*
 * Expands a compressed byte stream: codes 129 to 255 stand for strings registered through
 * SetString, which read hands back one char per call, code 128 escapes the next byte, and any
 * other byte passes straight through.
 */
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class OKMLInputStream
{
    BufferedInputStream theReader;

    /**
     * Kept between calls to read: which registered string is being expanded and the next char to
     * hand out.
     */
    int m_stringIndex=-1;  // -1 if we aren't reading a string
    int m_charIndex=0;
    String[] m_strings=new String[127];

    OKMLInputStream(InputStream instream) {
        theReader = new BufferedInputStream(instream);
    }

    public void SetString(int iIndex,String string) {
        // Codes 129 to 255 fill slots 0 to 126, so code 130 goes to slot 1; other codes are
        // ignored.
        if(iIndex>128 && iIndex<256) {
            m_strings[iIndex-129]=string;
        }
    }

    private int RawRead()
    {
        // A read error or end of stream means the connection is gone;
        // when running standalone we just have to exit.
        int i=-1;
        try {
            i=theReader.read();
        } catch (java.io.IOException e) {
            System.out.println(e);
            if (CodeBase.applet == null)  // standalone
              System.exit(0);
        }
        if(i<0) {
            System.out.println("Connection to proxy has been lost.");
            if (CodeBase.applet == null)  // standalone
              System.exit(0);
        }
        return i;
    }

    public int read() throws IOException
    {
        if(m_stringIndex>=0) {
            // A used-up string is dropped only on the call after its last char.
            if(m_charIndex>=m_strings[m_stringIndex].length()) {
                m_stringIndex=-1;
                m_charIndex=0;
            }
        }

        if(m_stringIndex<0) {
            int i=RawRead();
            if(i<128 || i>255) {
                return i;
            } else if(i==128) {
                return RawRead();
            } else if(m_strings[i-129]==null) {
                System.out.println("No string for compression index!");
                return i;
            } else {
                m_stringIndex=i-129;
                m_charIndex=0;
            }
        }

        return m_strings[m_stringIndex].charAt(m_charIndex++);
    }
}
