package com.selronix.driving.uk.container;

/**
 * One answered test question: its id and whether the answer was right, "YES" or "NO".
 */
public class Test {

	private int questionID;
	private String isCorrect;

	public Test(int questionID, String isCorrect) {
		this.questionID = questionID;
		this.isCorrect = isCorrect;
	}

	public String getIsCorrect() {
		return isCorrect;
	}

}
