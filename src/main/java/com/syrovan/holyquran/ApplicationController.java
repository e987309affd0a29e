package com.syrovan.holyquran;

import android.app.Application;

/**
 * The app's state that the screens share: the sura read now, the language and the saved Tahfeez
 * settings, with the text and page look-ups that the screens use.
 */
public class ApplicationController extends Application {
	public String strCurrenSura = "1";
	public int iLanguage = 0;
	public boolean TahfeezStatus = false;
	public int TahfeezChapter;
	public int TahfeezSura;
	public int TahfeezFromAya;
	public int TahfeezToAya;

	/**
	 * The string, or in English its _en twin, whose id in R is one more.
	 */
	public String getTextbyLanguage(int id)
	{
		return getString(iLanguage == 0 ? id : id + 1);
	}

	/**
	 * The page's first verse, or "0" where a sura begins on it or the page is past the last one.
	 */
	public String GetVerseByPage(int page)
	{
		String[] verses = getResources().getStringArray(R.array.PageVerse_array);
		return page <= verses.length ? verses[page - 1] : "0";
	}

	/**
	 * The 1-based number of the sura shown at the page: the last one that begins at or before it.
	 */
	public int GetSoraIndex(int page)
	{
		String[] firstPages = getResources().getStringArray(R.array.SoraValue_array);
		int sura = 1;
		while (sura < firstPages.length && Integer.parseInt(firstPages[sura]) <= page)
			sura++;
		return sura;
	}
}
