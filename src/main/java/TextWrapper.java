import javax.microedition.lcdui.Font;

public final class TextWrapper extends Component
{
	public TextWrapper()
	{
		lines = new String[30];
		lineCount = 0;
		syllables = new String[10];
		syllableCount = 0;
	}
	
	public Font font;
	public int  maxWidth;
	
	public String[] lines;		// generated text lines
	public int lineCount;
	private String[] syllables;		// generated syllable parts
	private int syllableCount;
	
	private static String alphabet = 
		"абвгдеёжзийклмнопрстуфхцчшщъыьэюя" +
		"АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
		
	private static String vowelChars = 
		"аеёиоуыэюя" +
		"АЕЁИОУЫЭЮЯ";

	private static String consonantChars = 
		"бвгджзклмнпрстфхцчшщ" +
		"БВГДЖЗКЛМНПРСТФХЦЧШЩ";

	private static String signChars = 
		"йъьЙЪЬ";

	private static String wordChars = 		
		"абвгдеёжзийклмнопрстуфхцчшщъыьэюя" +
		"АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ" +
		"abcdefghijklmnopqrstuvwxyz" +
		"ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Splits s into lines no wider than maxWidth in font, so font must be set first. A '^' forces
     * a break and is dropped. The remainder is always added, so empty input gives one empty line.
     * Entries past lineCount keep older text.
     */
    public final void wrap(String s)
    {
        int leftPos=0;
        int rightPos=0;
        lineCount=0;
        
        String temp;
        int pos2, pos1b, pos2b, i, cut;
        
        while (rightPos < s.length())
        {
        	if (s.charAt(rightPos) == '^')
        	{
        		// loop reset
        		addLine(s.substring(leftPos, rightPos));
        		leftPos = rightPos+1;
        		rightPos = leftPos;
        	}
        	else if (font.stringWidth(s.substring(leftPos, rightPos + 1)) > maxWidth)
        	{
        		// the character at rightPos does not fit: check whether it is a word character
        		// A non-word character ends the line before it and starts the next one, so a space
        		// there leads that line.
        		if (wordChars.indexOf(s.charAt(rightPos)) == -1)
        		{
        			// loop reset
        			addLine(s.substring(leftPos, rightPos));
        			leftPos = rightPos;
        			rightPos = leftPos;
        		}
        		else
        		{
        			cut = rightPos;
        			// back up to the start of the word
        			while (rightPos > leftPos && wordChars.indexOf(s.charAt(rightPos - 1)) != -1)
        				rightPos--;
        			
        			pos1b = rightPos;
        			pos2 = rightPos;
        			pos2b = leftPos;
        			
        			// find the end of the word
        			while (rightPos < s.length() && wordChars.indexOf(s.charAt(rightPos)) != -1)
        				rightPos++;
        			
        			// text before the word
        			temp = s.substring(pos2b, pos1b);
					
        			// run syllable processing
        			// results placed into the syllables array
        			splitSyllables(s.substring(pos1b, rightPos));
        			
        			rightPos = pos1b;
        			// Keeps the longest prefix tried so far that fits with "-" and stops at the
        			// first that does not. If none fits, pos2 stays at the word start and the
        			// whole word moves down unhyphenated.
        			for (i=0; i < syllableCount; i++)
        			{        				
        				if (font.stringWidth(temp+syllables[i]+"-") <= maxWidth)
        				{
        					// longest word start that still fits with a hyphen
        					pos2 = leftPos + temp.length() + syllables[i].length();
        					rightPos = pos2;
        				}
        				else
        				{
        					break;
        				}
        			}

        			// a word that starts the line and has no break point that fits is cut where
        			// the line is full, without a hyphen
        			if (pos2 == leftPos)
        			{
        				pos1b = cut;
        				pos2 = cut;
        				rightPos = cut;
        			}

                    // hyphenate if part of the word was kept on this line
        			temp = s.substring(leftPos, rightPos);
        			if (rightPos != pos1b)
        				temp += "-";

        			addLine(temp);
        			leftPos = pos2;
        			rightPos = pos2;
        		}
        	}
        	else
        	{
        		// extend the current line by one character
        		rightPos++;
        	}
        }
    
    	addLine(s.substring(leftPos, rightPos));
    }
    
    private void addLine(String s)
    {
    	if (lineCount >= lines.length)
    	{
    		// Grows by 50 past the current length: 30, then 80, then 130.
    		String[] larger = new String[lines.length + 50];
    		copyArray(lines, larger);
    		lines = larger;
    	}
    	
    	lines[lineCount] = s;
    	lineCount++;
    }
    
    private static void copyArray(String[] ar1, String[] ar2)
    {
    	for (int i=0; i < ar1.length; i++)
    	{
    		ar2[i] = ar1[i];
    	}
    }
	
	private void addSyllable(String s)
	{
		// Break points beyond the tenth are silently dropped.
		if (syllableCount < syllables.length)
		{
			syllables[syllableCount] = s;
			syllableCount++;
		}
	}
	
	/**
	 * Break points are stored as word prefixes. For example, VCCV at i=0 in "окно" adds "ок". Any
	 * window containing Z matches no pattern, so Latin words are never split.
	 */
	private void splitSyllables(String s)
	{
		String p = classify(s);
		syllableCount = 0;
		
		// every pattern that matches at a position adds a break point,
		// so one position can add more than one
		for (int i=0; i < p.length(); i++)
		{
			if (matchesAt(p, i, "SAA"))
				addSyllable(s.substring(0,i+1));
			if (matchesAt(p, i, "VVA"))
				addSyllable(s.substring(0,i+1));
			if (matchesAt(p, i, "VCCV"))
				addSyllable(s.substring(0,i+2));
			if (matchesAt(p, i, "CVCV"))
				addSyllable(s.substring(0,i+2));
			if (matchesAt(p, i, "CVVC"))
				addSyllable(s.substring(0,i+2));
			if (matchesAt(p, i, "VCCCV"))
				addSyllable(s.substring(0,i+2));
			if (matchesAt(p, i, "CVSCV"))
				addSyllable(s.substring(0,i+3));
			if (matchesAt(p, i, "VCSVC"))
				addSyllable(s.substring(0,i+3));
			if (matchesAt(p, i, "VCSCV"))
				addSyllable(s.substring(0,i+3));			
			if (matchesAt(p, i, "VCCCCV"))
				addSyllable(s.substring(0,i+3));
		}
	}
	
	private static boolean matchesAt(String line, int pos, String value)
	{
		// Returns false instead of throwing when the pattern would run past the end.
		if (line.length() < pos+value.length())
			return false;
	
		return line.substring(pos, pos+value.length()).equals(value);
	}

	/**
	 * V marks a vowel, C a consonant, S one of й, ъ or ь, and A another listed letter. Z marks
	 * anything else, including Latin letters, digits and punctuation.
	 */
	private static String classify(String s)
	{
		String p = "";
		
		// Alphabet classification
		int i;
		for (i=0; i < s.length(); i++)
		{
			if (vowelChars.indexOf(s.charAt(i)) != -1)
				p = p + 'V';
			else if (consonantChars.indexOf(s.charAt(i)) != -1)
				p = p + 'C';
			else if (signChars.indexOf(s.charAt(i)) != -1)
				p = p + 'S';
			else if (alphabet.indexOf(s.charAt(i)) != -1)
				p = p + 'A';
			else
				p = p + 'Z';
		}
		
		return p;
	}
}
