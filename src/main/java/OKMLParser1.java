/*
 * Builds a tree of OKMLNode objects from an OKMLLexer1 token stream, where each token is a
 * two-element array of text and kind. Constructing an OKMLParser1 does the parsing. Its loop turns
 * Text tokens into text children of the given root and hands each StartTag to parseTag. It stops
 * at End, or after parseCloseTag has read a closing tag. For an open tag, parseTag builds the
 * child with CreateNode and starts a nested parser on it, which consumes tokens up to that child's
 * own closing tag before control returns. Syntax errors are printed rather than thrown, and
 * parsing carries on.
 */
import java.io.IOException;
import java.util.Properties;

/**
 * A parser for the markup language.
 * This class uses the OKMLLexer1 class to break up the markup into tokens and attempts to
 * recognize the tokens into tags with attributes.
 */
public class OKMLParser1 {

    /**
     * Node type of the root this parser fills, read once in the constructor; parseCloseTag
     * compares the closing tag's name against it.
     */
    String mynodetype;
    
	/**
	 * Parses until the End token or until root's closing tag has been read, so a nested parser
	 * created in parseTag returns exactly when its element ends.
	 */
	OKMLParser1(OKMLLexer1 lexer, OKMLNode root) throws IOException {
        boolean done = false;
        mynodetype = root.getNodeType();
        if (mynodetype.equals("UPDATE")) {
        }
        else if(mynodetype.equals("OKML")) {
        }
        String[] tnt  = null;
        // Tokens of any other kind are read and dropped without an error.
        while (!done) {
            tnt = lexer.getToken();
            if (tnt[1].equals("End")) {
                done = true;
            }
            else if(tnt[1].equals("Text")) {
                parseText(tnt[0], root);
            }
            else if(tnt[1].equals("StartTag")) {
                parseTag(lexer, root);
            }
            else if(tnt[1].equals("StartCloseTag")){
                parseCloseTag(lexer);
                // The closing tag ends this parser whether or not its name matched, so a
                // mismatched tag still closes the current element.
                done = true;
            }
        }
	}
	
    /**
     * Each Text token becomes its own OKMLNodeText child whose only attribute, TEXT, holds the raw
     * text.
     */
    void parseText(String text, OKMLNode root) {
        Properties attributes = new Properties();
        attributes.put("TEXT", text);
        root.addChild(new OKMLNodeText(root, attributes));
    }
	
