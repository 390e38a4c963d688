package com.selronix.driving.uk.utils;

public class UtilsForLocation {

	// Same order as R.array.state_names, so a wheel index is a location id.
	private static final String[] LOCATION_NAMES = { "Alabama", "Alaska",
			"Arizona", "Arkansas", "California", "Colorado", "Connecticut",
			"Delaware", "District of Columbia", "Florida", "Georgia", "Hawaii",
			"Idaho", "Illinois", "Indiana", "Iowa", "Kansas", "Kentucky",
			"Louisiana", "Maine", "Maryland", "Massachusetts", "Michigan",
			"Minnesota", "Mississippi", "Missouri", "Montana", "Nebraska",
			"Nevada", "New Hampshire", "New Jersey", "New Mexico", "New York",
			"North Carolina", "North Dakota", "Ohio", "Oklahoma", "Oregon",
			"Pennsylvania", "Rhode Island", "South Carolina", "South Dakota",
			"Tennessee", "Texas", "Utah", "Vermont", "Virginia", "Washington",
			"West Virginia", "Wisconsin", "Wyoming" };

	/**
	 * Maps a location id to its state name, like Utils.getProvinceName does for vehicles. Any
	 * other id returns an empty string.
	 */
	public static String getLocationName(int locationID) {
		if (locationID < 0 || locationID >= LOCATION_NAMES.length) {
			return "";
		}
		return LOCATION_NAMES[locationID];
	}

}
