/*
 * Backs a searchable Android list of area names, each row showing the name and a flag image. The
 * Context constructor picks the names from substrings of the app's package name and, along the
 * way, sets the purchased flag and in most branches the ad unit id on the shared
 * TrafficApplication. getCount, getItem and getView all read alist, the list currently shown,
 * while allAreas keeps the complete list. The filter builds a new list from allAreas on a worker
 * thread, and publishResults swaps that list into alist on the UI thread, then notifies observers
 * so the list redraws.
 */
package com.velrario.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.tennessee.R;
import com.veldabex.common.TrafficApplication;

import java.util.ArrayList;

public class USCandaAreasAdapter extends BaseAdapter implements Filterable {

	public ArrayList<String> alist = new ArrayList<String>(); // list of area
															// names
	ArrayList<String> allAreas;

	/**
	 * Result of the most recent filter pass. Each pass builds a fresh list, so a list already
	 * published into alist is not changed by later passes.
	 */
	ArrayList<String> filterStateList;
	/**
	 * Created on the first getFilter call and reused after that.
	 */
	private QueryFilter queryFilter;

	/**
	 * Leaves alist empty and allAreas unset. Filtering reads allAreas, which only the Context
	 * constructor assigns.
	 */
	public USCandaAreasAdapter() {
	}

