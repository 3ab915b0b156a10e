/*
 * Returns the space-delimited word at a character offset in a string, together with the word's
 * start, as a WordSpan.
 */
package com.lormebex.ui.editor.actions;

public final class WordSplitter
{
	private WordSplitter()
	{
	}

	public static WordSpan findWordAt(String str, int offset)
	{
		// Null or empty input gives an empty word at the requested offset.
		if (str == null || str.length() == 0) return new WordSpan(offset, "");
		WordSpan wordAtOffset = null;
		if (offset == 0)
		{
			int indexOfFirstSpace = str.indexOf(" ");
			if (indexOfFirstSpace >= 0)
			{
				String word = str.substring(0, indexOfFirstSpace);
				wordAtOffset = new WordSpan(0, word);
			}
			else
			{
				wordAtOffset = new WordSpan(0, str);
			}
		}
		else
		{
			final String eol = " ";
			StringBuffer w = new StringBuffer();
			int interval = 0;
			int eolpos = -1;
			interval = eol.length();
			// The added trailing space lets the last word end like the others. The loop collects
			// whole words until their length passes offset + 1: for "ab cd ef" at offset 4 it
			// stops at "ab cd ", whose last word "cd" starts at 3.
			String followingStr = str + eol;
			// Collect whole words until the offset is passed or no word is left
			for (;;)
			{
				eolpos = followingStr.indexOf(eol);
				if (eolpos >= 0 && w.length() <= (offset + 1))
				{
					w.append(followingStr.substring(0, eolpos + interval));
					followingStr = followingStr.substring(eolpos + interval, followingStr.length());
				}
				System.out.println("before: " + w.toString());
				if (!(w.length() <= (offset + 1) && eolpos >= 0)) break;
			}
			String[] split = w.toString().split(" ");
			int lastIndex = split.length - 1;
			if (lastIndex == -1) lastIndex = 0;
			String wordToCheck = lastIndex < split.length ? split[lastIndex] : "";
			int wordOffset = w.toString().lastIndexOf(wordToCheck);
			wordAtOffset = new WordSpan(wordOffset, wordToCheck);
		}
		return wordAtOffset;
	}
}
