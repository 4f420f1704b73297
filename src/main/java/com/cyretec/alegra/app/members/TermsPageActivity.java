/*
 * Shows a fixed terms screen: it loads a bundled font, applies it to the header and body labels,
 * sets the header title, and renders an HTML string as the body text.
 */
package com.cyretec.alegra.app.members;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.cyretec.alegra.app.R;

public class TermsPageActivity extends Activity{

	TextView headerText;
	Typeface typeface;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_terms);
		 // Read from assets on every creation; Typeface.createFromAsset throws if the font file is
		 // not packaged.
		 typeface = Typeface.createFromAsset(getBaseContext().getAssets(),"GothamBook.ttf");
		headerText = (TextView)findViewById(R.id.texteview_header_titletext);
		headerText.setTypeface(typeface);
		headerText.setText("Terms and Conditions");
		
		String conditions = "<html>" +
				"<p>&#8226;Card must be stamped at the time of each purchase.<br/>" +
				"&#8226;Not valid with any other discount or promotion.<br/>" +
				"&#8226;Redemption of 20% does not apply to a stamp on a new card.<br/>" +
				"&#8226;Valid for 4 months from 1st date of purchase.<br/>" +
				"&#8226;Offer valid only after every 10 stamps.<br/>" +
				"&#8226;Maplewood reserves the right to amend conditions at any time without prior notice.</p>" +
				"</html>";
		
		TextView terms=(TextView) findViewById(R.id.textView_memberterms);
		terms.setTypeface(typeface);
		// Html.fromHtml turns the entities and br tags into formatted text; setting the raw string
		// would display the markup literally.
		terms.setText(Html.fromHtml(conditions));
	}
}
