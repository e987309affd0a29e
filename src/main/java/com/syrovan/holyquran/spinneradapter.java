/*
 * Shows the items of a string array resource in a spinner in one typeface. createFromResource
 * reads the array and builds the adapter, then the closed spinner's view and each drop-down row
 * get that typeface set on the TextView that ArrayAdapter inflates or reuses.
 */
package com.syrovan.holyquran;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A spinner adapter over a string array resource that shows its items in the given typeface, in
 * the spinner and in its drop-down.
 */
public class spinneradapter extends ArrayAdapter<CharSequence> {
	private final Typeface typeface;

	public spinneradapter(Context context, int itemLayout, CharSequence[] items, Typeface typeface)
	{
		super(context, itemLayout, items);
		this.typeface = typeface;
	}

	public static spinneradapter createFromResource(Context context, int arrayId, int itemLayout, Typeface typeface)
	{
		return new spinneradapter(context, itemLayout, context.getResources().getTextArray(arrayId), typeface);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The cast needs itemLayout's root to be a TextView, since ArrayAdapter is given no field
		// id.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setTypeface(typeface);
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		TextView view = (TextView) super.getDropDownView(position, convertView, parent);
		view.setTypeface(typeface);
		return view;
	}
}