	/**
	 * Fills alist exactly once, before any row is shown. After this, names change only through
	 * publishResults swapping in another list reference.
	 */
	public USCandaAreasAdapter(Context context){
		ApplicationInfo ainfo = context.getApplicationInfo();
		String packageName = ainfo.packageName;
		
		// contains is a case-sensitive substring test anywhere in the package name. The purchased
		// flag is decided separately from the area branch below, so any package holding "pro"
		// counts as purchased whatever areas it gets.
		if(packageName.contains("pro")){
			TrafficApplication.getApplication().setPurchased(true);
		}else{
			TrafficApplication.getApplication().setPurchased(false);
		}
		
		// A single else-if chain in which the first matching substring wins. Where one tested
		// substring contains another, the longer one has to be tested first, or its branch can
		// never be reached.
		if(packageName.contains("bravelia.ct")){
			alist.add("Connecticut");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_1");
		} else if(packageName.contains("bravelia.maryland")){
			alist.add("Maryland");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_1");
		} else if(packageName.contains("bravelia.ohio")){
			alist.add("Ohio");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_2");
		} else if(packageName.contains("bravelia.co")){
			alist.add("Colorado");
			// A second Colorado entry. getView gives it the Colorado drawable as well.
			alist.add("CO Live");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_3");
		} else if(packageName.contains("bravelia.nyc")){
			alist.add("NYC");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		} else if(packageName.contains("bravelia.ny")){
			alist.add("New York");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		} else if(packageName.contains("bravelia.oregon")){
			alist.add("Oregon");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_5");
		} else if(packageName.contains("bravelia.wsdot")){
			alist.add("Washington");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		} else if(packageName.contains("bravelia.california")){
			alist.add("California");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		} else if(packageName.contains("bravelia.i5")){
			// Branches that add several names show them in the order added here, because alist is
			// never sorted.
			alist.add("California");
			alist.add("Oregon");
			alist.add("Washington");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		} else if(packageName.contains("bravelia.i90")){
			alist.add("Idaho");
			alist.add("Illinois");
			alist.add("Indiana");
			alist.add("Massachusetts");
			alist.add("Minnesota");
			alist.add("New York");
			alist.add("Ohio");
			alist.add("Washington");
			alist.add("Wisconsin");
			alist.add("Wyoming");
			
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		}else if(packageName.contains("bravelia.i70")){
			alist.add("Colorado");
			alist.add("Illinois");
			alist.add("Indiana");
			alist.add("Kansas");
			alist.add("Maryland");
			alist.add("Ohio");
			alist.add("Utah");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		} else if(packageName.contains("bravelia.i80")){
			alist.add("California");
			alist.add("Illinois");
			alist.add("Indiana");
			alist.add("Iowa");
			alist.add("New Jersey");
			alist.add("Ohio");
			alist.add("Wyoming");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		}else if(packageName.contains("bravelia.ontario")){
			alist.add("Ontario");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		}else if(packageName.contains("bravelia.wisconsin")){
			alist.add("Wisconsin");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		}else if(packageName.contains("bravelia.indiana")){
			alist.add("Indiana");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		}else if(packageName.contains("bravelia.pennsylvania")){
			alist.add("Pennsylvania");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		}else if(packageName.contains("bravelia.minnesota")){
			alist.add("Minnesota");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		}else if(packageName.contains("bravelia.michigan")){
			alist.add("Michigan");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		}else if(packageName.contains("bravelia.illinois")){
			alist.add("Illinois");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		}else if(packageName.contains("bravelia.wyoming")){
			alist.add("Wyoming");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		}else if(packageName.contains("bravelia.nj")){
			alist.add("New Jersey");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		}else if(packageName.contains("bravelia.houston")){
			alist.add("Houston");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		}else if(packageName.contains("bravelia.mass")){
			alist.add("Massachusetts");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		}else if(packageName.contains("bravelia.iowa")){
			alist.add("Iowa");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		}else if(packageName.contains("bravelia.kentucky")){
			alist.add("Kentucky");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		}else if(packageName.contains("bravelia.Kansas")){
			alist.add("Kansas");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		}else if(packageName.contains("bravelia.virginia")){
			alist.add("Virginia");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		}else if(packageName.contains("bravelia.louisiana")){
			alist.add("Louisiana");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		}else if(packageName.contains("bravelia.delaware")){
			alist.add("Delaware");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		}else if(packageName.contains("bravelia.idaho")){
			alist.add("Idaho");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		}else if(packageName.contains("bravelia.tennessee")){
			alist.add("Tennessee");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		}else if(packageName.contains("bravelia.miami")){
			alist.add("Miami");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		}else if(packageName.contains("bravelia.greatlakes")){
			alist.add("Illinois");
			alist.add("Indiana");
			alist.add("Michigan");
			alist.add("Minnesota");
			alist.add("Ohio");
			alist.add("Ontario");
			alist.add("Wisconsin");
			TrafficApplication.getApplication().setAdunitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_4");
		}
		else if(packageName.contains("bravelia.i95")){
			alist.add("Delaware");
			alist.add("Maryland");
			alist.add("Massachusetts");
			alist.add("Miami");
			alist.add("New Jersey");
			alist.add("New York");
			alist.add("NYC");
			alist.add("Tennessee");
			alist.add("Virginia");
			alist.add("North Carolina");
			alist.add("South Carolina");
		} else{
			alist.add("Arizona");
			alist.add("California");
			alist.add("Colorado");
			alist.add("Delaware");
			alist.add("Florida");
			alist.add("Idaho");
			alist.add("Illinois");
			alist.add("Indiana");
			alist.add("Iowa");
			alist.add("Kansas");
			alist.add("Kentucky");
			alist.add("Louisiana");
			alist.add("Maryland");
			alist.add("Massachusetts");
			alist.add("Michigan");
			alist.add("Minnesota");
			alist.add("Mississippi");
			alist.add("Nevada");
			alist.add("New Mexico");
			alist.add("New York");
			alist.add("North Carolina");
			alist.add("NYC");
			alist.add("Ohio");
			alist.add("Ontario");
			alist.add("Oregon");
			alist.add("South Carolina");
			alist.add("Tennessee");
			alist.add("Toronto");
			alist.add("Texas");
			alist.add("Utah");
			alist.add("Virginia");
			alist.add("Washington");
			alist.add("Wisconsin");
			alist.add("Wyoming");
		} 
		// The filter always reads candidates from allAreas. publishResults replaces the alist
		// reference and never changes the list contents, so allAreas stays the unfiltered list for
		// the life of the adapter.
		allAreas = alist;
	}

