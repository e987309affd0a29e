/*
 * Lets the user choose a range of verses for Tahfeez, either by chapter or by sura, and keeps the
 * choice in the shared ApplicationController. onCreate builds the screen from AC's saved Tahfeez
 * fields and language setting. The two spinner listeners then fill the From and To boxes through
 * AC page lookups and move the other spinner to match. They share the bDontFire flag so that the
 * event caused by one listener's setSelection call is not handled by the other listener. OK writes
 * the choice back to AC and finishes with RESULT_OK, while the checkbox writes its status to AC at
 * once.
 */
package com.syrovan.holyquran;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

public class TahfeezActivity extends Activity {
	TableLayout tl;
    EditText FromAya;
    EditText ToAya;
    /**
     * Page number of the latest spinner choice, kept between listener calls; it stays -1 until a
     * listener computes one.
     */
    int iPage=-1;
    Spinner spnChapter=null;
	Spinner spnSora = null;
	// When set, the next selection event (caused by code, not the user) is ignored once
	Boolean bDontFire = true;
	CheckBox chkActivateTahfeez;
	/**
	 * Application-wide object that holds the Tahfeez settings this screen reads in onCreate and
	 * writes on OK or on a checkbox click.
	 */
	ApplicationController AC;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			// Android requires requestWindowFeature to run before setContentView, so this order
			// must stay.
			boolean customTitleSupported = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.tahfeez);
			AC = (ApplicationController) this.getApplicationContext();
			Typeface arabicFont = Typeface.createFromAsset(getAssets(),"fonts/DroidSansArabic.ttf");
			if ( customTitleSupported ) 
		     {
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
			 }
		    TextView myTitleText = (TextView) findViewById(R.id.myTitle);
		     if ( myTitleText != null ) 
		     {
		    	 myTitleText.setTypeface(arabicFont);
		    	 myTitleText.setText(AC.getTextbyLanguage(R.string.TahfeezActivity));
		     }
			bDontFire=true;
			tl=(TableLayout)findViewById(R.id.TableLayoutBody);
			FromAya=(EditText)findViewById(R.id.txtFromNum);
			ToAya=(EditText)findViewById(R.id.txtToNum);
			spnChapter = (Spinner)this.findViewById(R.id.spnChapter);
			spnSora = (Spinner)this.findViewById(R.id.spnSora);
			// Needs the four views found just above; called earlier, it would throw, and the catch
			// below would skip the rest of the setup.
			ChangeEnableStatus(AC.TahfeezStatus);

			// iLanguage 0 picks the arrays without the _en suffix and any other value picks the
			// _en arrays; the same font is used in both cases.
			if(AC.iLanguage==0)
		      {
				spnChapter.setAdapter(spinneradapter.createFromResource(this,R.array.Chapter_array,android.R.layout.simple_spinner_item,arabicFont));
		      }
		      else
		      {
		    	  spnChapter.setAdapter(spinneradapter.createFromResource(this,R.array.Chapter_array_en,android.R.layout.simple_spinner_item,arabicFont));
		      }
			// Shows the saved chapter at once: this call lays the spinner out, and as no listener is
			// registered yet, no selection event fills the range.
			spnChapter.setSelection(AC.TahfeezChapter,false);
			spnChapter.setOnItemSelectedListener(new OnChapterSelectedListener());
			bDontFire=true;
			spinneradapter soraadapter;
			if(AC.iLanguage==0)
			{
				soraadapter = spinneradapter.createFromResource(this,R.array.SoraName_array,android.R.layout.simple_spinner_item,arabicFont);
			}
		      else
		      {
		    	  soraadapter = spinneradapter.createFromResource(this,R.array.SoraNameEn_array,android.R.layout.simple_spinner_item,arabicFont);
		      }
			spnSora.setAdapter(soraadapter);
		      // strCurrenSura is 1-based and the spinner is 0-based, hence the -1. When the saved
		      // sura is the current one, the flag makes the sura listener ignore its next event,
		      // so the saved verses set at the end of onCreate stay.
		      if(AC.TahfeezSura==Integer.parseInt(AC.strCurrenSura)-1)
		    	  bDontFire=true;
		      else
		    	  bDontFire=false;
		      spnSora.setSelection(Integer.parseInt(AC.strCurrenSura)-1);
			spnSora.setOnItemSelectedListener(new OnSoraSelectedListener());	
			// One filter object is shared by both boxes: at most three digits, so the largest
			// value is 999.
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(3);
			FromAya.setFilters(FilterArray);
			ToAya.setFilters(FilterArray);
			FromAya.setInputType(InputType.TYPE_CLASS_NUMBER);
			ToAya.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			findViewById(R.id.ButOK).setOnClickListener(ok_listener);
			findViewById(R.id.ButCancel).setOnClickListener(cancel_listener);
			 ((Button) findViewById(R.id.ButOK)).setTypeface(arabicFont);
			 ((Button) findViewById(R.id.ButCancel)).setTypeface(arabicFont);
			 ((Button) findViewById(R.id.ButOK)).setText(AC.getTextbyLanguage(R.string.ButtOK));
			 ((Button) findViewById(R.id.ButCancel)).setText(AC.getTextbyLanguage(R.string.ButtCancel));
			 chkActivateTahfeez = (CheckBox) findViewById(R.id.chkUseTahfeez);
			 chkActivateTahfeez.setTypeface(arabicFont);
			 chkActivateTahfeez.setText(AC.getTextbyLanguage(R.string.ActivateTahfeez));
			 chkActivateTahfeez.setChecked(AC.TahfeezStatus);
			 chkActivateTahfeez.setOnClickListener(chkUseTahfeez_listener);
			 
			 ((TextView)this.findViewById(R.id.lblFromNum)).setTypeface(arabicFont);
			 ((TextView)this.findViewById(R.id.lblFromNum)).setText(AC.getTextbyLanguage(R.string.lblFromNum));
			 ((TextView)this.findViewById(R.id.lblToNum)).setTypeface(arabicFont);
			 ((TextView)this.findViewById(R.id.lblToNum)).setText(AC.getTextbyLanguage(R.string.lblToNum));
			 ((TextView)this.findViewById(R.id.lblChapter)).setTypeface(arabicFont);
			 ((TextView)this.findViewById(R.id.lblChapter)).setText(AC.getTextbyLanguage(R.string.gotoPage2));
			 ((TextView)this.findViewById(R.id.lblSora)).setTypeface(arabicFont);
			 ((TextView)this.findViewById(R.id.lblSora)).setText(AC.getTextbyLanguage(R.string.gotoPage3));
				     // Saved verse numbers are restored only for the saved sura; otherwise the
				     // boxes keep whatever the listeners put there.
				     if(AC.TahfeezSura==Integer.parseInt(AC.strCurrenSura)-1)
				     {
				    	 FromAya.setText(Integer.toString(AC.TahfeezFromAya));
				    	 ToAya.setText(Integer.toString(AC.TahfeezToAya));
				     }
			
		}
		catch (Throwable e)
		{
			// Any failure during setup is shown as a toast instead of closing the screen, and
			// every later setup step is skipped.
			Toast.makeText(TahfeezActivity.this,"err ->"+e.toString(),Toast.LENGTH_LONG).show();
		}

	}
	public class OnChapterSelectedListener implements OnItemSelectedListener
	{
		public void onItemSelected(AdapterView parent, View v, int position, long id)
		{
			if(bDontFire)
				bDontFire=false;
			else
			{
			Integer iChapter=position;
			// Chapter n maps to page 2+20n, except chapter 0, which maps to page 1; for example,
			// chapter 3 gives page 62.
			iPage=2+iChapter*20;
			if(iChapter==0)
				iPage=1;
			String verse = AC.GetVerseByPage(iPage);
			// A "0" from the lookup is shown as verse 1.
			if(verse.equals("0"))
				verse="1";
			FromAya.setText(verse);
			verse=AC.GetVerseByPage(iPage+1);
			// To is one less than the verse returned for the next page; for example, a result of
			// 20 for page 63 gives To 19.
			verse=Integer.toString(Integer.parseInt(verse)-1);
			ToAya.setText(verse);
			// Skip the event of the move below once, only if the move changes the sura spinner.
			bDontFire=spnSora.getSelectedItemPosition()!=AC.GetSoraIndex(iPage)-1;
			// GetSoraIndex's result is shifted down by one to a spinner position.
			spnSora.setSelection(AC.GetSoraIndex(iPage)-1);
			}
			
		}
		public void onNothingSelected(AdapterView parent)
		{
		}
	}
	public class OnSoraSelectedListener implements OnItemSelectedListener
	{
		public void onItemSelected(AdapterView parent, View v, int position, long id)
		{
			
			// Position 0 is never handled here: choosing it leaves the boxes and the chapter
			// spinner as they were.
			if(bDontFire)
			{
				bDontFire=false;
			}
			else if(position!=0)
			{
			// Each entry holds a sura's page as a numeric string, indexed by spinner position.
			String [] sorapages = getResources().getStringArray(R.array.SoraValue_array);
			iPage=Integer.parseInt(sorapages[position]);
			String verse=AC.GetVerseByPage(iPage);
			if(verse.equals("0"))
				verse="1";
			FromAya.setText(verse);
			verse=AC.GetVerseByPage(iPage+1);
			verse=Integer.toString(Integer.parseInt(verse)-1);
			ToAya.setText(verse);
			// Chapter n starts at page 2+20n; pages past the last chapter's start belong to it.
			// For example, page 50 gives chapter index 2.
			Integer iChapter=Math.min((iPage-2)/20,spnChapter.getCount()-1);
			// Set before calling setSelection on the chapter spinner, so the event that call
			// causes is ignored once, only if it changes the chapter spinner.
			bDontFire=spnChapter.getSelectedItemPosition()!=iChapter;
			spnChapter.setSelection(iChapter);
			}

		}
		public void onNothingSelected(AdapterView parent)
		{
		}
	}
	
	 private View.OnClickListener ok_listener = new View.OnClickListener() {
	        public void onClick(View v) {
	        	try 
	        	{
	        		// Blank or reversed input is normalised before saving. An empty From becomes
	        		// 1, an empty To copies From, and From 12 with To 5 gives both 12, so the
	        		// stored range always has From not above To.
	        		if(FromAya.getText().toString().equals(""))
	        			FromAya.setText("1");
	        		if(ToAya.getText().toString().equals(""))
	        			ToAya.setText(FromAya.getText().toString());
	        		if(Integer.parseInt(FromAya.getText().toString())>Integer.parseInt(ToAya.getText().toString()))
	        			ToAya.setText(FromAya.getText().toString());
	        		
	        				Intent i=new Intent();
						i.putExtra("returnKey", 1);
						// Spinner positions are stored, not pages; TahfeezSura is compared with
						// strCurrenSura-1 the next time onCreate runs.
						AC.TahfeezChapter=spnChapter.getSelectedItemPosition();
						AC.TahfeezSura=spnSora.getSelectedItemPosition();
						AC.TahfeezFromAya=Integer.parseInt(FromAya.getText().toString());
						AC.TahfeezToAya=Integer.parseInt(ToAya.getText().toString());
						TahfeezActivity.this.setResult(Activity.RESULT_OK,i);
					    TahfeezActivity.this.finish();
	        		}
	        	catch (Throwable e) 
				{
					// A failed parse shows the error and leaves the activity open with AC
					// unchanged by this click, unless the failure came after some fields were
					// already written.
					Toast.makeText(TahfeezActivity.this,"err ->"+e.toString(),Toast.LENGTH_LONG).show();
				}
	        	
	        }
	        
	    };
	    
	    private View.OnClickListener chkUseTahfeez_listener = new View.OnClickListener() 
	    {
	        public void onClick(View v) 
	        {
	        	// Written immediately, so the status change stays even if the user then presses
	        	// Cancel.
	        	AC.TahfeezStatus=chkActivateTahfeez.isChecked();
	        	ChangeEnableStatus(chkActivateTahfeez.isChecked());
	        }
	    };
	    
	    private View.OnClickListener cancel_listener = new View.OnClickListener() {
	        public void onClick(View v) {
	        	// No result is set, so the caller receives Activity.RESULT_CANCELED, and AC's
	        	// range fields stay as they were.
	        	TahfeezActivity.this.finish();
	        }
	    };
	    /**
	     * Enables or disables only the four range inputs; the checkbox and the buttons stay
	     * usable.
	     */
	    private void ChangeEnableStatus(Boolean b)
	    {
			spnChapter.setEnabled(b);
			spnSora.setEnabled(b);
			FromAya.setEnabled(b);
			ToAya.setEnabled(b);
	    }
	    
	   
}
