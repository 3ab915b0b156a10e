package com.lormebex.ui.editor.actions;

/**
 * Immutable pair of a word and the offset where it starts.
 */
public class WordSpan
{
	private int offset;

	private String word;

	public WordSpan(int offset, String word)
	{
		this.offset = offset;
		this.word = word;
	}

	public int getOffset()
	{
		return offset;
	}

	public String getWord()
	{
		return word;
	}

	/**
	 * A null word gives length 0 instead of throwing.
	 */
	public int getWordLength()
	{
		int len = 0;
		if (word != null)
		{
			len = word.length();
		}
		return len;
	}
}
