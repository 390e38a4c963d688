package com.selronix.driving.uk.container;

/**
 * One question row: four options, the correct answer as a letter A to D, a picture file name or
 * null, and the favourite flag "YES" or "NO".
 */
public class Question {

	private int questionID;
	private String question, option1, option2, option3, option4;
	private String correctAnswer, pic, favourite;

	public Question(int questionID, String question, String option1,
			String option2, String option3, String option4,
			String correctAnswer, String pic, String favourite) {
		this.questionID = questionID;
		this.question = question;
		this.option1 = option1;
		this.option2 = option2;
		this.option3 = option3;
		this.option4 = option4;
		this.correctAnswer = correctAnswer;
		this.pic = pic;
		this.favourite = favourite;
	}

	public int getQuestionID() {
		return questionID;
	}

	public String getQuestion() {
		return question;
	}

	public String getOption1() {
		return option1;
	}

	public String getOption2() {
		return option2;
	}

	public String getOption3() {
		return option3;
	}

	public String getOption4() {
		return option4;
	}

	public String getcorrectAnswer() {
		return correctAnswer;
	}

	public String getPic() {
		return pic;
	}

	public String getFavourite() {
		return favourite;
	}

}