    /**
     * Reads the rest of a tag after its StartTag token: the name, then attributes until EndTag (an
     * open tag) or EndEmptyTag (an empty tag). Tag names and attribute keys are upper-cased, while
     * values are kept as given.
     */
    void parseTag(OKMLLexer1 lexer, OKMLNode root) throws IOException {
        // key holds an attribute name that has been read but not yet stored, and an empty string
        // means none is pending. A pending key with no value is stored as "true" when the next
        // name or the tag end arrives. For example, LABEL="OK" DISABLED> yields LABEL=OK and
        // DISABLED=true.
        String key = "";
        // Stays 0 while attributes are being read; setting it to OPEN or EMPTY ends the loop.
        int tagtype = 0;
        final int OPEN = 1;
        final int EMPTY = 2;
        Properties attributes = new Properties();
		
        String nodetype = null;
		
        String[] tnt = lexer.getToken();
		
        // get node type - ie IMAGE, TEXTFIELD, FONT, etc
        if(tnt[1].equals("Name")) {
            tnt[0] = tnt[0].toUpperCase();
            nodetype = tnt[0];
        }
        else {
            printError("Name expected " + tnt[1] + " found: " + tnt[0], lexer);
        }
		
        // get attributes
        while (tagtype == 0) {
            // get attribute key
            tnt = lexer.getToken();
            if (tnt[1].equals("EndTag")) {
                // store final attribute and break out of loop
                if (!key.equals("")) {
                    // On a duplicate the first value is kept and the later one is dropped.
                    if (attributes.containsKey(key)) {
                        printError("Duplicate key: "+key, lexer);
                        key = "";
                    }
                    else {
                        attributes.put(key, "true");
                    }
                }
                tagtype = OPEN;
                continue;
            }
            if (tnt[1].equals("EndEmptyTag")) {
                // store final attribute and break out of loop
                if (!key.equals("")) {
                    if (attributes.containsKey(key)) {
                        printError("Duplicate key: "+key, lexer);
                        key = "";
                    }
                    else {
                        attributes.put(key, "true");
                    }
                }
                tagtype = EMPTY;
                continue;
            }
            if (key.equals("")) {
                if(tnt[1].equals("Name")) {
                    tnt[0] = tnt[0].toUpperCase();
                    key = tnt[0];
                }
                else {
                    printError("Name expected " + tnt[1] + " found: " + tnt[0], lexer);
                }
            }
            else {
                if(tnt[1].equals("Name")) {
                    tnt[0] = tnt[0].toUpperCase();
                    if (attributes.containsKey(key)) {
                        printError("Duplicate key: "+key, lexer);
                        key = "";
                    }
                    else {
                        attributes.put(key, "true");
                    }
                    // The new name becomes pending even after a duplicate error, because this
                    // assignment overwrites the reset above.
                    key = tnt[0];
                }
                else if (tnt[1].equals("Equal")) {
                    // The token after Equal must be a String; otherwise an error is printed, the
                    // key stays pending, and that token is consumed.
                    tnt = lexer.getToken();
                    if (tnt[1].equals("String")) {
                        if (attributes.containsKey(key)) {
                            printError("Duplicate key: "+key, lexer);
                            key = "";
                        }
                        else {
                            attributes.put(key, tnt[0]);
                            key = "";
                        }
                    }
                    else {
                        printError("String expected " + tnt[1] + " found: "+tnt[0], lexer);
                    }
                }
                else {
                    // the key has not changed and now got something bogus
                    // so will parse it on next loop or find end tag and error on
                    // previous loop.
                    printError("Unexpected " + tnt[1] + " found: "+tnt[0], lexer);
                }
            }
        }
        // Empty COMMENT tags are dropped entirely, and other empty tags become leaf children.
        if (tagtype == EMPTY) {
            if (!nodetype.equals("COMMENT")) {
                OKMLNode child = CreateNode(root, nodetype, attributes);
                if (child != null) root.addChild(child);
            }
        }
        else if(tagtype == OPEN) {
            // An open OKML or UPDATE tag makes no child. Its attributes go onto the current root
            // and its content is read by this same loop, so its closing tag is the one checked
            // against mynodetype.
            if(nodetype.equals("OKML") || nodetype.equals("UPDATE")) {
                root.setAttributes(attributes);
            }
            else {
                // The nested parser below reads the element's content and closing tag. The parser
                // object is discarded because its work is the nodes it adds, and it checks the
                // closing tag against the child's getNodeType().
                OKMLNode child = CreateNode(root, nodetype, attributes);
                if (child != null) root.addChild(child);
                // an unknown or COMMENT element's content is read into a node that is not kept
                new OKMLParser1(lexer, child != null ? child : new OKMLNodeText(root, attributes));
            }
        }
        else {
            printError("Unknown tagtype: "+tagtype, lexer);
        }
    }
	
    /**
     * Reads the name and EndTag that follow a StartCloseTag. Both tokens are consumed even when
     * they are wrong, and a mismatch only prints an error.
     */
    void parseCloseTag(OKMLLexer1 lexer) throws IOException {
        String[] tnt = lexer.getToken();
        if (!tnt[1].equals("Name")) {
            printError("Name expected " + tnt[1] + "found: " +tnt[0], lexer);
        }
        else if (!tnt[0].toUpperCase().equals(mynodetype)) {
            printError("</"+mynodetype+"> "+"expected "+"</"+tnt[0]+"> "+"found", lexer);
        }
        tnt = lexer.getToken();
        if (!tnt[1].equals("EndTag")) {
            printError("EndTag expected " + tnt[1] + "found: " + tnt[0], lexer);
        }
    }

    /**
     * Reports to both standard error and standard output, tagged with the lexer's current line
     * number.
     */
    void printError( String error, OKMLLexer1 lexer) {
        System.err.println(error+" Line: "+lexer.getLineNumber());
        System.out.println(error+" Line: "+lexer.getLineNumber());
    }

