/*
 * Maps a vehicle id to its display name in the current language, and an answer letter to an option
 * index.
 */
package com.selronix.driving.uk.utils;

public class Utils {

	public static String getProvinceName(int provinceID) {
		String prvName = "";

		// Ids other than 0, 1 or 2 return "" and leave Constants.VEHICLENAME unchanged.
		if (Constants.LANGUAGE.equalsIgnoreCase("spanish"))
			switch (provinceID) {
			case 0:
				prvName = "Carro";
				Constants.VEHICLENAME = "Carro";
				break;
			case 1:
				prvName = "Motocicleta";
				Constants.VEHICLENAME = "Motocicleta";
				break;
			case 2:
				prvName = "CDL (Camiones y autobuses)";
				Constants.VEHICLENAME = "CDL (Camiones y autobuses)";
				break;
			}
		else
			switch (provinceID) {
			case 0:
				prvName = "Car";
				Constants.VEHICLENAME = "Car";
				break;
			case 1:
				prvName = "Motorcycle";
				Constants.VEHICLENAME = "Motorcycle";
				break;
			case 2:
				prvName = "CDL (Trucks and Buses)";
				Constants.VEHICLENAME = "CDL (Trucks and Buses)";
				break;
			}
		return prvName;
	}

	/**
	 * @param answer
	 * @return answer in a int format from string format like "A" -> 0
	 */
	public static int answerInt(String answer) {
		// Each check is a full match, so "C" gives 2; any text other than A to D falls through to
		// 0, the same as "A".
		int nr = 0;
		if (answer.matches("A")) {
			nr = 0;
		}
		if (answer.matches("B")) {
			nr = 1;
		}
		if (answer.matches("C")) {
			nr = 2;
		}
		if (answer.matches("D")) {
			nr = 3;
		}
		return nr;
	}

}