	/**
	 * Counts the shown list, which may be a filtered subset, rather than allAreas, so the list
	 * view only asks for rows that exist.
	 */
	public int getCount() {
		return alist.size();
	}

	/**
	 * The id is just the row's current position, with no link to the name.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Ids are positions, and each filter pass changes which name sits at a given position, so an
	 * id does not keep pointing at one name.
	 */
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Returns null only when the alist reference itself is null. A position outside the list
	 * throws from ArrayList.get.
	 */
	public Object getItem(int position) {
		if (alist != null) {
			return alist.get(position);
		} else {
			return null;
		}
	}

	/**
	 * Reuses convertView when the list view passes one back. Every field below is therefore set on
	 * every call, or a recycled row would keep the previous name's text or flag.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater
					.from(parent.getContext());
			// Passing parent with attachToRoot false applies the parent's layout params without
			// adding the row; the list view adds the row itself.
			view = inflater.inflate(R.layout.state_list, parent, false);
		}

		String state = alist.get(position);
		TextView nameView = (TextView) view.findViewById(R.id.state_view);
		nameView.setText(state);
		// Set on each call, including for recycled rows.
		nameView.setTextColor(Color.BLACK);
		ImageView flagView = (ImageView) view.findViewById(R.id.flag_view);

		// The name is mapped to an index first, and then to a drawable. Names with no case, such
		// as "Toronto", keep -1, and the row's image is cleared for them.
		int flagIndex = -1;
		// A switch on a String compares with equals, so matching is exact and case-sensitive.
		// "ohio" or "Ohio " would fall to default and lose the flag.
		switch(state){
		case "Alabama":
			flagIndex = 0;
			break;
		case "Alaska":
			flagIndex = 1;
			break;
		case "Arizona":
			flagIndex = 2;
			break;
		case "Arkansas":
			flagIndex = 3;
			break;
		case "California":
			flagIndex = 4;
			break;
		case "Colorado":
			flagIndex = 5;
			break;
		case "CO Live":
			flagIndex = 6;
			break;
		case "Connecticut":
			flagIndex = 7;
			break;
		case "Dallas":
			flagIndex = 8;
			break;
		case "Delaware":
			flagIndex = 9;
			break;
		case "Miami":
			flagIndex = 10;
			break;
		case "Florida":
			flagIndex = 11;
			break;
		case "Georgia":
			flagIndex = 12;
			break;
		case "Hawaii":
			flagIndex = 13;
			break;
		case "Houston":
			flagIndex = 14;
			break;
		case "Idaho":
			flagIndex = 15;
			break;
		case "Illinois":
			flagIndex = 16;
			break;
		case "Indiana":
			flagIndex = 17;
			break;
		case "Iowa":
			flagIndex = 18;
			break;
		case "Kansas":
			flagIndex = 19;
			break;
		case "Kentucky":
			flagIndex = 20;
			break;
		case "Louisiana":
			flagIndex = 21;
			break;
		case "Maine":
			flagIndex = 22;
			break;
		case "Maryland":
			flagIndex = 23;
			break;
		case "Massachusetts":
			flagIndex = 24;
			break;
		case "Michigan":
			flagIndex = 25;
			break;
		case "Minnesota":
			flagIndex = 26;
			break;
		case "Mississippi":
			flagIndex = 27;
			break;
		case "Missouri":
			flagIndex = 28;
			break;
		case "Montana":
			flagIndex = 29;
			break;
		case "Nebraska" :
			flagIndex = 30;
			break;
		case "Nevada":
			flagIndex = 31;
			break;
		case "New Hampshire":
			flagIndex = 32;
			break;
		case "New Jersey":
			flagIndex = 33;
			break;
		case "New Mexico":
			flagIndex = 34;
			break;
		case "New York":
			flagIndex = 35;
			break;
		case "NYC":
			flagIndex = 36;
			break;
		case "North Carolina":
			flagIndex = 37;
			break;
		case "North Dakota":
			flagIndex = 38;
			break;
		case "Ontario":
			flagIndex = 39;
			break;
		case "Ohio":
			flagIndex = 40;
			break;
		case "Oklahoma" :
			flagIndex = 41;
			break;
		case "Oregon":
			flagIndex = 42;
			break;
		case "Pennsylvania":
			flagIndex = 43;
			break;
		case "Rhode Island":
			flagIndex = 44;
			break;
		case "South Carolina":
			flagIndex = 45;
			break;
		case "South Dakota":
			flagIndex = 46;
			break;
		case "Tennessee":
			flagIndex = 47;
			break;
		case "Texas":
			flagIndex = 48;
			break;
		case "Utah":
			flagIndex = 49;
			break;
		case "Vermont":
			flagIndex = 50;
			break;
		case "Virginia":
			flagIndex = 51;
			break;
		case "Washington":
			flagIndex = 52;
			break;
		case "West Virginia":
			flagIndex = 53;
			break;
		case "Wisconsin":
			flagIndex = 54;
			break;
		case "Wyoming":
			flagIndex = 55;
			break;
		default:
			break;
		}
		
		// Several indices share one drawable: CO Live uses colorado, Dallas and Houston use texas,
		// Miami uses florida, and NYC uses new_york. Example: "Miami" sets flagIndex to 10, and
		// case 10 shows R.drawable.florida.
		switch(flagIndex){
		case 0:
			flagView.setImageResource(R.drawable.alabama);
			break;
		case 1:
			flagView.setImageResource(R.drawable.alaska);
			break;
		case 2:
			flagView.setImageResource(R.drawable.arizona);
			break;
		case 3:
			flagView.setImageResource(R.drawable.arkansas);
			break;
		case 4:
			flagView.setImageResource(R.drawable.california);
			break;
		case 5:
			flagView.setImageResource(R.drawable.colorado);
			break;
		case 6:
			flagView.setImageResource(R.drawable.colorado);
			break;
		case 7:
			flagView.setImageResource(R.drawable.connecticut);
			break;
		case 8:
			flagView.setImageResource(R.drawable.texas);
			break;
		case 9:
			flagView.setImageResource(R.drawable.delaware);
			break;
		case 10:
			flagView.setImageResource(R.drawable.florida);
			break;
		case 11:
			flagView.setImageResource(R.drawable.florida);
			break;
		case 12:
			flagView.setImageResource(R.drawable.georgia);
			break;
		case 13:
			flagView.setImageResource(R.drawable.hawaii);
			break;
		case 14:
			flagView.setImageResource(R.drawable.texas);
			break;
		case 15:
			flagView.setImageResource(R.drawable.idaho);
			break;
		case 16:
			flagView.setImageResource(R.drawable.illinois);
			break;
		case 17:
			flagView.setImageResource(R.drawable.indiana);
			break;
		case 18:
			flagView.setImageResource(R.drawable.iowa);
			break;
		case 19:
			flagView.setImageResource(R.drawable.kansas);
			break;
		case 20:
			flagView.setImageResource(R.drawable.kentucky);
			break;
		case 21:
			flagView.setImageResource(R.drawable.louisiana);
			break;
		case 22:
			flagView.setImageResource(R.drawable.maine);
			break;
		case 23:
			flagView.setImageResource(R.drawable.maryland);
			break;
		case 24:
			flagView.setImageResource(R.drawable.massachusetts);
			break;
		case 25:
			flagView.setImageResource(R.drawable.michigan);
			break;
		case 26:
			flagView.setImageResource(R.drawable.minnesota);
			break;
		case 27:
			flagView.setImageResource(R.drawable.mississippi);
			break;
		case 28:
			flagView.setImageResource(R.drawable.missouri);
			break;
		case 29:
			flagView.setImageResource(R.drawable.montana);
			break;
		case 30:
			flagView.setImageResource(R.drawable.nebraska);
			break;
		case 31:
			flagView.setImageResource(R.drawable.nevada);
			break;
		case 32:
			flagView.setImageResource(R.drawable.new_hampshire);
			break;
		case 33:
			flagView.setImageResource(R.drawable.new_jersey);
			break;
		case 34:
			flagView.setImageResource(R.drawable.new_mexico);
			break;
		case 35:
			flagView.setImageResource(R.drawable.new_york);
			break;
		case 36:
			flagView.setImageResource(R.drawable.new_york);
			break;
		case 37:
			flagView.setImageResource(R.drawable.north_carolina);
			break;
		case 38:
			flagView.setImageResource(R.drawable.north_dakota);
			break;
		case 39:
			flagView.setImageResource(R.drawable.ontario);
			break;
		case 40:
			flagView.setImageResource(R.drawable.ohio);
			break;
		case 41:
			flagView.setImageResource(R.drawable.oklahoma);
			break;
		case 42:
			flagView.setImageResource(R.drawable.oregon);
			break;
		case 43:
			flagView.setImageResource(R.drawable.pennsylvania);
			break;
		case 44:
			flagView.setImageResource(R.drawable.rhode_island);
			break;
		case 45:
			flagView.setImageResource(R.drawable.south_carolina);
			break;
		case 46:
			flagView.setImageResource(R.drawable.south_dakota);
			break;
		case 47:
			flagView.setImageResource(R.drawable.tennessee);
			break;
		case 48:
			flagView.setImageResource(R.drawable.texas);
			break;
		case 49:
			flagView.setImageResource(R.drawable.utah);
			break;
		case 50:
			flagView.setImageResource(R.drawable.vermont);
			break;
		case 51:
			flagView.setImageResource(R.drawable.virginia);
			break;
		case 52:
			flagView.setImageResource(R.drawable.washington);
			break;
		case 53:
			flagView.setImageResource(R.drawable.west_virginia);
			break;
		case 54:
			flagView.setImageResource(R.drawable.wisconsin);
			break;
		case 55:
			flagView.setImageResource(R.drawable.wyoming);
			break;
		default:
			// Clearing the image matters for recycled rows. Without it, a name with no flag would
			// show whatever flag the row last held.
			flagView.setImageDrawable(null);
			break;
		}

		return view;
	}

	/**
	 * Every call returns the same QueryFilter instance, so repeated filter requests go through one
	 * Filter object.
	 */
	public Filter getFilter() {
		if (queryFilter == null) {
			queryFilter = new QueryFilter();
		}
		return queryFilter;
	}