    /**
     * Returns a new OKMLNode based on the given node type (i.e. "BUTTON", "IMAGE", etc).
     * The given parent is set as this node's parent, and the given Properties are set
     * as its attributes.
     */
    public static OKMLNode CreateNode(OKMLNode parent, String nodeType,
                    Properties attributes) {

        char type = nodeType.charAt(0);

        if (type < 'H') {
            if (nodeType.equals("APPLET")) {
              return new OKMLNodeApplet(parent, attributes);
            } else if (nodeType.equals("BIDBOX")) {
              return new OKMLNodeBidBox(parent, attributes);
            } else if (nodeType.equals("BROWSER")) {
              return new OKMLNodeBrowser(parent, attributes);
            } else if (nodeType.equals("BUTTON")) {
              return new OKMLNodeButton(parent, attributes);
            } else if (nodeType.equals("CHECKBOX")) {
              return new OKMLNodeCheckbox(parent, attributes);
            } else if (nodeType.equals("CHECKBOXGROUP")) {
              return new OKMLNodeCheckboxGroup(parent, attributes);
            } else if (nodeType.equals("CHOICE")) {
              return new OKMLNodeChoice(parent, attributes);
            } else if (nodeType.equals("CHOICEITEM")) {
              return new OKMLNodeChoiceItem(parent, attributes);
            } else if (nodeType.equals("COLOR")) {
              return new OKMLNodeColor(parent, attributes);
            } else if (nodeType.equals("CURSOR")) {
              return new OKMLNodeCursor(parent, attributes);
            } else if (nodeType.equals("CUS")) {
              return new OKMLNodeCUS(parent, attributes);
            } else if (nodeType.equals("DIALOG")) {
              return new OKMLNodeDialog(parent, attributes);
            } else if (nodeType.equals("FONT")) {
              return new OKMLNodeFont(parent, attributes);
            } else if (nodeType.equals("FRAME")) {
              return new OKMLNodeFrame(parent, attributes);
            }
        } else if (type < 'P') {
            if (nodeType.equals("HAND")) {
              return new OKMLNodeHand(parent, attributes);
            } else if (nodeType.equals("IMAGE")) {
              return new OKMLNodeImage(parent, attributes);
            } else if (nodeType.equals("LABEL")) {
              System.out.println("PARSER Label");
              return new OKMLNodeLabel(parent, attributes);
            } else if (nodeType.equals("LASTTRICK")) {
              return new OKMLNodeLastTrick(parent, attributes);
            } else if (nodeType.equals("LIST")) {
              return new OKMLNodeList(parent, attributes);
            } else if (nodeType.equals("LISTBOX")) {
              return new OKMLNodeListBox(parent, attributes);
            } else if (nodeType.equals("LISTBOXITEM")) {
              return new OKMLNodeListBoxItem(parent, attributes);
            } else if (nodeType.equals("LISTITEM")) {
              return new OKMLNodeListItem(parent, attributes);
            } else if (nodeType.equals("MENU")) {
              return new OKMLNodeMenu(parent, attributes);
            } else if (nodeType.equals("MENUBAR")) {
              return new OKMLNodeMenuBar(parent, attributes);
            } else if (nodeType.equals("MENUITEM")) {
              return new OKMLNodeMenuItem(parent, attributes);
            } else if (nodeType.equals("MULTILABEL")) {
              return new OKMLNodeMultiLabel(parent, attributes);
            } else if (nodeType.equals("NAME")) {
              return new OKMLNodeName(parent, attributes);
            } else if (nodeType.equals("NAMETAG")) {
              return new OKMLNodeNameTag(parent, attributes);
            }
        } else {
            if (nodeType.equals("PANEL")) {
              return new OKMLNodePanel(parent, attributes);
            } else if (nodeType.equals("PICTUREBUTTON")) {
              return new OKMLNodePictureButton(parent, attributes);
            } else if (nodeType.equals("PING")) {
              return new OKMLNodePing(parent, attributes);
            } else if (nodeType.equals("PRELOAD")) {
              return new OKMLNodePreload(parent, attributes);
            } else if (nodeType.equals("SEPARATOR")) {
              return new OKMLNodeSeparator(parent, attributes);
            } else if (nodeType.equals("SHUTDOWN")) {
              return new OKMLNodeShutdown(parent, attributes);
            } else if (nodeType.equals("SKIN")) {
              return new OKMLNodeSkin(parent, attributes);
            } else if (nodeType.equals("SLIDER")) {
              return new OKMLNodeSlider(parent, attributes);
            } else if (nodeType.equals("TABLE")) {
              return new OKMLNodeTable(parent, attributes);
            } else if (nodeType.equals("TABLEDISPLAY")) {
              System.out.println("PARSER TableDisplay");
              return new OKMLNodeTableDisplay(parent, attributes);
            } else if (nodeType.equals("SOUND")) {
              return new OKMLNodeSound(parent, attributes);
            } else if (nodeType.equals("TEXTAREA")) {
              return new OKMLNodeTextArea(parent, attributes);
            } else if (nodeType.equals("TEXTFIELD")) {
              return new OKMLNodeTextField(parent, attributes);
            } else if (nodeType.equals("TOOLBAR")) {
              return new OKMLNodeToolBar(parent, attributes);
            } else if (nodeType.equals("TRICKDISPLAY")) {
              return new OKMLNodeTrickDisplay(parent, attributes);
            }
        }

        // An unknown name gives null, and parseTag then adds no child.
        System.out.println("Node type \"" + nodeType + "\" unknown in CreateNode()!");
        return null;
    }

}
