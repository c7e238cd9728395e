/*
 * Lists the strings from the "directions" extra and returns the tapped one. The choice is put into
 * the same launching intent under "returnedDirection", then returned with RESULT_OK before
 * finishing.
 */
package com.veldabex.common;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravelia.tennessee.R;

import java.util.ArrayList;

public class ShowDirections extends ListActivity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		ArrayList<String> directions = intent.getStringArrayListExtra("directions");
		setListAdapter(new ArrayAdapter<String>(this, R.layout.list_item, directions));

		ListView lv = getListView();
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The cast needs list_item to be a TextView.
				TextView tv = (TextView)view;
				
				intent.putExtra("returnedDirection", tv.getText());

				setResult(RESULT_OK, intent);

				finish();

			}
		});
	}

}