	/**
	 * An inner class, so it reads and writes the adapter's allAreas, alist and filterStateList
	 * directly.
	 */
	private class QueryFilter extends Filter {

		/**
		 * Filter runs this method on a worker thread, so it only builds a result and leaves alist,
		 * which the UI thread reads, untouched.
		 */
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults = new FilterResults();

			// The length test holds for any non-null constraint, so only a null constraint reaches
			// the else branch. That branch republishes the current alist as it is, even if an
			// earlier pass already filtered it.
			if (constraint != null && constraint.length() >= 0) {
				filterStateList = new ArrayList<String>();
				// The loop walks allAreas, the full list, so typing more characters and then
				// deleting some can restore names that an earlier pass removed.
				for (int i = 0; i < allAreas.size(); i++) {
					// Both sides are lowercased, so matching ignores case and finds the text
					// anywhere in the name. Example with the fallback list: "new" or "NEW" keeps
					// "New Mexico" and "New York", in their original order.
					if (allAreas.get(i).toLowerCase()
							.contains(constraint.toString().toLowerCase())) {
						filterStateList.add(allAreas.get(i));
					}
				}
				// count mirrors the list size. publishResults does not read it, but other Filter
				// users may.
				filterResults.count = filterStateList.size();
				filterResults.values = filterStateList;
			} else {
				filterResults.count = alist.size();
				filterResults.values = alist;
			}
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Filter calls this on the UI thread. The cast is unchecked and depends on both
			// branches of performFiltering storing an ArrayList<String> in values.
			alist = (ArrayList<String>) results.values;
			// Makes the attached list view query getCount and getView again against the new alist.
			notifyDataSetChanged();
		}
	}
}
